/*
 * Subclasses supply load. release stops any load in progress before destroying the web view, and
 * the view must not be used after that.
 */
package typhoonviews;

import android.content.Context;

import webview.BaseWebView;

/** A country's typhoon page: load() opens it, release() stops and frees the view. */
public abstract class TyphoonContentView extends BaseWebView {

    public TyphoonContentView(Context context) {
        super(context);
    }

    public abstract void load();

    public void release() {
        stopLoading();
        destroy();
    }
}
