/*
 * A Runnable posted for a Mars view; it picks its action from type and acts on that view's public
 * fields or on its page.
 */
package marsweb;

import android.view.View;

import com.fenvaro.librarymars.mars.MarsView;

/**
 * Follow-ups of the Mars page, by type: 0 the page reported its splash (the page shows once the
 * splash is gone); 1, 2 and 3 after a touch, when the page may have moved (the page's header is
 * hidden again); 4 after the app closed the open page and 7 after it closed the open pane (the
 * state is cleared, so the next back key goes on); 5 and 6 the page reported its page or pane.
 */
public final class MarsViewTask implements Runnable {
    public final MarsView view;
    public final int type;

    public MarsViewTask(MarsView view, int type) {
        this.view = view;
        this.type = type;
    }

    @Override
    public void run() {
        switch (type) {
            case 0:
                // Shows the view only if splashGone is already true; otherwise this run does
                // nothing.
                if (view.splashGone) {
                    view.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
            case 2:
            case 3:
                // Runs the page's hiddenPhoneToolbar script for all three touch types.
                view.loadUrl("javascript:hiddenPhoneToolbar();");
                break;
            case 4:
                // Clearing pageVisible here, or paneVisible for type 7, is all these types do;
                // nothing else is reset.
                view.pageVisible = false;
                break;
            case 7:
                view.paneVisible = false;
                break;
            // Types 5 and 6, and any unknown value, do nothing here.
            default:
                break;
        }
    }
}
