/*
 * Tests the manual city screen and the weather update job against a local weather server started
 * once for the class. runJob optionally stores a city and starts the service. It then polls until
 * the service stops itself, so all of the job's answers are handled before anything is checked.
 * The tests then read the weather preferences: temperatures and icon for a known city, and nothing
 * at all for the automatic case or an unknown city, each of which must log one 404.
 */
package com.priteren.flatfree.interactive.watchface.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.priteren.flatfree.interactive.watchface.AppTest;
import com.priteren.flatfree.interactive.watchface.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import weatherapi.WeatherApiServer;

public class WeatherTest extends AppTest {
    private static WeatherApiServer weatherApi;

    @BeforeClass
    public static void startWeatherApi() throws Exception {
        weatherApi = new WeatherApiServer();
        // Bound to port 80 before any test runs, and stopped only after all of them.
        weatherApi.start(80);
    }

    @AfterClass
    public static void stopWeatherApi() {
        weatherApi.stop();
    }

    private SharedPreferences weather() {
        return app.getSharedPreferences(WeatherUpdateService.WeatherPREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * A null city writes no location, which is the automatic case.
     */
    private ServiceController<WeatherUpdateService> runJob(String city) throws InterruptedException {
        if (city != null) {
            app.getSharedPreferences(WeatherUpdateService.citywtnMyPREFERENCES, Context.MODE_PRIVATE).edit()
                    .putString("location", city).commit();
        }
        ServiceController<WeatherUpdateService> job =
                Robolectric.buildService(WeatherUpdateService.class).create().startCommand(0, 1);
        // Polls at most 5000 times, sleeping 1 ms and calling idle() each round. The assertion
        // after the loop turns a job that never stops into a failure instead of a hang.
        for (int i = 0; i < 5000 && !shadowOf(job.get()).isStoppedBySelf(); i++) {
            Thread.sleep(1);
            idle();
        }
        assertTrue(shadowOf(job.get()).isStoppedBySelf());
        return job;
    }

    @Test
    public void enteredCityIsStoredAndItsWeatherFetched() {
        ManualLocation screen = open(ManualLocation.class);
        EditText name = screen.findViewById(R.id.city_name);
        // With the name field empty, saving must start no service and leave the screen open.
        screen.findViewById(R.id.save_city_button).performClick();
        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(screen.isFinishing());

        // The surrounding spaces must be trimmed before the city is stored and the service
        // started.
        name.setText(" London ");
        screen.findViewById(R.id.save_city_button).performClick();
        assertEquals("London", app.getSharedPreferences(WeatherUpdateService.citywtnMyPREFERENCES, Context.MODE_PRIVATE)
                .getString("location", null));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(WeatherUpdateService.class.getName(), started.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void jobStoresTheCityWeatherAndHandsItToTheDataLayer() throws Exception {
        runJob("London");
        // The job ends only after both answers are stored.
        SharedPreferences weather = weather();
        // London in the stand-in's data: 11.6 now, 12.4 high and 7.1 low today.
        assertEquals("12", weather.getString("Temp2", null));
        assertEquals("12", weather.getString("MaxTemp2", null));
        assertEquals("7", weather.getString("LowTemp2", null));
        assertEquals("53", weather.getString("fTemp2", null));
        assertEquals("53", weather.getString("fMaxTemp2", null));
        assertEquals("44", weather.getString("fLowTemp2", null));
        assertEquals("04d", weather.getString("mainIcon", null));

        boolean handedOn = false;
        // getAllStackTraces lists only live threads, so this passes only if a data-layer sender
        // thread is still running or waiting when scanned.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            handedOn |= thread instanceof WeatherUpdateService.SendToDataLayerWeatherThread;
        }
        assertTrue(handedOn);
    }

    @Test
    public void automaticOrAnUnknownCityStoresNothing() throws Exception {
        runJob(null);
        runJob("Atlantis");
        // Waits up to about ten seconds for both 404s. The extra 300 ms then gives a late third
        // line time to appear, so the count of exactly 2 also catches extra requests.
        for (int i = 0; i < 100 && logsContaining("Status code: 404") < 2; i++) {
            Thread.sleep(100);
        }
        Thread.sleep(300);
        assertEquals(2, logsContaining("Status code: 404"));
        // Neither failed lookup may leave any key in the weather file.
        assertTrue(weather().getAll().isEmpty());
    }
}
