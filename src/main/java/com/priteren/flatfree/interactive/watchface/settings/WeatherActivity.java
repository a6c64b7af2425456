/*
 * Shows a list of weather setting screens and opens the one the user taps, with a slide-in
 * transition. The list content depends on the API level, and onClick repeats the same check so
 * that each row index maps to the screen it shows.
 */
package com.priteren.flatfree.interactive.watchface.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.wearable.view.WearableListView;

import com.priteren.flatfree.interactive.watchface.R;
import com.priteren.flatfree.interactive.watchface.weather.ManualLocation;

import java.util.ArrayList;
import java.util.List;

public class WeatherActivity extends Activity implements WearableListView.ClickListener {

    private List<ListViewItem> viewItemList = new ArrayList<ListViewItem>();
    /**
     * Points to the most recently created instance, set in onCreate.
     */
    public static Activity fa1;


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weather_list_activity);
        fa1=this;
        WearableListView listView = findViewById(R.id.wearable_list_view);

        // On API 24 and up the list has Weather Location then Weather Unit. Below that it has only
        // Weather Unit, so its position shifts from 1 to 0.
        if (Build.VERSION.SDK_INT >= 24)
        {
            viewItemList.add(new ListViewItem(R.drawable.location_icon, "Weather Location"));
            viewItemList.add(new ListViewItem(R.drawable.unit_icon, "Weather Unit"));
        }

        else
        {
            viewItemList.add(new ListViewItem(R.drawable.unit_icon, "Weather Unit"));
        }
        listView.setAdapter(new ListViewAdapter(this, viewItemList));
        listView.setClickListener(this);
    }

    @Override public void onClick(WearableListView.ViewHolder v) {
        int tag = v.getLayoutPosition();

        // Must match the condition in onCreate. Otherwise a tap on Weather Unit at position 0
        // would open the location screen.
        if (Build.VERSION.SDK_INT >= 24)
        {
            if (tag == 0) {
                startActivity(new Intent(this, ManualLocation.class));
                overridePendingTransition(R.anim.right_in,
                        R.anim.right_out);
            } else if (tag == 1) {
                startActivity(new Intent(this, WeatherUnitActivity.class));
                overridePendingTransition(R.anim.right_in,
                        R.anim.right_out);
            }
        }

        else
        {
            if (tag == 0) {
                startActivity(new Intent(this, WeatherUnitActivity.class));
                overridePendingTransition(R.anim.right_in,
                        R.anim.right_out);
            }
        }
    }

    @Override public void onTopEmptyRegionClick() {
    }
}
