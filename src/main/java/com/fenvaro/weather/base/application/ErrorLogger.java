/*
 * Logs the message of each throwable it receives under the BaseApplication tag;
 * BaseApplication.onCreate stores an instance in a_2.a.
 */
package com.fenvaro.weather.base.application;

import android.util.Log;

import ya.e_2;

public final class ErrorLogger implements e_2 {
    @Override
    public final void accept(Object o) throws Throwable {
        Throwable throwable = (Throwable) o;
        Log.e("BaseApplication", "throwable " + throwable.getMessage());
    }
}
