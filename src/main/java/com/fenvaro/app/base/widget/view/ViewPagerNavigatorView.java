/*
 * Base class for views that follow a ViewPager or ViewPager2. A binder subscribes to the pager and
 * its adapter, copies the page count, current page and scroll fraction into itemCount,
 * currentPosition and positionOffset, then invalidates the view so subclasses can draw from those
 * fields. The two setupWithViewPager overloads keep at most one binder, detaching the other kind
 * before attaching. Scroll events update position and offset on every frame, while adapter changes
 * run syncState, which recounts items and rereads the current page but leaves positionOffset
 * unchanged.
 */
package com.fenvaro.app.base.widget.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

/**
 * 对应ViewPager2的导航view，随着ViewPager2一起左右滚动
 *
 */
public abstract class ViewPagerNavigatorView extends View {
    /**
     * Number of pages, or 0 when no adapter is attached.
     */
    public int itemCount;
    /**
     * While scrolling, this is the leftmost visible page, and positionOffset is the fraction in
     * [0, 1) scrolled toward the next page.
     */
    public int currentPosition;
    public float positionOffset;

    public ViewPagerBinder pagerBinder;
    public ViewPager2Binder pager2Binder;

    public ViewPagerNavigatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ViewPagerNavigatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {

    }

    public void setupWithViewPager(ViewPager viewPager) {
        // Detaches and drops any ViewPager2 binder first, so two pagers never write these fields
        // at once.
        if (pager2Binder != null) {
            pager2Binder.attachPager(null);
            pager2Binder = null;
        }
        // The binder is reused across calls; attachPager returns early when given the pager it
        // already holds.
        if (pagerBinder == null) {
            pagerBinder = new ViewPagerBinder(this);
        }
        pagerBinder.attachPager(viewPager);
    }

    public void setupWithViewPager(ViewPager2 viewPager2) {
        if (pagerBinder != null) {
            pagerBinder.attachPager(null);
            pagerBinder = null;
        }
        if (pager2Binder == null) {
            pager2Binder = new ViewPager2Binder(this);
        }
        pager2Binder.attachPager(viewPager2);
    }

    public static class ViewPagerBinder {
        public ViewPagerNavigatorView navigator;
        public ViewPager viewPager;
        public PagerAdapter adapter;

        /**
         * Any adapter data change or invalidation recounts the pages through syncState.
         */
        public final DataSetObserver adapterObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                syncState();
            }

            @Override
            public void onInvalidated() {
                syncState();
            }
        };

        public final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Writes straight into the navigator's fields. onPageSelected and scroll-state
                // changes do nothing; only scroll callbacks drive position and offset.
                navigator.currentPosition = position;
                navigator.positionOffset = positionOffset;
                navigator.invalidate();
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };

        public final ViewPager.OnAdapterChangeListener adapterListener = new ViewPager.OnAdapterChangeListener() {
            @Override
            public void onAdapterChanged(@NonNull ViewPager viewPager, @Nullable PagerAdapter oldAdapter, @Nullable PagerAdapter newAdapter) {
                // Ignores adapter swaps reported by any pager other than the one currently
                // attached.
                if (viewPager == ViewPagerBinder.this.viewPager) {
                    updateAdapter(newAdapter);
                }
            }
        };

        public ViewPagerBinder(ViewPagerNavigatorView navigator) {
            this.navigator = navigator;
        }

        /**
         * Rebuilds from the attached state: no adapter gives itemCount 0 and no pager gives
         * position 0. positionOffset is left as it was.
         */
        public final void syncState() {
            navigator.itemCount = this.adapter == null ? 0 : this.adapter.getCount();
            navigator.currentPosition = this.viewPager == null ? 0 : viewPager.getCurrentItem();
            navigator.invalidate();
        }

        public final void updateAdapter(@Nullable PagerAdapter newAdapter) {
            // Same adapter: nothing needs re-registering and no sync runs.
            if (newAdapter == this.adapter) {
                return;
            }
            // The old adapter is unregistered before switching, so its later changes no longer
            // reach this navigator.
            if (this.adapter != null) {
                this.adapter.unregisterDataSetObserver(adapterObserver);
            }
            if (newAdapter != null) {
                this.adapter = newAdapter;
                newAdapter.registerDataSetObserver(adapterObserver);
            } else {
                this.adapter = null;
            }
            syncState();
        }

        public final void attachPager(ViewPager pager) {
            // Returning early for the current pager keeps its listeners from being added twice.
            if (pager == viewPager) {
                return;
            }
            // Listeners are removed from the old pager before the new one is stored.
            if (viewPager != null) {
                viewPager.removeOnPageChangeListener(pageListener);
                viewPager.removeOnAdapterChangeListener(adapterListener);
            }

            if (pager != null) {
                // viewPager is assigned first so the syncState inside updateAdapter reads the new
                // pager's current item.
                viewPager = pager;
                final PagerAdapter pagerAdapter = pager.getAdapter();
                if (pagerAdapter != null) {
                    updateAdapter(pagerAdapter);
                } else {
                    updateAdapter(null);
                }
                viewPager.addOnPageChangeListener(pageListener);
                viewPager.addOnAdapterChangeListener(adapterListener);
            } else {
                // Detaching clears both pager and adapter, which leaves itemCount and
                // currentPosition at 0.
                viewPager = null;
                updateAdapter(null);
            }
        }
    }

    public static class ViewPager2Binder {
        public ViewPagerNavigatorView navigator;
        public ViewPager2 viewPager;
        public RecyclerView.Adapter<?> adapter;

        public final ViewPager2.OnPageChangeCallback pageCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Same handling as the ViewPager binder: position and fraction are copied, then
                // the navigator redraws.
                navigator.currentPosition = position;
                navigator.positionOffset = positionOffset;
                navigator.invalidate();
            }
        };

        /**
         * Every kind of adapter change funnels into syncState, which just recounts; ranges and
         * payloads are not used.
         */
        public final RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                syncState();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                syncState();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
                syncState();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                syncState();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                syncState();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                syncState();
            }
        };

        public ViewPager2Binder(ViewPagerNavigatorView navigator) {
            this.navigator = navigator;
        }

        public final void syncState() {
            navigator.itemCount = this.adapter == null ? 0 : this.adapter.getItemCount();
            navigator.currentPosition = this.viewPager == null ? 0 : viewPager.getCurrentItem();
            navigator.invalidate();
        }

        public final void attachPager(ViewPager2 pager) {
            if (pager == viewPager) {
                return;
            }
            if (viewPager != null) {
                viewPager.unregisterOnPageChangeCallback(pageCallback);
            }

            // The previous adapter is unregistered through the stored field before the new pager's
            // adapter is read.
            if (adapter != null) {
                adapter.unregisterAdapterDataObserver(adapterObserver);
            }

            if (pager != null) {
                viewPager = pager;
                pager.registerOnPageChangeCallback(pageCallback);

                // The adapter is read once here and must already be set on the pager. Afterwards
                // only its data-change events trigger syncState; a replacement adapter set later
                // on the pager does not.
                final RecyclerView.Adapter<?> fetchedAdapter = viewPager.getAdapter();
                if (fetchedAdapter == null) {
                    throw new IllegalStateException("setupWithViewPager(ViewPager2 viewPager2) 之前需要确保设置Adapter");
                }
                adapter = fetchedAdapter;
                fetchedAdapter.registerAdapterDataObserver(adapterObserver);
                syncState();
            } else {
                // Detaching leaves the count and position at 0 through syncState.
                viewPager = null;
                adapter = null;
                syncState();
            }
        }
    }

}
