// Replacement for the view of the endless list view library, which no registry here serves: a
// SwipeRefreshLayout around a ListView with a loading footer. Reaching the last row while more
// items are expected and none are loading asks the adapter for more.
package com.softw4re.views;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

public class InfiniteListView<T> extends FrameLayout {
    private final SwipeRefreshLayout swipeRefreshLayout;
    private final ListView listView;
    private final ProgressBar loadingFooter;
    private InfiniteListAdapter<T> adapter;
    private boolean loading = false;
    private boolean hasMore = false;

    public InfiniteListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        listView = new ListView(context);
        loadingFooter = new ProgressBar(context);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        swipeRefreshLayout.addView(listView);
        addView(swipeRefreshLayout);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                adapter.onRefresh();
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (hasMore && !loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    adapter.onNewLoadRequired();
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.onItemClick(position);
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.onItemLongClick(position);
                return true;
            }
        });
    }

    public void setAdapter(InfiniteListAdapter<T> adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }

    public void startLoading() {
        loading = true;
        if (listView.getFooterViewsCount() == 0) {
            listView.addFooterView(loadingFooter, null, false);
        }
    }

    public void stopLoading() {
        loading = false;
        swipeRefreshLayout.setRefreshing(false);
        listView.removeFooterView(loadingFooter);
    }

    public void hasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void addNewItem(T item) {
        adapter.add(item);
    }

    public void clearList() {
        adapter.clear();
    }
}
