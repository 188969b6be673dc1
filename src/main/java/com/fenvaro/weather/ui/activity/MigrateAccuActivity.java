/*
 * Checks whether legacy data still needs moving, starts the move through
 * AccuV1Migrator.migrateAsync, and forwards to the main screen with this screen's extras however
 * the move ends.
 */
package com.fenvaro.weather.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvaro.weather.R;
import com.fenvaro.weather.ui.main.MainActivity;

import app.weather.migration.AccuV1Migrator;

/**
 * Shown while the cities of the legacy database are moved into the current one; opens the main
 * screen once that is done. A failed run leaves the legacy file for the next start.
 */
public class MigrateAccuActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_migrate);
        if (!AccuV1Migrator.needsMigration()) {
            openMain();
            return;
        }
        // Both outcomes open the main screen, so a failed move never blocks the app.
        AccuV1Migrator.migrateAsync(new AccuV1Migrator.MigrationCallback() {
            @Override
            public void onSuccess() {
                openMain();
            }

            @Override
            public void onFailure() {
                openMain();
            }
        });
    }

    private void openMain() {
        // Skips the start when this screen is already finishing, for example when the callback
        // arrives after the user has left.
        if (isFinishing()) {
            return;
        }
        Intent intent = new Intent(this, MainActivity.class);
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        finish();
    }
}
