package com.priteren.flatfree.interactive.watchface;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.wearable.view.WearableListView;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;


import com.google.android.gms.common.GoogleApiAvailability;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** What the tests share: the app as Robolectric hosts it, and ways to watch what it does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Application app;

    @Before
    public void hostPlayServices() {
        app = RuntimeEnvironment.getApplication();
        // Play services caches the first context it saw; let it see this test's.
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(app);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T open(Class<T> activity) {
        return Robolectric.buildActivity(activity).setup().get();
    }

    /** The row at the position, laid out on a screen tall enough to show every row. */
    protected static View row(Activity activity, int position) {
        WearableListView list = activity.findViewById(R.id.wearable_list_view);
        list.measure(0, 0);
        list.layout(0, 0, 400, 4000);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, row);
        return row.itemView;
    }

    /** Taps the row at the position as a user would. */
    protected static void tapRow(Activity activity, int position) {
        row(activity, position).performClick();
    }

    /** Taps a row; returns the intent of the screen that it started. */
    protected static Intent tapAndFollow(Activity activity, int position) {
        tapRow(activity, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Starts the screen an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    protected static Activity follow(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> screen =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Collects the local broadcasts of an action. */
    protected List<Intent> broadcasts(String action) {
        final List<Intent> received = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter(action));
        return received;
    }

    protected static int logsContaining(String text) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.contains(text)) {
                count++;
            }
        }
        return count;
    }

    /** Waits for the data layer to answer a send; on this machine it has no Play services. */
    protected static boolean dataLayerAnswered(int before) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            if (logsContaining("ApiException: 17") > before) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }
}
