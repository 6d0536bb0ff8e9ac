/*
 * Shows a flat list of articles, each row with its title and an arrow; tapping a row opens
 * WebTitleActivity with the article's url and title. Rows use ServiceHolder over the same
 * service_list_item layout that ServiceListAdapter uses for its rows.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.activity.WebTitleActivity;
import com.zaltatia.yjy.ui.entity.ServiceArticleList;

import java.util.ArrayList;

public class ServiceArticleAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private Context context;
    private ArrayList<ServiceArticleList> articles;

    /**
     * The cast holds because onCreateViewHolder always returns a ServiceHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindArticleHolder((ServiceHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createArticleHolder(parent, viewType);
    }

    public ServiceArticleAdapter(Context context, ArrayList<ServiceArticleList> articles) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.articles = articles;
    }

    public ServiceHolder createArticleHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.service_list_item, parent, false);
        return new ServiceHolder(view);
    }

    public void bindArticleHolder(ServiceHolder holder, int position) {
        final ServiceArticleList article = articles.get(position);
        holder.nameText.setText(article.getTitle());
        holder.arrowIcon.setVisibility(View.VISIBLE);
        // The article is captured per bind, so a recycled row opens the article it currently
        // shows. The extras travel in a Bundle under the keys "url" and "title".
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, WebTitleActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url",article.getUrl());
                bundle.putString("title",article.getTitle());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }
}
