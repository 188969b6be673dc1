package com.fenvaro.common.component.widgets.typhoon;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvaro.weather.R;

/**
 * Stand-in for the typhoon tracker screen of the in-house typhoon library (not in the tree, served
 * by no registry): there is no typhoon source, so it says there is no data.
 */
public class TyphoonActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView empty = new TextView(this);
        empty.setGravity(Gravity.CENTER);
        empty.setTextColor(0xFFFFFFFF);
        empty.setText(R.string.no_data);
        setContentView(empty);
    }
}
