/*
 * Lifecycle observer that calls onHourlyUpdate when the local hour turns, both while its owner is
 * resumed and when it comes back after a pause. On resume it updates at once if an hour or more
 * has passed since the last resume or the hour of day has changed. It then schedules
 * HourlyRefreshTask on the Handler for the next whole local hour, and the task reposts itself
 * every hour after that. Pause and destroy remove the pending task, so updates run only between
 * resume and pause, and only once a subclass instance is registered with a Lifecycle.
 */
package com.fenvaro.weather.base.impl;

import android.os.Handler;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.Calendar;
import java.util.TimeZone;

public abstract class BaseRegularUpdateUIImpl implements LifecycleObserver {
    public final Handler handler = new Handler();
    public final HourlyRefreshTask hourlyTask = new HourlyRefreshTask();

    /**
     * Wall-clock millis of the last resume; 0 means no resume yet, which keeps the first resume
     * from counting as an hour-long gap.
     */
    public long lastUpdateTime = 0L;
    // -1 表示尚未记录小时
    public int lastHour = -1;

    private final class HourlyRefreshTask implements Runnable {
        @Override
        public final void run() {
            // The next post is made after onHourlyUpdate returns, so each hour is counted from the
            // end of the previous run.
            onHourlyUpdate();
            handler.postDelayed(hourlyTask, 1000 * 60 * 60); // 每隔一小时更新界面
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onDestroy() {
        handler.removeCallbacks(hourlyTask);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private void onPause() {
        handler.removeCallbacks(hourlyTask);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void onResume() {
        long currentTime = System.currentTimeMillis();
        // Math.abs also treats a clock moved back by an hour or more as a gap. On the first resume
        // both this test and the lastHour test below fail, so that resume only records the hour.
        if (Math.abs(currentTime - lastUpdateTime) >= 1000 * 60 * 60 && lastUpdateTime != 0) {
            onHourlyUpdate();
        } else {
            Calendar calendar = Calendar.getInstance();
            int now = calendar.get(Calendar.HOUR_OF_DAY); //小时
            if (now != lastHour && lastHour != -1) {
                onHourlyUpdate();
            }
            // lastHour is only refreshed on this path; after a gap-triggered update it keeps its
            // older value until the next short resume.
            lastHour = now;
        }
        lastUpdateTime = currentTime;
        //将定时器清空后重新执行，计算下一个整的小时
        long hour_of_S = (currentTime + TimeZone.getDefault().getOffset(currentTime)) / 1000;
        // Seconds elapsed within the current local hour of the device time zone, e.g. a local
        // time of 1,000,000,000 s gives 1,600 s past the hour and a delay of 2,000 s.
        long min_of_s = hour_of_S % 3600;
        // 与下个整的小时相差的秒数
        long diff = 3600 - min_of_s;
        // Removing first leaves at most one pending task, so repeated resumes don't stack timers.
        handler.removeCallbacks(hourlyTask);
        handler.postDelayed(hourlyTask, diff * 1000);
    }

    /**
     * 每隔一小时更新界面
     */
    public abstract void onHourlyUpdate();
}
