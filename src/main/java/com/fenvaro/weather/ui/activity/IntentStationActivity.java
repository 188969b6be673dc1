/*
 * Opened with extras, it records which city to show, forwards to one of three screens and closes
 * at once without ever setting a layout. The city_id extra is mapped through
 * CityViewModel.findCityIndex to a position. That position is saved with the id in AppSettings
 * before the target starts, so the target reads the new selection.
 */
package com.fenvaro.weather.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fenvaro.weather.ui.main.MainActivity;
import com.fenvaro.weather.ui.widget.WidgetActivity;

import app.settings.AppSettings;
import app.weather.ui.CityViewModel;

/**
 * The entry that widgets, notifications, shortcuts and pushes open: it turns a city_id into the
 * main pager's position, then opens the screen the extras ask for and finishes.
 */
public class IntentStationActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The screens opened from here read the shared city list, which a fresh process has not
        // posted yet.
        CityViewModel.refreshCityList();
        int cityId = intent.getIntExtra("city_id", -1);
        // -1 skips the lookup, and a position of -1 leaves the stored selection unchanged.
        int position = cityId == -1 ? -1 : CityViewModel.findCityIndex(cityId);
        if (position != -1) {
            AppSettings.setLastLocationPosition(position);
            AppSettings.setCurrentCityId(cityId);
        }
        // The manager flag is checked first, so it wins when both flags are set.
        if (intent.getBooleanExtra("to_manager_activity", false)) {
            ManageActivity.actionStart(this);
        } else if (intent.getBooleanExtra("to_widget_activity", false)) {
            WidgetActivity.actionStart(this);
        } else {
            // The main screen is rebuilt on top of the task, so it reads these extras again.
            Intent main = new Intent(this, MainActivity.class);
            if (intent.getExtras() != null) {
                main.putExtras(intent.getExtras());
            }
            // CLEAR_TOP drops any screens above an existing main screen in the task.
            main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(main);
        }
        finish();
    }
}
