package com.priteren.flatfree.interactive.watchface.weather;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.priteren.flatfree.interactive.watchface.R;

/**
 * Takes a city name for the weather. The name is stored as the location WeatherUpdateService reads,
 * and the service is started to fetch that city's weather. An empty name changes nothing.
 */
public class ManualLocation extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manual_location_activity);
        final EditText cityName = findViewById(R.id.city_name);

        findViewById(R.id.save_city_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String city = cityName.getText().toString().trim();
                if (city.isEmpty()) {
                    return;
                }
                SharedPreferences.Editor editor = getSharedPreferences(
                        WeatherUpdateService.citywtnMyPREFERENCES, MODE_PRIVATE).edit();
                editor.putString("location", city);
                editor.apply();
                startService(new Intent(ManualLocation.this, WeatherUpdateService.class));
                finish();
            }
        });
    }
}
