/*
 * Shows a two-row customisation submenu on the watch: tapping "Colors" opens the colour selection
 * screen, and tapping "Dark/Light Mode" opens SecondsActivity.
 */
package com.priteren.flatfree.interactive.watchface.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.wearable.view.WearableListView;

import com.priteren.flatfree.interactive.watchface.R;

import java.util.ArrayList;
import java.util.List;

public class CustomizeActivity extends Activity implements WearableListView.ClickListener {

    private List<ListViewItem> viewItemList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customization_list_activity);

        WearableListView listView1 = findViewById(R.id.wearable_list_view);

        viewItemList.add(new ListViewItem(R.drawable.colors_icon, "Colors"));

        viewItemList.add(new ListViewItem(R.drawable.dark_light_mode_icon, "Dark/Light Mode"));

        listView1.setAdapter(new ListViewAdapter(this, viewItemList));
        listView1.setClickListener(this);

    }

    @Override
    public void onClick(WearableListView.ViewHolder v) {
        // The position equals the row's index in viewItemList, so index 0 is "Colors" and index 1
        // is "Dark/Light Mode"; reordering the adds in onCreate changes which screen each row
        // opens.
        int index = v.getLayoutPosition();
        if (index == 0)
        {
            Intent i = new Intent(this, ColorSelectionActivity.class);
            startActivity(i);
            overridePendingTransition(R.anim.right_in, R.anim.right_out);

        }else if (index == 1)
        {
            Intent i = new Intent(this, SecondsActivity.class);
            startActivity(i);
            overridePendingTransition(R.anim.right_in, R.anim.right_out);

        }
    }

    @Override
    public void onTopEmptyRegionClick() {
    }
}
