/*
 * Fetches the weather for a user-chosen city from OpenWeatherMap when the scheduled job runs, and
 * forwards it to connected wearable nodes. onStartJob starts an AsyncTask whose worker thread runs
 * Taskbg. Taskbg reads the city from preferences and makes two blocking HTTP calls, current
 * weather and then the daily forecast. Each response handler parses JSON into instance fields and
 * calls sendweather. sendweather builds a DataMap from all the fields and saves some temperatures
 * to preferences. It then starts a thread that messages each connected node through the
 * GoogleApiClient connected in onCreate.
 */
package com.priteren.flatfree.interactive.watchface.weather;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import cz.msebera.android.httpclient.Header;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The parsed values live in instance fields, so the two response handlers, sendweather and any
 * later job run on this service instance all see the same state.
 */
public class WeatherUpdateService extends JobService implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    BackgroundTask backgroundTask;
    final int REQUEST_CODE = 123;

    final String WEATHER_CURRENT_URL = "http://api.openweathermap.org/data/2.5/weather";
    final String WEATHER_FORECAST_URL = "http://api.openweathermap.org/data/2.5/forecast/daily";
    final String APP_ID = "YOUR_OPENWEATHERMAP_APP_ID";
    final String UNITS = "metric";


    final long MIN_TIME = 5000;
    final float MIN_DISTANCE = 1000;
    /**
     * Forecast slots 0–4 come from list entries 0–4. Only slots 1–4 are sent as days; slot 0's
     * high and low become MaxTemp and LowTemp.
     */
    String day0day, day1day, day2day, day3day, day4day;
    String day0hightemp, day0lowtemp, day1hightemp, day1lowtemp, day2hightemp, day2lowtemp, day3hightemp, day3lowtemp, day4hightemp, day4lowtemp;
    String day1code, day2code, day3code, day4code;
    public static final String citywtnMyPREFERENCES = "cityweatherto new config";
    public static final String WeatherPREFERENCES = "weather";
    public LocationManager locationManager;
    /**
     * Temp holds the raw string from the response, such as "21.47", until sendweather rounds it.
     * MaxTemp and LowTemp are already rounded when they are set.
     */
    String Temp, MaxTemp, LowTemp, Location_name;
    String city3;
    String SunRise, SunSet;
    String Icon;
    String AtmosText;
    String Humidity;
    String windspeed;
    String fTemp, fLowTemp, fMaxTemp;

    GoogleApiClient googleClient;
    private static final String WEARABLE_WEATHER_DATA_PATH = "/WeatherDataPath";
    SharedPreferences weathersharedpreferences;
    SharedPreferences citywtnpreferences;

    @Override
    public void onCreate() {
        super.onCreate();
        // The client is built with this service as its listener and connect() returns at once; the
        // send thread later uses googleClient directly.
        googleClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        googleClient.connect();

        // The "location" key holds either a city name or "Automatic", and "Automatic" is also the
        // default when the key is absent.
        citywtnpreferences = getSharedPreferences(citywtnMyPREFERENCES, Context.MODE_PRIVATE);
        weathersharedpreferences = getSharedPreferences(WeatherPREFERENCES, Context.MODE_PRIVATE);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location_name = citywtnpreferences.getString("location", "Automatic");


    }


    @Override
    public boolean onStartJob(final JobParameters jobParameters) {

        // An anonymous subclass lets onPostExecute reach jobParameters and report this job as
        // finished once the worker thread returns.
        backgroundTask = new BackgroundTask() {

            @Override
            protected void onPostExecute(String s) {
                // This runs once Taskbg returns, and Taskbg returns only after both HTTP
                // responses have been handled.
                jobFinished(jobParameters, false);

            }
        };
        // SyncHttpClient blocks its caller, so the requests must run on the AsyncTask's worker
        // thread and not on the main thread that calls onStartJob.
        this.backgroundTask.execute();


        // Returning true tells the dispatcher that work continues after this method returns. The
        // job stays open until jobFinished runs in onPostExecute.
        return true;
    }


    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // Returning true asks the dispatcher to retry the job when it is stopped before
        // jobFinished.
        return true;
    }


    public class BackgroundTask extends AsyncTask<Void, Void, String> {


        @Override
        protected String doInBackground(Void... params) {
            // Taskbg returns only after both synchronous requests and their handlers are done; the
            // returned empty string is not used.
            Taskbg();
            return "";


        }

    }

    public void Taskbg() {
        // Read again on every run, so a city changed after onCreate is used by the next job.
        Location_name = citywtnpreferences.getString("location", "Automatic");

        RefreshWeather();

    }


    // Only a manually chosen city is looked up here
    public void RefreshWeather() {
        // With "Automatic" no request is made and nothing is sent, yet onPostExecute still
        // finishes the job.
        if (!"Automatic".equals(Location_name)) {
            getWeatherForManualCity(Location_name);
        }

    }

    private void getWeatherForManualCity(String city) {
        // units=metric makes every temperature Celsius; sendweather derives the Fahrenheit values
        // from these.
        RequestParams params = new RequestParams();
        params.put("q", city);
        params.put("appid", APP_ID);
        params.put("units", UNITS);
        gettingCurrentWeather(params);
        // Both requests share the same query parameters and run one after the other on this
        // thread, so the current weather is handled before the forecast.
        gettingForecastWeather(params);


    }

    private void gettingForecastWeather(RequestParams params) {
        // SyncHttpClient runs the handler on the calling thread, so onSuccess or onFailure has
        // finished before get returns.
        AsyncHttpClient client = new SyncHttpClient();
        client.get(WEATHER_FORECAST_URL, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statuscode, Header[] headers, JSONObject response) {

                try {

                    // The list needs at least five entries. getJSONObject(4) on a shorter list
                    // throws JSONException; the day fields already assigned keep their new values,
                    // and sendweather is not called.
                    JSONArray datalists = response.getJSONArray("list");


                    JSONObject forecast0 = datalists.getJSONObject(0);
                    JSONObject forecast1 = datalists.getJSONObject(1);
                    JSONObject forecast2 = datalists.getJSONObject(2);
                    JSONObject forecast3 = datalists.getJSONObject(3);
                    JSONObject forecast4 = datalists.getJSONObject(4);

                    JSONObject temperature0 = forecast0.getJSONObject("temp");
                    JSONObject temperature1 = forecast1.getJSONObject("temp");
                    JSONObject temperature2 = forecast2.getJSONObject("temp");
                    JSONObject temperature3 = forecast3.getJSONObject("temp");
                    JSONObject temperature4 = forecast4.getJSONObject("temp");

                    // dt is seconds since the epoch; convertUnixTimeStamp2 turns it into a short
                    // weekday name.
                    day0day = convertUnixTimeStamp2(forecast0.getString("dt"));
                    day0hightemp = temperature0.getString("max");
                    day0lowtemp = temperature0.getString("min");


                    day1day = convertUnixTimeStamp2(forecast1.getString("dt"));
                    day1hightemp = temperature1.getString("max");
                    day1lowtemp = temperature1.getString("min");
                    JSONArray daybarr1 = forecast1.getJSONArray("weather");
                    JSONObject weatherIcon1 = daybarr1.getJSONObject(0);
                    day1code = weatherIcon1.getString("icon");


                    day2day = convertUnixTimeStamp2(forecast2.getString("dt"));
                    day2hightemp = temperature2.getString("max");
                    day2lowtemp = temperature2.getString("min");
                    JSONArray daybarr2 = forecast2.getJSONArray("weather");
                    JSONObject weatherIcon2 = daybarr2.getJSONObject(0);
                    day2code = weatherIcon2.getString("icon");
                    day3day = convertUnixTimeStamp2(forecast3.getString("dt"));
                    day3hightemp = temperature3.getString("max");
                    day3lowtemp = temperature3.getString("min");
                    JSONArray daybarr3 = forecast3.getJSONArray("weather");
                    JSONObject weatherIcon3 = daybarr3.getJSONObject(0);
                    day3code = weatherIcon3.getString("icon");
                    day4day = convertUnixTimeStamp2(forecast4.getString("dt"));
                    day4hightemp = temperature4.getString("max");
                    day4lowtemp = temperature4.getString("min");
                    JSONArray daybarr4 = forecast4.getJSONArray("weather");
                    JSONObject weatherIcon4 = daybarr4.getJSONObject(0);
                    day4code = weatherIcon4.getString("icon");

                    // DecimalFormat "##" rounds to a whole number with half-even rounding: 21.5
                    // gives "22", 22.5 gives "22", -3.7 gives "-4". Passing the result to
                    // String.format returns it unchanged because it has no format specifiers.
                    Double temp110 = Double.valueOf(day0hightemp);
                    MaxTemp = String.format(new DecimalFormat("##").format(temp110));
                    Double temp20 = Double.valueOf(day0lowtemp);
                    LowTemp = String.format(new DecimalFormat("##").format(temp20));


                    Double temp12a = Double.valueOf(day1hightemp);
                    day1hightemp = String.format(new DecimalFormat("##").format(temp12a));
                    Double temp2a = Double.valueOf(day1lowtemp);
                    day1lowtemp = String.format(new DecimalFormat("##").format(temp2a));

                    Double temp12 = Double.valueOf(day2hightemp);
                    day2hightemp = String.format(new DecimalFormat("##").format(temp12));
                    Double temp2 = Double.valueOf(day2lowtemp);
                    day2lowtemp = String.format(new DecimalFormat("##").format(temp2));

                    Double temp13 = Double.valueOf(day3hightemp);
                    day3hightemp = String.format(new DecimalFormat("##").format(temp13));
                    Double temp3 = Double.valueOf(day3lowtemp);
                    day3lowtemp = String.format(new DecimalFormat("##").format(temp3));

                    Double temp14 = Double.valueOf(day4hightemp);
                    day4hightemp = String.format(new DecimalFormat("##").format(temp14));
                    Double temp4 = Double.valueOf(day4lowtemp);
                    day4lowtemp = String.format(new DecimalFormat("##").format(temp4));

                    // This is the second send of a run, and the first one that carries this run's
                    // forecast values.
                    sendweather();


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                // A failed request only logs; the fields keep their values from earlier responses,
                // so the next send repeats them.
                Log.e("Weather", "Fail: " + throwable.toString());
                Log.d("Weather", "Status code: " + statusCode);
            }

            @Override
            public boolean getUseSynchronousMode() {
                // Synchronous mode delivers callbacks on the calling thread instead of posting
                // them to a Looper.
                return true;
            }
        });


    }

    private void gettingCurrentWeather(RequestParams params) {
        AsyncHttpClient client = new SyncHttpClient();
        client.get(WEATHER_CURRENT_URL, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statuscode, Header[] headers, JSONObject response) {

                try {
                    // Each getJSONObject and getString throws JSONException if its key is absent.
                    // A response missing any of these objects skips sendweather entirely.
                    JSONArray jsonArray100 = response.getJSONArray("weather");
                    JSONObject jsonObject100 = jsonArray100.getJSONObject(0);
                    JSONObject jsonObject101 = response.getJSONObject("main");
                    JSONObject windObj = response.getJSONObject("wind");
                    JSONObject jsonObjectcloud = response.getJSONObject("clouds");
                    JSONObject jsonObjectweatherid = response.getJSONObject("sys");

                    city3 = response.getString("name");
                    Temp = jsonObject101.getString("temp");
                    Icon = jsonObject100.getString("icon");


                    Humidity = jsonObject101.getString("humidity");
                    windspeed = windObj.getString("speed");
                    // sunrise and sunset are epoch seconds, formatted as a clock time in the
                    // device's default time zone.
                    SunRise = convertUnixTimeStamp(jsonObjectweatherid.getString("sunrise"));
                    SunSet = convertUnixTimeStamp(jsonObjectweatherid.getString("sunset"));

                    // First send of a run. The forecast fields are still null on the very first
                    // run, or hold the previous run's values.
                    sendweather();

                } catch (JSONException e) {
                    Log.e("Weather", e.toString());
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {


                Log.e("Weather", "Fail: " + throwable.toString());
                Log.d("Weather", "Status code: " + statusCode);
            }

            @Override
            public boolean getUseSynchronousMode() {
                return true;
            }
        });


    }


    /**
     * Formats epoch seconds as an hour and minute with an AM/PM marker in the default locale. For
     * example, "1700000000" in UTC gives "10:13 PM".
     */
    String convertUnixTimeStamp(String unixtimestamp) {
        long unixSeconds = Long.valueOf(unixtimestamp);
        Date date = new Date(unixSeconds * 1000L); // *1000 is to convert seconds to milliseconds
        SimpleDateFormat sdf = new SimpleDateFormat("h:mm aaa");
        sdf.setTimeZone(TimeZone.getDefault());
        String formattedDate = sdf.format(date);

        return formattedDate;
    }

    /**
     * Same conversion with pattern "EEE", the abbreviated weekday in the default locale. For
     * example, "1700000000" in UTC gives "Tue".
     */
    String convertUnixTimeStamp2(String unixtimestamp) {
        long unixSeconds = Long.valueOf(unixtimestamp);
        Date date = new Date(unixSeconds * 1000L); // *1000 is to convert seconds to milliseconds
        SimpleDateFormat sdf = new SimpleDateFormat("EEE");
        sdf.setTimeZone(TimeZone.getDefault());
        String formattedDate = sdf.format(date);

        return formattedDate;
    }

    /**
     * Both response handlers call this, so it runs once per response, current weather first, and
     * each time sends whatever fields are set by then. Fields the forecast has not filled yet may
     * still be null or hold the previous run's values.
     */
    private void sendweather() {
        DataMap config4 = new DataMap();

        // Any exception ends this block early but the map is still built and sent. If Temp is
        // still null because the current-weather request failed, Double.valueOf throws
        // and no Fahrenheit or wind value is updated. A null MaxTemp or LowTemp stops it at
        // parseInt.
        try {

            // On the second send of a run Temp is already rounded, such as "21". valueOf gives
            // 21.0 and "##" yields "21" again, so rounding twice does not change it.
            Double temp = Double.valueOf(Temp);

            Temp = String.format(new DecimalFormat("##").format(temp));

            // parseInt accepts these strings because "##" never leaves a decimal point.
            int temp10 = Integer.parseInt(Temp);
            int temp11 = Integer.parseInt(MaxTemp);
            int temp12 = Integer.parseInt(LowTemp);

            // Integer arithmetic truncates toward zero. 21 °C gives 189/5 = 37, plus 32, so "69"
            // where the exact value is 69.8. -3 °C gives -27/5 = -5, plus 32, so "27" where the
            // exact value is 26.6.
            fTemp = "" + (((temp10 * 9) / 5) + 32);
            fMaxTemp = "" + (((temp11 * 9) / 5) + 32);
            fLowTemp = "" + (((temp12 * 9) / 5) + 32);


            Double temp2 = Double.valueOf(windspeed);

            // "##.##" keeps at most two decimals and drops trailing zeros: 3.456 gives "3.46",
            // 4.10 gives "4.1", 4.0 gives "4".
            windspeed = String.format(new DecimalFormat("##.##").format(temp2));


        } catch (Exception e) {

        }
        // Every field is written to the map, whether or not the block above finished, so a field
        // that failed to update goes out with its last value.
        config4.putString("mainIcon", Icon);


        config4.putString("temp", Temp);
        config4.putString("fTemp", fTemp);

        config4.putString("fMaxTemp", fMaxTemp);
        config4.putString("maxtemp", MaxTemp);


        config4.putString("fLowTemp", fLowTemp);
        config4.putString("lowtemp", LowTemp);


        config4.putString("windspeed", windspeed);

        config4.putString("AtmosText", AtmosText);

        config4.putString("SunRise", SunRise);
        config4.putString("SunSet", SunSet);
        config4.putString("Humidity", Humidity);


        config4.putString("cityname", city3);

        // Only forecast days 1–4 are sent under day keys. Day 0 reaches the map only through
        // maxtemp and lowtemp.
        config4.putString("day1code", day1code);
        config4.putString("day1day", day1day);
        config4.putString("day1hightemp", day1hightemp);
        config4.putString("day1lowtemp", day1lowtemp);


        config4.putString("day2code", day2code);
        config4.putString("day2day", day2day);
        config4.putString("day2hightemp", day2hightemp);
        config4.putString("day2lowtemp", day2lowtemp);

        config4.putString("day3code", day3code);
        config4.putString("day3day", day3day);
        config4.putString("day3hightemp", day3hightemp);
        config4.putString("day3lowtemp", day3lowtemp);

        config4.putString("day4code", day4code);
        config4.putString("day4day", day4day);
        config4.putString("day4hightemp", day4hightemp);
        config4.putString("day4lowtemp", day4lowtemp);

        // Only the icon and the three temperatures, in both scales, are saved locally, under keys
        // ending in "2". apply() writes to storage in the background.
        SharedPreferences.Editor weatherlocation_effect_Editor = weathersharedpreferences.edit();

        weatherlocation_effect_Editor.putString("mainIcon", Icon);

        weatherlocation_effect_Editor.putString("Temp2", Temp);
        weatherlocation_effect_Editor.putString("fTemp2", fTemp);

        weatherlocation_effect_Editor.putString("fMaxTemp2", fMaxTemp);
        weatherlocation_effect_Editor.putString("MaxTemp2", MaxTemp);


        weatherlocation_effect_Editor.putString("fLowTemp2", fLowTemp);
        weatherlocation_effect_Editor.putString("LowTemp2", LowTemp);


        weatherlocation_effect_Editor.apply();

        // await() blocks, so sending runs on its own thread. Each sendweather call starts one, and
        // nothing orders the two threads that a run starts.
        new SendToDataLayerWeatherThread(WEARABLE_WEATHER_DATA_PATH, config4).start();

    }

    /**
     * Carries a path and a DataMap to a background thread. The field initializers are always
     * replaced by the constructor's arguments.
     */
    class SendToDataLayerWeatherThread extends Thread {
        DataMap config4 = new DataMap();
        String path4 = "";

        // Constructor to send a message to the data layer
        SendToDataLayerWeatherThread(String p4, DataMap data4) {
            path4 = p4;
            config4 = data4;
        }

        @Override
        public void run() {
            // Blocks this thread until the list of currently connected nodes is returned.
            NodeApi.GetConnectedNodesResult nodes = Wearable.NodeApi.getConnectedNodes(googleClient).await();
            for (Node node : nodes.getNodes()) {

                // The DataMap is sent as bytes, which the receiver can turn back into a map with
                // DataMap.fromByteArray. await() makes the sends go out one node at a time.
                MessageApi.SendMessageResult result = Wearable.MessageApi.sendMessage(googleClient, node.getId(), path4, config4.toByteArray()).await();
                result.getStatus().isSuccess();
            }

        }

    }

    /**
     * The connection callbacks take no action; nothing in this class checks the connection before
     * the send thread uses googleClient.
     */
    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }


}
