/*
 * Shows a four-row menu and, on a tap, starts the activity for that row with a slide-in animation.
 * The rows are built once in onCreate, and the tapped row's layout position picks the target, so
 * the list order and the branches in onClick have to agree. This menu stays open beneath the
 * screen it opens.
 */
package com.priteren.flatfree.interactive.watchface.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.wearable.view.WearableListView;

import com.priteren.flatfree.interactive.watchface.ComplicationConfigActivity;
import com.priteren.flatfree.interactive.watchface.R;

import java.util.ArrayList;
import java.util.List;

/**
 * More settings menu; each row opens a screen that no other menu reaches.
 */
public class MoreSettingsActivity extends Activity implements WearableListView.ClickListener {

    /**
     * Filled once in onCreate; a recreated activity is a new instance with a fresh list, so the
     * rows are not doubled.
     */
    private List<ListViewItem> viewItemList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        setContentView(R.layout.more_settings_list_activity);
        WearableListView listView = findViewById(R.id.wearable_list_view);

        // Row order is the contract with onClick, so reorder both together.
        viewItemList.add(new ListViewItem(R.drawable.clock_hands_icon, "Clock Hands"));
        viewItemList.add(new ListViewItem(R.drawable.bg_check_icon, "Background Texture"));
        viewItemList.add(new ListViewItem(R.drawable.black_white_ambient_icon, "Minimal Watch Face"));
        viewItemList.add(new ListViewItem(R.drawable.add_complication, "Complications"));


        listView.setAdapter(new ListViewAdapter(MoreSettingsActivity.this, viewItemList));
        listView.setClickListener(MoreSettingsActivity.this);


    }


    /**
     * The menu does not finish itself, so going back from any opened screen returns here.
     */
    @Override
    public void onClick(WearableListView.ViewHolder viewHolder) {


        // Positions outside 0 to 3 match no branch and open nothing.
        int position = viewHolder.getLayoutPosition();

        if (position == 0) {

            Intent intent = new Intent(MoreSettingsActivity.this, ClockHandsActivity.class);
            startActivity(intent);
            // overridePendingTransition comes right after startActivity so that the right_in and
            // right_out animations apply to this transition.
            overridePendingTransition(R.anim.right_in, R.anim.right_out);

        } else if (position == 1) {

            Intent intent = new Intent(MoreSettingsActivity.this, BackgroundTextureActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.right_in, R.anim.right_out);

        } else if (position == 2) {

            Intent intent = new Intent(MoreSettingsActivity.this, MinimalWatchfaceActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.right_in, R.anim.right_out);

        } else if (position == 3) {

            // Every branch takes the same steps, and only the target class differs.
            Intent intent = new Intent(MoreSettingsActivity.this, ComplicationConfigActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.right_in, R.anim.right_out);

        }

    }


    /**
     * Taps above the list are ignored.
     */
    @Override
    public void onTopEmptyRegionClick() {

    }


}
