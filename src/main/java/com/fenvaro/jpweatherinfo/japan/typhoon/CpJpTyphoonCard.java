/*
 * A LinearLayout card that inflates the typhoon card layout and only checks it: the image view
 * must be present, or a NullPointerException names the missing id.
 */
package com.fenvaro.jpweatherinfo.japan.typhoon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;
import androidx.constraintlayout.widget.ConstraintLayout;

import res.Ids;
import res.Layouts;

public class CpJpTyphoonCard extends LinearLayout {

    public CpJpTyphoonCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(getContext())
                .inflate(Layouts.base_cp_typhoon_card, this, false);
        this.addView(view);
        int i = Ids.iv_typhoon;
        View rootView = view;
        ImageView iv_typhoon = ViewBindings.findChildViewById(rootView, i);
        if (iv_typhoon == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
        }
        // The cast throws ClassCastException if the inflated root is not a ConstraintLayout.
        ConstraintLayout rootView1 = (ConstraintLayout) rootView;
    }

}
