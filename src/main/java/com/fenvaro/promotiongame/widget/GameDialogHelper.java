/*
 * Builds a sized game dialog that moves a caller-owned WebView into its content area, loads a game
 * page into it and offers two link buttons. Its view binder runs when the dialog binds its layout.
 * Each button clears the content area, dismisses the dialog and reports the button's view id to
 * the optional listener.
 */
package com.fenvaro.promotiongame.widget;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatButton;

import com.fenvaro.promotiongame.R;

import net.fenvaro.android.xmlparser.application.AbstractApplication;
import net.fenvaro.android.xmlparser.widget.dialog.CommonDialog;

import promotion.ResultCallback;

public class GameDialogHelper {
    /**
     * The width and height are computed once from the display metrics at call time. The WebView is
     * not touched until the binder runs.
     */
    public static CommonDialog createGameDialog(Context context, WebView webView, int theme, CommonDialog.DialogCancelCallback dialogCancelCallback, ResultCallback<Integer> listener) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        int gameDialogWidth;
        int gameDialogHeight;
        // Theme 1 takes 70% of the width and 80% of the height, and any other value takes the
        // reverse: on a 1000 by 2000 pixel screen that is 700 by 1600 against 800 by 1400.
        if (theme == 1) {
            gameDialogWidth = (int) (screenWidth * 0.7f);
            gameDialogHeight = (int) (screenHeight * 0.8f);
        } else {
            gameDialogWidth = (int) (screenWidth * 0.8f);
            gameDialogHeight = (int) (screenHeight * 0.7f);
        }

        return new CommonDialog.Builder(R.style.GameDialogStyle)
                .setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .setBackgroundDimEnabled(true)
                .setAnimationEnabled(true)
                .setLayout(R.layout.game_dialog_layout)
                .setWidth(gameDialogWidth)
                .setHeight(gameDialogHeight)
                .setBackgroundDrawable(R.drawable.game_dialog_background)
                .setDialogCancelCallback(dialogCancelCallback)
                .setDialogViewBinder(new CommonDialog.DialogViewBinder() {
                    @Override
                    public void onBindView(CommonDialog dialog, View view) {
                        FrameLayout gameDialogContentLayout = view.findViewById(R.id.game_dialog_content_layout);
                        // The casts assume both buttons are AppCompatButton instances in the
                        // layout and throw ClassCastException otherwise; after that they are used
                        // only as Button.
                        Button topGameLinkBtn = (AppCompatButton) view.findViewById(R.id.top_game_link_button);
                        Button nativeGameLinkBtn = (AppCompatButton) view.findViewById(R.id.native_game_link_button);

                        // Adding a view that still has a parent throws, so the WebView is detached
                        // first; this empties its whole previous parent, not just the WebView.
                        if (webView.getParent() != null) {
                            ((ViewGroup) webView.getParent()).removeAllViews();
                        }
                        gameDialogContentLayout.removeAllViews();
                        FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                        gameDialogContentLayout.addView(webView, layoutParam);

                        String url;
                        // Debug builds load a development page. In either mode a system property,
                        // when set, replaces the default base address before the fixed page path
                        // is appended.
                        AbstractApplication application = (AbstractApplication) AbstractApplication.getApplication();
                        if (application.isDebug()) {
                            // 测试用
                            url = System.getProperty("promo.game.dialog.debug.base", "http://dev.h5games.example/") + "h5dev/mini.html";
                        } else {
                            url = System.getProperty("promo.game.dialog.base", "http://h5games.example/") + "h5game/mini/v1/index.html";
                        }
                        webView.loadUrl(url);
                        // Both buttons take the same steps. Removing the WebView from the content
                        // area frees it to be added to another parent later, and the dialog is
                        // dismissed whether or not a listener was given.
                        View.OnClickListener onClickListener = v -> {
                            if (v.getId() == R.id.top_game_link_button) {
                                gameDialogContentLayout.removeAllViews();
                                dialog.dismiss();
                                if (listener != null) {
                                    listener.onResult(v.getId());
                                }
                            } else if (v.getId() == R.id.native_game_link_button) {
                                gameDialogContentLayout.removeAllViews();
                                dialog.dismiss();
                                if (listener != null) {
                                    listener.onResult(v.getId());
                                }
                            }
                        };
                        topGameLinkBtn.setOnClickListener(onClickListener);
                        nativeGameLinkBtn.setOnClickListener(onClickListener);
                    }
                })
                .create();
    }
}
