/*
 * Feeds phone messages to the watch's listener service, then checks what lands in preferences and
 * which local broadcast goes out. One path carries general settings whose phone key names often
 * differ from the names the watch screens read; for example, ClockSwitch is stored as
 * SecondhandSwitch, which SecondsActivity reads. Another path carries the colour and must store
 * nothing for an unreadable payload. A last test starts the message service with no phone and
 * checks that it reports this once and leaves no thread blocked waiting.
 */
package com.priteren.flatfree.interactive.watchface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.MessageEvent;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class PhoneSettingsTest extends AppTest {

    /** A message as Play services delivers it: to a newly created listener service. */
    private static void deliver(final String path, final byte[] data) {
        // The event supplies only a request id, path, data and source node; the path alone decides
        // which settings group the service handles.
        Robolectric.buildService(Phnsettinglistener.class).create().get().onMessageReceived(new MessageEvent() {
            @Override public int getRequestId() {
                return 1;
            }

            @Override public String getPath() {
                return path;
            }

            @Override public byte[] getData() {
                return data;
            }

            @Override public String getSourceNodeId() {
                return "phone";
            }
        });
        // Runs any work the service left on the main looper, so preferences and broadcasts are in
        // place before the checks.
        idle();
    }

    @Test
    public void phoneSettingsAreStoredUnderTheNamesTheWatchReads() {
        List<Intent> announced = broadcasts("com.example.digitalswag.watchface.AnalogWatchFaceService");
        SharedPreferences settings = app.getSharedPreferences("settings", Context.MODE_PRIVATE);
        // Stored before delivery so the test can tell that keys absent from the message are left
        // alone; commit writes synchronously.
        settings.edit().putInt("Color", 2).putInt("colr1_ambient", 0xff102030).commit();
        DataMap phone = new DataMap();
        phone.putInt("RED1_ambient", 16);
        phone.putInt("ClockSwitch", 0);
        phone.putInt("fontswitcher", 3);
        phone.putInt("digiclockswitchptw", 0);
        phone.putInt("touchsoundswitchptw", 1);
        // Some keys keep their name: TempSwitch is the key WeatherUnitActivity reads. Others are
        // renamed, such as Fit_distance_switcher becoming distanceswitcher, which
        // WeatherUnitActivity also sends.
        phone.putInt("TempSwitch", 1);
        phone.putInt("Fit_distance_switcher", 1);
        phone.putInt("leadingzero", 1);
        phone.putString("Steps_Goal_Preset_to_wear", "8000");
        phone.putString("Name", "Ada");
        deliver("/phnsettingtowatch", phone.toByteArray());

        assertEquals(0, settings.getInt("SecondhandSwitch", -1));
        assertEquals(3, settings.getInt("fontswitcherlta", -1));
        assertEquals(0, settings.getInt("digitalclocklta", -1));
        assertEquals(1, settings.getInt("touch_sound_switch", -1));
        assertEquals(1, settings.getInt("TempSwitch", -1));
        assertEquals(1, settings.getInt("distanceswitcher", -1));
        assertEquals(1, settings.getInt("leadingzerolta", -1));
        assertEquals("8000", settings.getString("Steps_Goal", null));
        // The name goes to its own preferences file, Name, not to settings.
        assertEquals("Ada", app.getSharedPreferences("Name", Context.MODE_PRIVATE).getString("Name", null));
        assertEquals(16, settings.getInt("RED1_ambient", -1));
        // A colour that the message lacks keeps its stored value.
        assertEquals(2, settings.getInt("Color", -1));
        assertEquals(0xff102030, settings.getInt("colr1_ambient", -1));
        assertEquals(1, announced.size());
    }

    @Test
    public void phoneColourIsStoredAndABadPayloadStoresNothing() {
        List<Intent> announced = broadcasts("com.example.digitalswag.watchface.AnalogWatchFaceService2");
        SharedPreferences settings = app.getSharedPreferences("settings", Context.MODE_PRIVATE);
        // Two 0xff bytes do not form a DataMap, so nothing is stored and no broadcast goes out.
        // The listener must not throw either, or deliver fails the test.
        deliver("/phnsettingtowatch1", new byte[] {(byte) 0xff, (byte) 0xff});
        assertFalse(settings.contains("RED1"));
        assertTrue(announced.isEmpty());

        DataMap colour = new DataMap();
        colour.putInt("RED1", 10);
        colour.putInt("GREEN1", 20);
        colour.putInt("BLUE1", 30);
        // 0xff0a141e is alpha 255 with channels 10, 20 and 30, matching the three values sent.
        colour.putInt("colr1", 0xff0a141e);
        deliver("/phnsettingtowatch1", colour.toByteArray());
        assertEquals(10, settings.getInt("RED1", -1));
        assertEquals(20, settings.getInt("GREEN1", -1));
        assertEquals(30, settings.getInt("BLUE1", -1));
        assertEquals(0xff0a141e, settings.getInt("colr1", -1));
        assertEquals(1, announced.size());
    }

    @Test
    public void wearMessageServiceReportsThatItCannotReachThePhone() throws Exception {
        // The start is given flags 0 and start id 1. The log is then polled for up to 50 × 100 ms,
        // five seconds, since the report may come after startCommand returns.
        Robolectric.buildService(WearMessageService.class).create().startCommand(0, 1);
        for (int i = 0; i < 50 && logsContaining("not connected") == 0; i++) {
            Thread.sleep(100);
        }
        // Exactly one report is expected; logging it again would fail here.
        assertEquals(1, logsContaining("not connected"));
        // No live thread may still be blocked in PendingResult.await inside the service, so its
        // wait for the phone must have ended.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            String frames = java.util.Arrays.toString(stack);
            assertFalse(frames.contains("PendingResult.await") && frames.contains(WearMessageService.class.getName()));
        }
    }
}
