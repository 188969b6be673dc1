/*
 * A full page that inflates the volcano page layout and checks for a detail root, two progress
 * bars, a list, a description and a title. It binds these views and keeps a VolcanoPresenter. Its
 * only behaviour of its own is back handling: backCallback joins the host activity's
 * OnBackPressedDispatcher on attach and leaves it on detach. The callback is created disabled, so
 * the dispatcher skips it until setEnabled(true) is called on it. When it runs with the detail
 * root visible, it hides that root, slides it out and disables itself. The constructor casts the
 * context to FragmentActivity, so the page must be inflated with one.
 */
package com.fenvaro.jpweatherinfo.japan.volcano;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import bindings.MoonCalendarBinding;

import res.Ids;
import res.Layouts;

import volcanodata.VolcanoPresenter;

public class CpJpVolcanoEarthQuakeInfoPage  extends ConstraintLayout {

    public MoonCalendarBinding binding;
    public VolcanoPresenter presenter = new VolcanoPresenter();
    public FragmentActivity host;

    public final OnBackPressedCallback backCallback = new OnBackPressedCallback(false) {
        @Override
        public void handleOnBackPressed() {
            // If the detail root is already hidden, the press is consumed with no effect and the
            // callback stays enabled.
            boolean visible = ((ConstraintLayout) binding.detailRoot).getVisibility() == VISIBLE;
            if (visible){
                ((ConstraintLayout) binding.detailRoot).setVisibility(GONE);
                // The X offset goes from 0 to the root's width, for example 0 to 720 px on a page
                // 720 px wide, over 300 ms on an accelerating curve.
                Animation animation = new TranslateAnimation(0f, binding.getRoot().getWidth(), 0f, 0f);
                animation.setDuration(300);
                animation.setInterpolator(new AccelerateInterpolator());
                ((ConstraintLayout) binding.detailRoot).startAnimation(animation);
                // Turning itself off lets the next back press fall through to other callbacks or
                // to the activity's default.
                backCallback.setEnabled(false);
            }
        }
    };

    public CpJpVolcanoEarthQuakeInfoPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(getContext())
                .inflate(Layouts.base_cp_weather_volcano_page, this, false);
        this.addView(view);
        // i always holds the id being looked up, so the else branch that fires names the exact
        // missing view.
        int i = Ids.div_detail_root;
        View rootView = view;
        ConstraintLayout div_detail_root = ViewBindings.findChildViewById(rootView, i);
        if (div_detail_root != null) {
            i = Ids.loading_detail_progress;
            ContentLoadingProgressBar loading_detail_progress = ViewBindings.findChildViewById(rootView, i);
            if (loading_detail_progress != null) {
                i = Ids.loading_list_progress;
                ContentLoadingProgressBar loading_list_progress = ViewBindings.findChildViewById(rootView, i);
                if (loading_list_progress != null) {
                    i = Ids.rv_list;
                    RecyclerView rv_list = ViewBindings.findChildViewById(rootView, i);
                    if (rv_list != null) {
                        i = Ids.tv_description;
                        AppCompatTextView tv_description = ViewBindings.findChildViewById(rootView, i);
                        if (tv_description != null) {
                            i = Ids.tv_title;
                            TextView tv_title = ViewBindings.findChildViewById(rootView, i);
                            if (tv_title != null) {
                                binding = new MoonCalendarBinding((ConstraintLayout) rootView, div_detail_root, loading_detail_progress, loading_list_progress, rv_list, tv_description, tv_title, 4);
                                // A context that is not a FragmentActivity makes this cast throw
                                // ClassCastException.
                                host = (FragmentActivity) getContext();
                            } else {
                                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
                            }
                        }else {
                            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
                        }
                    }else {
                        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
                    }
                }else {
                    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
                }
            }else {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
            }
        }else {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (host != null) {
            // With host as the LifecycleOwner, the callback is active only while the activity is
            // at least STARTED, and it is removed when the activity is destroyed.
            host.getOnBackPressedDispatcher().addCallback(host, backCallback);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing on detach keeps a detached page from intercepting back presses, and lets a
        // later attach add the callback again.
        backCallback.remove();
    }

}
