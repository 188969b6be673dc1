/*
 * A RecyclerView subclass that adds no behavior; its one constructor passes context and attributes
 * straight to RecyclerView for layout inflation.
 */
package com.fenvaro.weather.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class HRecyclerViewAtCoordinator extends RecyclerView {


    public HRecyclerViewAtCoordinator(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

}
