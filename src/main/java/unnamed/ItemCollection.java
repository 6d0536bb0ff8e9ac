/*
 * Keeps a Context together with a growing list of CollectionItem entries and a page index.
 * getItems returns the live list, so callers see and can change its contents.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ItemCollection {
    private Context context;
    private List<CollectionItem> items;
    /**
     * Written by setPageIndex. This class has no getter for it.
     */
    private int pageIndex;

    public ItemCollection(Context context){
        this.context=context;
        items=new ArrayList<CollectionItem>();
    }
    public Context getContext(){
        return context;
    }

    //use this method to add item into collection
    public void addItem(CollectionItem item){
        items.add(item);
    }

    public List<CollectionItem> getItems() {
        return items;
    }

    public void setPageIndex(int index){
        pageIndex=index;
    }
}
