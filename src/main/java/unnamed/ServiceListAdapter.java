/*
 * Shows services, each row with the service name and a nested vertical RecyclerView listing its
 * articles through a ServiceArticleAdapter. Each bind builds a new article list and adapter for
 * the row, fills it from service.getArticle_list() and notifies it. The articles and
 * articleAdapter fields only ever point to those of the row bound last.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.Service;
import com.zaltatia.yjy.ui.entity.ServiceArticleList;

import java.util.ArrayList;

public class ServiceListAdapter extends RecyclerView.Adapter {

    private ServiceArticleAdapter articleAdapter;
    private ArrayList<ServiceArticleList> articles = new ArrayList<>();
    private ArrayList<Service> services;
    private Context context;
    private LayoutInflater inflater;

    /**
     * The cast holds because createServiceHolder always returns a ServiceExpandHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindServiceHolder((ServiceExpandHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createServiceHolder(parent, viewType);
    }

    public ServiceListAdapter(Context context, ArrayList<Service> services) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.services = services;
    }

    public ServiceExpandHolder createServiceHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.service_list_item, parent, false);
        return new ServiceExpandHolder(view);
    }

    public void bindServiceHolder(ServiceExpandHolder holder, int position) {
        Service service = services.get(position);
        holder.nameText.setText(service.getName());
        // The background and child list visibility are set on every bind, so all recycled rows
        // look the same.
        holder.itemLayout.setBackgroundResource(R.color.main_background_color);
        holder.childList.setVisibility(View.VISIBLE);
        // each row gets its own article list so rows don't share data
        articles = new ArrayList<>();
        articleAdapter = new ServiceArticleAdapter(context, articles);
        holder.childList.setAdapter(articleAdapter);
        // A new vertical layout manager goes with each new adapter.
        LinearLayoutManager lm = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        holder.childList.setLayoutManager(lm);
        ArrayList<ServiceArticleList> article_list = service.getArticle_list();
        articles.clear();
        // Copies the service's article entries into the row's own list; a null article list would
        // throw here.
        articles.addAll(article_list);
        articleAdapter.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return services.size();
    }
}
