/*
 * Shows a game icon that opens GameListActivity on click and logs a "game_center" analytics event
 * with a "from" source. Visibility is applied once: an observer registered on attach takes the
 * first "fenvaro_game_visible" value and toggles the icon and clickability. It then unregisters
 * itself and clears its field, so later attaches skip registration.
 */
package com.fenvaro.promotiongame.widget.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.fenvaro.promotiongame.R;
import com.fenvaro.promotiongame.ui.GameListActivity;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Action-bar entry into the game list. It hides its icon and disables clicks when
 * "fenvaro_game_visible" reports false.
 */
@Keep
public class GameActionView extends FrameLayout {

    /**
     * Sent as the parameters of every click event. It starts as "from" = "action_bar", and
     * setEventFrom overwrites that entry, so a change affects later clicks.
     */
    private Map<String, String> mEventMap;

    private Observer<Boolean> mVisibleObserver;

    public GameActionView(@NonNull Context context) {
        this(context, null);
    }

    public GameActionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameActionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this view as root attaches the layout and returns the root, so itemView
        // is the GameActionView itself: the wrap-content params, the click listener and the
        // enabled state all apply to this view.
        final View itemView = LayoutInflater.from(context).inflate(R.layout.game_action_view_item_layout, this);
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ConstraintLayout gameIconLayout = itemView.findViewById(R.id.game_icon_layout);
        AppCompatImageView platformGameImageView = itemView.findViewById(R.id.platform_game_image_view);

        // Glide loads the bundled drawable asynchronously into a custom target that sets it on the
        // image view directly.
        Glide.with(getContext())
                .load(R.drawable.game_action_icon)
                .into(new ImageViewTarget<Drawable>(platformGameImageView) {
                    @Override
                    public void setResource(@Nullable Drawable drawable) {
                        platformGameImageView.setImageDrawable(drawable);
                    }
                });
        mEventMap = new HashMap<>();
        mEventMap.put("from", "action_bar");

        itemView.setOnClickListener(v -> {
            MobclickAgent.onEvent(context, "game_center", mEventMap);
            Intent intent = new Intent(context, GameListActivity.class);
            context.startActivity(intent);
        });

        Observer<Boolean> booleanObserver = new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isShow) {
                // A null value leaves the view enabled and shown, yet still ends the subscription.
                if(isShow != null) {
                    // Disabling stops clicks from opening the list, and GONE also frees the icon's
                    // space in the layout.
                    itemView.setEnabled(isShow);
                    gameIconLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
                }
                LiveEventBus.get("fenvaro_game_visible", Boolean.class).removeObserver(this);
                mVisibleObserver = null;
            }
        };
        // Registered with stickiness while attached, so like GameNativeView it takes the last posted value.
        mVisibleObserver = booleanObserver;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mVisibleObserver != null) {
            LiveEventBus.get("fenvaro_game_visible", Boolean.class).observeStickyForever(mVisibleObserver);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the observer if it never received a value, so the bus does not keep this
        // detached view reachable through it.
        if (mVisibleObserver != null) {
            LiveEventBus.get("fenvaro_game_visible", Boolean.class).removeObserver(mVisibleObserver);
        }
        super.onDetachedFromWindow();
    }

    /**
     * 统计相关
     * 记录事件参数
     */

    public void setEventFrom(String eventFrom) {
        if (mEventMap == null) {
            mEventMap = new HashMap<>();
        }
        // The map is the same instance the click listener sends, so the new value is used without
        // re-registering anything.
        mEventMap.put("from", eventFrom);
    }
}
