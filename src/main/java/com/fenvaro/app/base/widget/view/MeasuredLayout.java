/*
 * Inflates a layout into itself and watches the global layout passes of its first child to detect
 * the soft keyboard. Each pass compares the visible window frame with the height of the root view.
 * When more than a quarter of the root is hidden, it reports onKeyboardHide(false); otherwise it
 * reports true. A report is made only when the visible height has changed since the last check.
 */
package com.fenvaro.app.base.widget.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

/**
 * 软键盘弹出及隐藏等操作监听类
 */
public class MeasuredLayout extends LinearLayout {

    /**
     * The layout must inflate at least one child, because the layout listener is attached directly
     * to it.
     */
    public View contentView;

    public OnKeyboardHideListener keyboardListener;

    /**
     * Starts at 0, so the first layout pass with any visible area always sends a report.
     */
    public int lastVisibleHeight;

    public MeasuredLayout(Context context, AttributeSet attrs, int layoutResId) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(layoutResId, this);
        // 取填充后的第一个子视图
        contentView = getChildAt(0);
        // 添加监听器
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        checkKeyboard();
                    }
                });
    }

    public final int getVisibleHeight() {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        return rect.bottom - rect.top;
    }

    /**
     * 检查键盘状态
     */
    public final void checkKeyboard() {
        int visibleHeight = getVisibleHeight();
        if (visibleHeight == lastVisibleHeight) {
            return;
        }

        int rootViewHeight = contentView.getRootView().getHeight();

        int heightDifference = rootViewHeight - visibleHeight;

        // With a 2000px root and 1200px visible, the difference is 800, which is more than 500, so
        // the keyboard counts as shown. With 1900px visible the difference is 100, so it counts as
        // hidden.
        if (heightDifference > rootViewHeight / 4) {
            // 键盘打开
            if (keyboardListener != null) {
                keyboardListener.onKeyboardHide(false);
            }
        } else {
            // 键盘隐藏
            if (keyboardListener != null) {
                keyboardListener.onKeyboardHide(true);
            }
        }
        // Updated even when no listener is set, so a listener added later hears only about later
        // changes.
        lastVisibleHeight = visibleHeight;
    }

    /**
     * 设置键盘监听类
     *
     * @param listener OnKeyboardHideListener对象
     */
    public void setOnKeyboardHideListener(OnKeyboardHideListener listener) {
        keyboardListener = listener;
    }

    public interface OnKeyboardHideListener {

        /**
         * 键盘关闭，false表示键盘显示!
         */
        void onKeyboardHide(boolean isHide);
    }
}
