/*
 * A CoordinatorLayout.Behavior that accepts every nested scroll and marks an AppBarLayout child as
 * depending on all of its siblings. Otherwise it delegates to the base class and logs each
 * nested-scroll callback.
 */
package com.fenvaro.weather.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import android.util.Log;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class MyBehavior extends CoordinatorLayout.Behavior {


    public MyBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        // For an AppBarLayout child this returns true whatever the dependency view is, so the
        // coordinator treats the child as depending on every sibling.
        if (child instanceof AppBarLayout) {
            return true;
        } else {
            return super.layoutDependsOn(parent, child, dependency);
        }

    }

    @Override
    public final void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        Log.d("MyBehavior", "onNestedPreScroll");
    }

    @Override
    public final void onNestedScrollAccepted(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        super.onNestedScrollAccepted(coordinatorLayout, child, directTargetChild, target, axes, type);
        Log.d("MyBehavior", "onNestedScrollAccepted");
    }

    @Override
    public final boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int axes, int type) {

        // The base result and the views are only logged. Returning true accepts the nested scroll
        // on any axis, so the pre-scroll and accepted callbacks follow for every gesture.
        boolean onStartNestedScroll = super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, type);
        Log.d("MyBehavior", onStartNestedScroll + " onStartNestedScroll " + child + ",  " + target);
        return true;
    }

}
