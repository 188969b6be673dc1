/*
 * Two hooks: one sets up ad settings, one reports whether Appnext may start.
 */
package config;

/**
 * Implemented by an Application that sets up the ad networks; AppnextInitializer asks it before
 * starting Appnext.
 */
public interface AdsConfig {
    void initAdsConfig();

    boolean isAppnextEnabled();
}
