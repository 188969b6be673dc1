/*
 * Runs at app startup through androidx.startup: when the application implements AdsConfig it loads
 * that config, then starts the Appnext SDK only if Appnext is enabled.
 */
package com.fenvaro.promotion.ads.appnext

import android.content.Context

import androidx.startup.Initializer

import com.appnext.base.Appnext

import config.AdsConfig

import java.util.ArrayList

class AppnextInitializer : Initializer<Boolean> {
    override fun create(context: Context): Boolean {
        val application = context.applicationContext

        if (application is AdsConfig) {
            application.initAdsConfig()
            if (application.isAppnextEnabled()) {
                Appnext.init(context)
            }
        }
        return true
    }

    /**
     * Declares no initializers that must run first.
     */
    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return ArrayList()
    }
}
