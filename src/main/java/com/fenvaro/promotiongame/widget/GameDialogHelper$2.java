/*
 * Binds a CommonDialog's primary and secondary action views to one click listener, which passes
 * the clicked view's id to $callback and then dismisses the dialog.
 */
package com.fenvaro.promotiongame.widget;

import android.view.View;

import com.fenvaro.promotiongame.R;

import net.fenvaro.android.xmlparser.widget.dialog.CommonDialog;

import promotion.ResultCallback;

public final class GameDialogHelper$2 extends CommonDialog.DialogViewBinder {

    /**
     * Must be set before onBindView runs, because it is read once there; if it is null, clicks
     * neither report nor dismiss.
     */
    public ResultCallback<Integer> $callback;

    @Override
    public void onBindView(CommonDialog dialog, View view) {
        final ResultCallback<Integer> callback = this.$callback;
        final View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onResult(Integer.valueOf(v.getId()));
                    dialog.dismiss();
                }
            }
        };
        view.findViewById(R.id.primary_action_view).setOnClickListener(onClickListener);
        view.findViewById(R.id.secondary_action_view).setOnClickListener(onClickListener);
    }
}
