/*
 * Shows the top-level settings menu as a wearable list of five icon-and-label rows and opens a
 * separate settings screen for the row the user taps. onCreate fills the item list and hands it to
 * a ListViewAdapter, registering the activity itself as the click listener. onClick then maps the
 * tapped row's position to the screen it launches, so the order of the rows and the order of the
 * position checks must stay in step.
 */
package com.priteren.flatfree.interactive.watchface.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.wearable.view.WearableListView;

import com.priteren.flatfree.interactive.watchface.R;

import java.util.ArrayList;
import java.util.List;

public class SettingsActivity extends Activity implements WearableListView.ClickListener {

    /**
     * Rows shown by the adapter, in display order; a row's index here is the position onClick
     * receives.
     */
    private List<ListViewItem> viewItemList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        setContentView(R.layout.settings_list_activity);
        WearableListView listView = findViewById(R.id.wearable_list_view);

        // Row order fixes each row's position: index 0 is the row onClick sends to
        // DigitalClockSwitcherActivity and index 4 the one sent to LedingZeroActivity, so
        // inserting or reordering rows means changing onClick too.
        viewItemList.add(new ListViewItem(R.drawable.digitalswitcher_icon, "24 Hour Clock"));
        viewItemList.add(new ListViewItem(R.drawable.tap_indicator_icon, "Tap Indicator"));
        viewItemList.add(new ListViewItem(R.drawable.tap_color_change_icon, "Tap Color Change"));
        viewItemList.add(new ListViewItem(R.drawable.full_ambient_icon, "Full Ambient"));
        viewItemList.add(new ListViewItem(R.drawable.leading_zero_icon, "Leading Zero"));


        listView.setAdapter(new ListViewAdapter(SettingsActivity.this, viewItemList));
        listView.setClickListener(SettingsActivity.this);


    }


    @Override
    public void onClick(WearableListView.ViewHolder viewHolder) {


        // The layout position is the row's index in viewItemList; a position with no matching
        // branch below does nothing.
        int position = viewHolder.getLayoutPosition();

        if (position == 0) {

            Intent intent = new Intent(SettingsActivity.this, DigitalClockSwitcherActivity.class);
            startActivity(intent);
            // Called right after startActivity so the new screen uses the right_in and right_out
            // animations instead of the default transition.
            overridePendingTransition(R.anim.right_in, R.anim.right_out);

        } else if (position == 1) {

            Intent intent = new Intent(SettingsActivity.this, TapIndicatorActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.right_in, R.anim.right_out);

        } else if (position == 2) {

            Intent intent = new Intent(SettingsActivity.this, TapColorChangeActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.right_in, R.anim.right_out);

        } else if (position == 3) {

            Intent intent = new Intent(SettingsActivity.this, FullAmbientSwitcherActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.right_in, R.anim.right_out);

        } else if (position == 4) {

            Intent intent = new Intent(SettingsActivity.this, LedingZeroActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.right_in, R.anim.right_out);

        }

    }


    /**
     * Taps on the empty area above the list are ignored.
     */
    @Override
    public void onTopEmptyRegionClick() {

    }


}
