/*
 * Plain holder for the three fields of one update list. @Keep keeps the class and its fields
 * through code shrinking, so their names stay as declared.
 */
package net.fenvaro.android.xmlparser.update;

import androidx.annotation.Keep;

/**
 * The promotion update list of one app, as read by UpdateAsyncTask: the newest version on the
 * store and what it brings.
 */
@Keep
public class UpdateResult {
    public Integer versionCode;
    public String versionName;
    public String content;
}
