// Replacement for the adapter of the endless list view library, which no registry here serves: an
// ArrayAdapter over the list it is given, with the callbacks that InfiniteListView calls.
package com.softw4re.views;

import android.app.Activity;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

public abstract class InfiniteListAdapter<T> extends ArrayAdapter<T> {

    public InfiniteListAdapter(Activity activity, int itemLayoutRes, ArrayList<T> itemList) {
        super(activity, itemLayoutRes, itemList);
    }

    // The last row is reached while more items are expected and none are loading.
    public abstract void onNewLoadRequired();

    // The list is swiped down.
    public abstract void onRefresh();

    public abstract void onItemClick(int position);

    public abstract void onItemLongClick(int position);
}
