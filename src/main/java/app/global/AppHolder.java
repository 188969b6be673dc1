/*
 * Keeps one static Application reference, which AqiDataHelper.setAppContext fills in.
 */
package app.global;

import android.app.Application;

public class AppHolder {

    public static Application application;
}
