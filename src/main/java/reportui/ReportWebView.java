/*
 * Adds nothing to BaseWebView; it only gives report pages a type of their own.
 */
package reportui;

import android.content.Context;

import webview.BaseWebView;

/** The web page of one weather report, shown in the report page's detail panel. */
public class ReportWebView extends BaseWebView {

    public ReportWebView(Context context) {
        super(context);
    }
}
