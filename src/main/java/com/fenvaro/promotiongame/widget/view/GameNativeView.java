/*
 * Shows a promotional image for one randomly chosen game and opens GameListActivity from methods
 * the caller invokes, logging analytics events each time. The layout comes from the size attribute
 * or from setSize. Callers supply games with setRandomGames, then call randomDrawable to pick an
 * index and load that game's ad image, which intentToGameDetail later opens. It hides its content
 * once, from the first "fenvaro_game_visible" value, subscribing only while attached.
 */
package com.fenvaro.promotiongame.widget.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.Observer;

import com.fenvaro.promotiongame.R;
import com.fenvaro.promotiongame.ui.GameListActivity;
import com.fenvaro.promotiongame.vo.Game;
import com.bumptech.glide.Glide;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

@Keep
public class GameNativeView extends FrameLayout {
    /**
     * Values of the styleable size attribute; any other value selects the large layout.
     */
    public final static int SIZE_LARGE = 100;
    public final static int SIZE_NORMAL = 101;

    public final static int SIZE_MINI = 102;

    private AppCompatImageView mGameBgImageView;

    private Random mRandom;
    private List<Game> mGameList = new ArrayList<>();
    /**
     * Index into mGameList of the game whose image is shown. It stays 0 until randomDrawable runs,
     * so intentToGameDetail then targets the first game.
     */
    private int mRandomIndex;
    private int mSize;

    private Map<String, String> mGameCenterEventMap;
    private Map<String, String> mNativeGameEventMap;
    private Map<String, String> mTopGameEventMap;

    private Observer<Boolean> mVisibleObserver;

    public GameNativeView(@NonNull Context context) {
        this(context, null);
    }

    public GameNativeView(@NonNull Context context,@Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameNativeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mRandom = new Random(System.currentTimeMillis());

        mGameCenterEventMap = new HashMap<>();
        mGameCenterEventMap.put("from", "native_view");

        mNativeGameEventMap = new HashMap<>();

        mTopGameEventMap = new HashMap<>();

        // Read before init because init chooses the layout from mSize; without the attribute the
        // large layout is used.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GameNativeView, defStyleAttr, 0);
        mSize = a.getInt(R.styleable.GameNativeView_size, SIZE_LARGE);
        a.recycle();

        init(context);
    }

    private void init(Context context) {
        int size;
        if (mSize == SIZE_MINI) {
            size = R.layout.game_native_mini_layout_item;
        } else if (mSize == SIZE_NORMAL) {
            size = R.layout.game_native_normal_layout_item;
        } else {
            size = R.layout.game_native_large_layout_item;
        }

        // Inflated without a parent and added explicitly, so itemView is the child layout, and
        // visibility changes hide it while this frame stays.
        final View itemView = LayoutInflater.from(context).inflate(size, null, false);
        addView(itemView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mGameBgImageView = itemView.findViewById(R.id.game_bg_image_view);

        // At construction the list is empty, so this returns early; it only loads an image when
        // init reruns from setSize after games were set.
        randomDrawable();

        Observer<Boolean> booleanObserver = new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isShow) {
                if(isShow != null) {
                    itemView.setVisibility(isShow ? View.VISIBLE : View.GONE);
                }
                LiveEventBus.get("fenvaro_game_visible", Boolean.class).removeObserver(this);
                mVisibleObserver = null;
            }
        };
        // Registered while attached, so a view that never gets a value does not stay held by the bus.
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
        if (mVisibleObserver != null) {
            LiveEventBus.get("fenvaro_game_visible", Boolean.class).removeObserver(mVisibleObserver);
        }
        super.onDetachedFromWindow();
    }

    private int makeRandomNumber(int max) {
        // nextInt(max) yields 0 to max-1, which the modulo by max+1 leaves unchanged: for max 3
        // the result is 0, 1 or 2. max must be positive, which randomDrawable ensures.
        int i = mRandom.nextInt(max);
        return i % (max + 1);
    }

    public void intentToGameDetail(Context context) {
        // Does nothing unless a game list is set and the index lies inside it, for example after
        // the list was replaced with a shorter one.
        if (mGameList.isEmpty() || mRandomIndex < 0 || mRandomIndex >= mGameList.size()) {
            return;
        }
        MobclickAgent.onEvent(context, "game_center", mGameCenterEventMap);
        Intent intent = new Intent(context, GameListActivity.class);
        Game game = mGameList.get(mRandomIndex);
        intent.putExtra("com.fenvaro.promotiongame.ui.GameListActivity.GAME_ID", game.getId());
        context.startActivity(intent);

        // The title is written into both maps before each send, so every detail event carries the
        // current game's title.
        mNativeGameEventMap.put("game_title", game.getTitle());
        mTopGameEventMap.put("game_title", game.getTitle());
        MobclickAgent.onEvent(context, "native_game", mNativeGameEventMap);
        MobclickAgent.onEvent(context, "top_games", mTopGameEventMap);
    }

    public void intentToGameList(Context context) {
        MobclickAgent.onEvent(context, "game_center", mGameCenterEventMap);
        Intent intent = new Intent(context, GameListActivity.class);
        context.startActivity(intent);
    }

    public void randomDrawable() {
        if(mGameList.size() == 0) {
            return;
        }

        mRandomIndex = makeRandomNumber(mGameList.size());
        String url = mGameList.get(mRandomIndex).getAdUrl();
        Glide.with(getContext())
                .load(url)
                .placeholder(R.drawable.game_bg_placeholder)
                .into(mGameBgImageView);
    }

    public void setEventFrom(String eventFrom) {
        if (mGameCenterEventMap == null) {
            mGameCenterEventMap = new HashMap<>();
        }
        mGameCenterEventMap.put("from", eventFrom);
    }

    public void setRandomGames(List<Game> gameList) {
        if (gameList == null) {
            return;
        }
        // Replaces the previous list without reloading the image or resetting mRandomIndex; call
        // randomDrawable afterwards to show a game from the new list.
        mGameList.clear();
        mGameList.addAll(gameList);
    }

    public void setSize(int size) {
        mSize = size;
        // Rebuilds the child layout and a fresh observer. The new observer is registered only on
        // the next attach, and the image reloads only if games are already set.
        removeAllViews();
        init(getContext());
    }
}
