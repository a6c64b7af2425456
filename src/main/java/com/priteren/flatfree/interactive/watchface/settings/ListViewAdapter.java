/*
 * Binds a list of ListViewItem rows into a WearableListView. onCreateViewHolder inflates the
 * list_item layout, and onBindViewHolder fills its icon and name views from the item at that
 * position.
 */
package com.priteren.flatfree.interactive.watchface.settings;

import android.content.Context;
import android.support.wearable.view.WearableListView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priteren.flatfree.interactive.watchface.R;

import java.util.List;

/**
 * Shows each item's icon and text in one row. The row position is the item's index in the list.
 */
public class ListViewAdapter extends WearableListView.Adapter {
    private final List<ListViewItem> items;
    private final LayoutInflater inflater;

    public ListViewAdapter(Context context, List<ListViewItem> items) {
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public WearableListView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the list view adds the row itself.
        return new WearableListView.ViewHolder(inflater.inflate(R.layout.list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(WearableListView.ViewHolder holder, int position) {
        // The views are looked up again on each bind rather than being cached in the holder.
        View row = holder.itemView;
        ((ImageView) row.findViewById(R.id.icon)).setImageResource(items.get(position).iconRes);
        ((TextView) row.findViewById(R.id.name)).setText(items.get(position).text);
    }

    @Override
    public int getItemCount() {
        // The count is the list's size, so an empty list shows no rows.
        return items.size();
    }
}
