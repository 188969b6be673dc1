package net.fenvaro.android.xmlparser.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Stand-in for the promotion SDK's rotating gift icon (not in the tree): a plain image view; the
 * SDK stand-in has no gift apps to rotate through.
 */
public class GiftSwitchView extends AppCompatImageView {
    public GiftSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
