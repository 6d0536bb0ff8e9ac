/*
 * Lists saved contacts with their name and address, and hands a contact to the owning
 * ContactsActivity when its edit icon is tapped. Row views are recycled through ContactsHolder,
 * and every getView call rebinds the text and the click handler.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.activity.ContactsActivity;
import com.zaltatia.yjy.ui.entity.ContactsList;

import java.util.ArrayList;

public class ContactsAdapter extends BaseAdapter {
    private ArrayList<ContactsList> contacts;
    private ContactsActivity activity;
    private Context context;
    private LayoutInflater inflater;

    public ContactsAdapter(Context context, ArrayList<ContactsList> contacts, ContactsActivity activity) {
        this.context = context;
        this.contacts = contacts;
        this.activity = activity;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactsHolder holder;
        if (convertView == null) {
            holder = new ContactsHolder();
            convertView = inflater.inflate(R.layout.contacts_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.name_tv);
            holder.editButton = (ImageView) convertView.findViewById(R.id.edit_img);
            holder.address = (TextView) convertView.findViewById(R.id.address_tv);
            convertView.setTag(holder);
        } else {
            holder = (ContactsHolder) convertView.getTag();
        }
        // The contact is final so the click handler below can capture it.
        final ContactsList contact = contacts.get(position);
        holder.name.setText(contact.getName());
        holder.address.setText(contact.getGeth_addr());
        // A new listener is set on each bind, so a recycled row's edit icon opens the contact it
        // shows now, not the one it showed before.
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.openEditContact(contact);
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views so a recycled row skips findViewById.
     */
    class ContactsHolder {
        TextView name, address;
        ImageView editButton;
    }
}
