package com.belvarel.maps.Adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appodeal.ads.AppodealMediaView;
import com.belvarel.maps.Activities.AddonsListActivity;
import com.belvarel.maps.Models.ListItem;
import com.belvarel.maps.R;
import com.softw4re.views.InfiniteListAdapter;

import java.util.ArrayList;

/**
 * List adapter for the addons screen; scroll-to-end and swipe-to-refresh events are forwarded to
 * the owning AddonsListActivity, and rows are filled by each item's own fillHolder.
 */
public class InfiniteListAddonAdapter<T> extends InfiniteListAdapter<T> {

    // A static class that is used to define the fields and their values that will be filled
    // by the fillHolder method of the list items.
   public static class ViewHolder{
        /**
         * Every field is looked up by id in getView and may be null if the row layout lacks that
         * view, so fillHolder must tolerate missing views.
         */
        public TextView title;

        public LinearLayout title_wrapper;
        public ImageView image;
        public ImageView ad_indicator;
        public TextView cta;
        // Appodeal
        public ImageView appodeal_image;
        public AppodealMediaView appodeal_video;
    }

    // The AddonsListActivity used to invoke this adapter and display the adapter
    private AddonsListActivity addonsListActivity;
    // The id of the layout resource to be inflated for each row
    private int itemLayoutRes;
    // The ListItem object list passed to this adapter
    private ArrayList<T> itemList;

    /**
     * itemList is the same list handed to the base class, so items added to it through the
     * activity are seen both here and by the base adapter.
     */
    public InfiniteListAddonAdapter(AddonsListActivity addonsListActivity, int itemLayoutRes, ArrayList<T> itemList){
        super(addonsListActivity, itemLayoutRes, itemList);

        this.addonsListActivity = addonsListActivity;
        this.itemLayoutRes = itemLayoutRes;
        this.itemList = itemList;
    }

    /**
     * Called by the base list when the last item is reached; the activity is expected to append
     * the next page to itemList.
     */
    @Override
    public void onNewLoadRequired() {
        // User has scrolled to last item
        addonsListActivity.loadNewItems();
    }

    /**
     * Called on a swipe-to-refresh gesture; the list is rebuilt by the activity, not by this
     * adapter.
     */
    @Override
    public void onRefresh() {
        // User has swiped to refresh the list
        addonsListActivity.refreshList();
    }

    // Item clicks are not handled here, keep these empty
    @Override
    public void onItemClick(int pos){ }
    /**
     * Both click callbacks are required by the base class and intentionally do nothing.
     */
    @Override
    public void onItemLongClick(int pos){ }

    /**
     * Because force_fresh is always true, every call inflates a new row and the reuse branch below
     * never runs, so the tag set on each row is written but never read back.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row;

        // Set a flag whether to use the previous instance of the view also known as convertView
        // or to inflate a new instance every time
        Boolean force_fresh = true;

        // Variable to hold the ViewHolder object to be used for this view
        ViewHolder holder;

        // If convertView is null (or a fresh row is forced) then inflate a fresh copy of the row
        // layout and take references to its contents.
        if(convertView == null || force_fresh){
            // Inflate a fresh copy of the row layout
            row = addonsListActivity.getLayoutInflater().inflate(itemLayoutRes, parent, false);
            // Create a new instance of the Holder object to store field data
            holder = new ViewHolder();
            // Take references to all of the views within the row layout
            holder.title = row.findViewById(R.id.title);
            holder.image = row.findViewById(R.id.image);
            holder.ad_indicator = row.findViewById(R.id.ad_indicator);
            holder.cta = row.findViewById(R.id.cta);

            holder.title_wrapper = row.findViewById(R.id.title_wrapper);

            // For Appodeal ads
            holder.appodeal_image = row.findViewById(R.id.appodeal_image);
            holder.appodeal_video = row.findViewById(R.id.appodeal_video);

            // In this implementation each row inflates the same XML file
            // We attach the view holder to the row as tag to be reused when convertView is available
            row.setTag(holder);
        }
        else{
            // If convertView is not null then reuse the previous instance of the view
            row = convertView;
            // (if present) attach previous instance of the ViewHolder object to be reused
            holder = (ViewHolder) row.getTag();
        }

        // Retrieve an ListItem object from T itemList which is to be used for the row
        // by calling T::fillHolder(...)
        ListItem listItem = (ListItem)itemList.get(position);
        // Make sure object is not null and fill contents using fillHolder(...)
        if(listItem != null){
            // The context is taken from the activity's inflater, so fillHolder receives the
            // activity context that the row was inflated with.
            listItem.fillHolder(holder, row, addonsListActivity.getLayoutInflater().getContext());
        }

        // A null item still returns the freshly inflated row, unfilled, so the list never receives
        // a null view.
        return row;
    }

}
