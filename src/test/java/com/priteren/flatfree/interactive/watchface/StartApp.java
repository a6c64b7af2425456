/*
 * Runs the app headless for manual inspection rather than assertions. It resolves a start activity
 * and follows each requested tap to the screen it opens. It then lists that screen's list rows
 * from its adapter, prints the buy button if it is visible, and draws the window into a PNG. The
 * tap loop stops early, keeping the current screen, when a tap opens nothing or opens an intent
 * with no explicit component. The screen qualifier fixes the window size, so screenshots are 320
 * by 640 dp.
 */
package com.priteren.flatfree.interactive.watchface;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.wearable.view.WearableListView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as its host does: mvn -B test -Dtest=StartApp. Robolectric opens the launcher
 * activity of the manifest, or -Dactivity=CLASS; -Dtap=ROW,ROW,... taps rows one screen after
 * another. It prints the rows of the screen it ends on and writes a screenshot to target/start.png,
 * or -Dscreenshot=FILE.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h640dp")
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String name = System.getProperty("activity", launch.getComponent().getClassName());
        // setClassName swaps only the target class, so an activity given with -Dactivity still
        // receives the launcher intent's action and categories.
        Activity screen = follow(launch.setClassName(app, name));
        // Splitting the empty default gives one empty string, which the isEmpty check skips.
        // "2,,3" likewise yields an empty middle entry.
        for (String row : System.getProperty("tap", "").split(",")) {
            if (row.isEmpty()) {
                continue;
            }
            System.out.println(screen.getClass().getSimpleName() + ": tap row " + row);
            // trim() lets "1, 2" work. A non-number makes parseInt throw, which ends the run with
            // that exception.
            Intent next = tapAndFollow(screen, Integer.parseInt(row.trim()));
            idle();
            // An implicit intent names no activity to build, so it is printed instead of followed.
            if (next == null || next.getComponent() == null) {
                System.out.println(next == null ? "opens nothing" : "opens " + next);
                break;
            }
            screen = follow(next);
        }

        System.out.println("Screen: " + screen.getClass().getName());
        WearableListView list = screen.findViewById(R.id.wearable_list_view);
        // Screens without this list have a null list, and the loop body never runs.
        for (int row = 0; list != null && row < list.getAdapter().getItemCount(); row++) {
            // A new holder of view type 0 is bound for each row, so every row the adapter holds is
            // printed, including rows scrolled off screen.
            WearableListView.ViewHolder holder = (WearableListView.ViewHolder) list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(holder, row);
            System.out.println("  row " + row + ": " + ((TextView) holder.itemView.findViewById(R.id.name)).getText());
        }
        View buy = screen.findViewById(R.id.buy_button);
        // A hidden buy button, for instance after a purchase, is not printed.
        if (buy != null && buy.getVisibility() == View.VISIBLE) {
            System.out.println("  button: " + ((TextView) buy).getText());
        }

        View window = screen.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which the w320dp-h640dp qualifier sets.
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        String file = System.getProperty("screenshot", "target/start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect on it.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
    }
}
