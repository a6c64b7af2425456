/*
 * Shows a four-row menu for touch and hourly sound and vibration settings and starts the matching
 * setting screen when a row is tapped. The rows built in onCreate are displayed through
 * ListViewAdapter, and onClick depends on their order: position 0 opens Sound_Touch_Activity, 1
 * Sound_Hourly_Activity, 2 Vibration_Touch_Activity and 3 Vibration_Hourly_Activity.
 */
package com.priteren.flatfree.interactive.watchface.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.wearable.view.WearableListView;

import com.priteren.flatfree.interactive.watchface.R;

import java.util.ArrayList;
import java.util.List;

public class SoundVibrationActivity extends Activity implements WearableListView.ClickListener {

    /**
     * Rows shown by the adapter; each row's index is the position checked in onClick.
     */
    private List<ListViewItem> viewItemList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        setContentView(R.layout.sound_and_vibration_main_list_activity);
        WearableListView listView = findViewById(R.id.wearable_list_view);

        // The two sound rows share one icon and the two vibration rows share another, so only the
        // label and the position tell them apart.
        viewItemList.add(new ListViewItem(R.drawable.sound_icon, "Touch Sound"));
        viewItemList.add(new ListViewItem(R.drawable.sound_icon, "Hourly Sound"));
        viewItemList.add(new ListViewItem(R.drawable.vibration_icon, "Touch Vibration"));
        viewItemList.add(new ListViewItem(R.drawable.vibration_icon, "Hourly Vibration"));

        listView.setAdapter(new ListViewAdapter(SoundVibrationActivity.this, viewItemList));
        listView.setClickListener(SoundVibrationActivity.this);


    }


    @Override
    public void onClick(WearableListView.ViewHolder viewHolder) {


        // Any position above 3 falls through every branch below and no screen is started.
        int position = viewHolder.getLayoutPosition();

        if (position == 0) {

            Intent intent = new Intent(SoundVibrationActivity.this, Sound_Touch_Activity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.right_in, R.anim.right_out);

        } else if (position == 1) {

            Intent intent = new Intent(SoundVibrationActivity.this, Sound_Hourly_Activity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.right_in, R.anim.right_out);

        } else if (position == 2) {

            Intent intent = new Intent(SoundVibrationActivity.this, Vibration_Touch_Activity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.right_in, R.anim.right_out);

        } else if (position == 3) {

            Intent intent = new Intent(SoundVibrationActivity.this, Vibration_Hourly_Activity.class);
            startActivity(intent);
            // Each launch replaces the default transition with the same slide animation pair the
            // top-level settings menu uses.
            overridePendingTransition(R.anim.right_in, R.anim.right_out);

        }

    }


    @Override
    public void onTopEmptyRegionClick() {

    }


}
