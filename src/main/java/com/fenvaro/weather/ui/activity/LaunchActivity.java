/*
 * Runs as the launch screen, picks the next screen and hands control to it. getActivityClass
 * returns the migration screen when AccuV1Migrator reports pending work, and MainActivity
 * otherwise. intentToActivity starts that screen with the launch intent's extras and then finishes
 * this one. The class also supplies the location permissions to request, overrides the base
 * class's timing and ad-interval fields, and skips ads when no cities are saved. It registers
 * itself in ActivityStack on create and removes itself on destroy, so a stack-wide finishAll can
 * close it.
 */
package com.fenvaro.weather.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import app.settings.ActivityStack;
import app.settings.AppSettings;
import app.weather.migration.AccuV1Migrator;
import com.fenvaro.weather.ui.main.MainActivity;

import net.fenvaro.android.xmlparser.activity.AbstractLaunchActivity;

import java.util.ArrayList;

public class LaunchActivity extends AbstractLaunchActivity {

    @Override
    public Class getActivityClass() {
        if (AccuV1Migrator.needsMigration()) {
            return MigrateAccuActivity.class;
        }
        return MainActivity.class;
    }

    @Override
    public String[] getPermissions() {
        ArrayList<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        // Converts the list to the String[] form that the base launch flow expects, in the order
        // coarse location, then fine location.
        return permissions.toArray(new String[0]);
    }

    @Override
    public void initParams() {
        // These override fields read by AbstractLaunchActivity. Their effect depends on that base
        // class's flow.
        mMaxLastTime = 400;
        mMinLastTime = 200;
        mAdShowInterval = 4;
    }

    @Override
    public void intentToActivity() {

        Intent intent = new Intent(this, this.getActivityClass());
        // Copies whatever extras the launch intent carried onto the intent for the next screen, so
        // callers' data passes through this one.
        intent.putExtras(this.getIntent());
        startActivity(intent);
        // Passing 0, 0 turns off the transition animation between this screen and the next.
        overridePendingTransition(0, 0);
        // Finishing here keeps Back on the next screen from returning to this one.
        LaunchActivity.this.finish();
    }


    @Override
    public boolean isEnterWithoutAds() {
        // Ads are skipped only when AppSettings reports that no cities exist.
        return !AppSettings.isCitiesExist();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        // setSystemUiVisibility replaces the whole flag set. This call hides the status and
        // navigation bars and lays content out full screen.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Window window = getWindow();
        // layoutInDisplayCutoutMode exists from API 28 onward. SHORT_EDGES lets the window draw
        // into a notch cutout on the short edges.
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the addActivity call in onCreate so the stack holds no reference to a destroyed
        // activity.
        ActivityStack.getInstance().removeActivity(this);
    }
}
