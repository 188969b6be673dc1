/*
 * Lets a Builder write its settings straight into one CommonDialog, and the fragment callbacks
 * then apply them. onCreateDialog sets outside-touch cancelling, onCreateView inflates the layout
 * and runs the binder, and onStart sizes and styles the window. The plain settings survive
 * recreation through the saved-state bundle. The binder and the cancel callback live only on the
 * instance that was built.
 */
package net.fenvaro.android.xmlparser.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

/**
 * A dialog built from a layout: the builder sets its style, size, background and behaviour, and
 * the binder fills the inflated view each time the dialog is shown.
 */
public class CommonDialog extends AppCompatDialogFragment {
    /**
     * Must be set through setLayout before the dialog is shown, because onCreateView inflates it
     * without a check.
     */
    private int mLayoutId;
    /**
     * Passed as is to Window.setLayout, so it takes pixel sizes or the MATCH_PARENT and
     * WRAP_CONTENT constants.
     */
    private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * Zero keeps the theme's window background.
     */
    private int mBackgroundId;
    private boolean mCanceledOnTouchOutside = true;
    private boolean mDimEnabled = true;
    private boolean mAnimationEnabled;
    /**
     * Not written to the bundle, so a dialog the system rebuilds has no binder and its view is
     * inflated unfilled; the same holds for mCancelCallback.
     */
    private DialogViewBinder mViewBinder;
    private DialogCancelCallback mCancelCallback;

    private static final String KEY_LAYOUT_ID = "layout_id";
    private static final String KEY_WIDTH = "width";
    private static final String KEY_HEIGHT = "height";
    private static final String KEY_BACKGROUND_ID = "background_id";
    private static final String KEY_CANCELED_ON_TOUCH_OUTSIDE = "canceled_on_touch_outside";
    private static final String KEY_DIM_ENABLED = "dim_enabled";
    private static final String KEY_ANIMATION_ENABLED = "animation_enabled";

    public abstract static class DialogViewBinder {
        public abstract void onBindView(CommonDialog dialog, View view);
    }

    public interface DialogCancelCallback {
        void onCancel();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is present only when the fragment is recreated; a first creation keeps the
        // values the Builder wrote.
        if (savedInstanceState != null) {
            // Each default is the current field value, so a missing key leaves that setting
            // unchanged.
            mLayoutId = savedInstanceState.getInt(KEY_LAYOUT_ID, mLayoutId);
            mWidth = savedInstanceState.getInt(KEY_WIDTH, mWidth);
            mHeight = savedInstanceState.getInt(KEY_HEIGHT, mHeight);
            mBackgroundId = savedInstanceState.getInt(KEY_BACKGROUND_ID, mBackgroundId);
            mCanceledOnTouchOutside = savedInstanceState.getBoolean(KEY_CANCELED_ON_TOUCH_OUTSIDE, mCanceledOnTouchOutside);
            mDimEnabled = savedInstanceState.getBoolean(KEY_DIM_ENABLED, mDimEnabled);
            mAnimationEnabled = savedInstanceState.getBoolean(KEY_ANIMATION_ENABLED, mAnimationEnabled);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_LAYOUT_ID, mLayoutId);
        outState.putInt(KEY_WIDTH, mWidth);
        outState.putInt(KEY_HEIGHT, mHeight);
        outState.putInt(KEY_BACKGROUND_ID, mBackgroundId);
        outState.putBoolean(KEY_CANCELED_ON_TOUCH_OUTSIDE, mCanceledOnTouchOutside);
        outState.putBoolean(KEY_DIM_ENABLED, mDimEnabled);
        outState.putBoolean(KEY_ANIMATION_ENABLED, mAnimationEnabled);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Applied here because the Dialog object exists only from this point on.
        dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the DialogFragment puts the returned view into the dialog
        // itself.
        View view = inflater.inflate(mLayoutId, container, false);
        if (mViewBinder != null) {
            // The binder gets the dialog as well as the view, so its handlers can dismiss it.
            mViewBinder.onBindView(this, view);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment is not shown as a dialog, and in that case no window
        // settings are applied.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window == null) {
            return;
        }
        // Reapplied at every start, so size and style also hold after the dialog is recreated.
        window.setLayout(mWidth, mHeight);
        if (mBackgroundId != 0) {
            window.setBackgroundDrawableResource(mBackgroundId);
        }
        if (!mDimEnabled) {
            // Without dim, the content behind the dialog stays at full brightness.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        if (mAnimationEnabled) {
            // When animation is off, the theme's own window animation is left in place.
            window.setWindowAnimations(android.R.style.Animation_Dialog);
        }
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        // Called for back presses, outside touches and cancel(), but not for dismiss(), so the
        // callback does not fire on a plain dismiss.
        super.onCancel(dialog);
        if (mCancelCallback != null) {
            mCancelCallback.onCancel();
        }
    }

    public static class Builder {
        /**
         * One instance per Builder; every setter writes into it directly.
         */
        private final CommonDialog mDialog = new CommonDialog();

        public Builder(int style) {
            // STYLE_NO_TITLE drops the title area; style is the theme resource the dialog uses.
            mDialog.setStyle(STYLE_NO_TITLE, style);
        }

        public Builder setCancelable(boolean cancelable) {
            // When this is false, neither back presses nor outside touches cancel the dialog,
            // whatever setCanceledOnTouchOutside holds.
            mDialog.setCancelable(cancelable);
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            mDialog.mCanceledOnTouchOutside = cancel;
            return this;
        }

        public Builder setBackgroundDimEnabled(boolean enabled) {
            mDialog.mDimEnabled = enabled;
            return this;
        }

        public Builder setAnimationEnabled(boolean enabled) {
            mDialog.mAnimationEnabled = enabled;
            return this;
        }

        public Builder setLayout(int layoutId) {
            mDialog.mLayoutId = layoutId;
            return this;
        }

        public Builder setWidth(int width) {
            mDialog.mWidth = width;
            return this;
        }

        public Builder setHeight(int height) {
            mDialog.mHeight = height;
            return this;
        }

        public Builder setBackgroundDrawable(int drawableId) {
            mDialog.mBackgroundId = drawableId;
            return this;
        }

        public Builder setDialogCancelCallback(DialogCancelCallback callback) {
            mDialog.mCancelCallback = callback;
            return this;
        }

        public Builder setDialogViewBinder(DialogViewBinder binder) {
            mDialog.mViewBinder = binder;
            return this;
        }

        public CommonDialog create() {
            // Returns the same object on every call, so setters used after create still change
            // that dialog.
            return mDialog;
        }
    }
}
