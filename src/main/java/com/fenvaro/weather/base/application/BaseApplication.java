/*
 * Abstract application base that publishes itself as a static instance and merges
 * subclass-excluded activities into the inherited list. It refreshes widgets when night mode or
 * orientation changes. onCreate sets the instance, installs an error logger, registers in the main
 * process a shared activity tracker with a callback bound to this application, and sets the
 * provider factory. Subclasses supply the excluded activities and prepareAds, which the ad views
 * call before loading.
 */
package com.fenvaro.weather.base.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.res.Configuration;
import android.util.Log;

import androidx.annotation.CallSuper;

import startup.ActivityCallback;
import startup.AppInitializer;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import jb.a_2;

import monitor.ActivityTracker;
import monitor.MemoryMonitor;

import net.fenvaro.android.xmlparser.application.AbstractApplication;

import org.jetbrains.annotations.NotNull;

import provider.Providers;

import adapp.AdsApplication;

import widget.WidgetUpdater;

public abstract class BaseApplication extends AbstractApplication implements AdsApplication {
    /**
     * The instance is null until onCreate runs; getStringById and the ad views read it without a
     * check.
     */
    public static BaseApplication instance;

    public static boolean isReady;

    public abstract List<Class<? extends Activity>> getExcludedActivities();

    public static String getStringById(int id) {
        return instance.getResources().getString(id);
    }

    /**
     * These hold the last values seen and both start at 0.
     */
    public int nightMode, orientation;

    @CallSuper
    @Override
    public final List<Class<? extends Activity>> m() {
        // The inherited list is copied, so adding the subclass's classes leaves the list returned
        // by super untouched.
        ArrayList<Class<? extends Activity>> classes = new ArrayList<>(super.m());
        classes.addAll(this.getExcludedActivities());
        return classes;
    }

    @CallSuper
    @Override
    public final void onConfigurationChanged(@NotNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int nightMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        int orientation = newConfig.orientation & Configuration.ORIENTATION_PORTRAIT;
        Log.d("BaseApplication", "night mode = " + nightMode + ",orientation = " + orientation);
        // Widgets refresh only when either value differs from the stored one. For example,
        // switching to night mode with an unchanged orientation refreshes once, and a repeat of
        // the same configuration does nothing.
        if (nightMode != this.nightMode || this.orientation != orientation) {
            this.nightMode = nightMode;
            this.orientation = orientation;
            WidgetUpdater.update(AbstractApplication.getApplication());
        }
    }

    @CallSuper
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Log.i("WeatherBase", "base version = 1.0_23-0816");
        try {
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            ((ActivityManager) this.getSystemService(ACTIVITY_SERVICE)).getMemoryInfo(info);
            long memory = info.totalMem / (1024 * 1024);
            MemoryMonitor.init();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        //register error logger
        a_2.a = new ErrorLogger();
        //main process only
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) this.getSystemService(ACTIVITY_SERVICE)).getRunningAppProcesses();
        // processName stays empty when the process list is null or has no entry for this pid, and
        // then the tracker is not registered.
        String processName = "";
        if (runningAppProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo info : runningAppProcesses) {
                if (info.pid == android.os.Process.myPid()) {
                    processName = info.processName;
                    break;
                }
            }
        }
        // Android names secondary processes packageName:suffix, so only the main process passes
        // this check.
        if (Objects.equals(processName, this.getPackageName())) {
            // The tracker is created and registered only once, but each pass here adds another
            // callback to it.
            if (ActivityTracker.instance == null) {
                ActivityTracker.instance = new ActivityTracker();
                this.registerActivityLifecycleCallbacks(ActivityTracker.instance);
            }
            ActivityTracker.instance.callbacks.add(new ActivityCallback(this));
        }
        Providers.factory = new AppInitializer();
    }

    public abstract void prepareAds();

}
