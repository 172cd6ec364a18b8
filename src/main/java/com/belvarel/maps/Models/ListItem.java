package com.belvarel.maps.Models;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.appodeal.ads.NativeAd;
import com.belvarel.maps.Activities.AddonDetailsActivity;
import com.belvarel.maps.Adapters.InfiniteListAddonAdapter;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A row of the addons list: an addon or a native ad. Each fills its own row.
 */
public abstract class ListItem implements Serializable {

    public abstract void fillHolder(InfiniteListAddonAdapter.ViewHolder holder, View row, Context context);

    public static class Addon extends ListItem {
        public int id;
        public String title;
        public String description;
        public ArrayList<Image> images = new ArrayList<>();
        public ArrayList<File> files = new ArrayList<>();

        public static class Image implements Serializable {
            public String url;
        }

        public static class File implements Serializable {
            public String url;
            // Where the download wrote the file on this device.
            public String path;
        }

        /**
         * Shows the title and the first image; a tap on the row opens the addon's details.
         */
        @Override
        public void fillHolder(InfiniteListAddonAdapter.ViewHolder holder, View row, final Context context) {
            if (holder.title != null) {
                holder.title.setText(title);
            }

            if (holder.image != null && !images.isEmpty()) {
                Picasso.with(context).load(images.get(0).url).into(holder.image);
            }

            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AddonDetailsActivity.class);
                    intent.putExtra("addon", Addon.this);
                    context.startActivity(intent);
                }
            });
        }
    }

    public static class Ad extends ListItem {
        public NativeAd nativeAd;

        public Ad(NativeAd nativeAd) {
            this.nativeAd = nativeAd;
        }

        /**
         * Shows the ad's title, image, call to action and the ad indicator in place of an addon.
         */
        @Override
        public void fillHolder(InfiniteListAddonAdapter.ViewHolder holder, View row, Context context) {
            if (holder.title != null) {
                holder.title.setText(nativeAd.getTitle());
            }

            if (holder.cta != null) {
                holder.cta.setText(nativeAd.getCallToAction());
                holder.cta.setVisibility(View.VISIBLE);
            }

            if (holder.ad_indicator != null) {
                holder.ad_indicator.setVisibility(View.VISIBLE);
            }

            if (holder.image != null) {
                holder.image.setVisibility(View.GONE);
            }

            if (holder.appodeal_image != null) {
                holder.appodeal_image.setImageBitmap(nativeAd.getImage());
                holder.appodeal_image.setVisibility(View.VISIBLE);
            }
        }
    }
}
