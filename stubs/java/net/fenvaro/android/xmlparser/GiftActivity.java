package net.fenvaro.android.xmlparser;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import promo.sdk.res.R;

/**
 * Stand-in for the promotion SDK's recommended-apps screen (not in the tree). There is no
 * promotion server, so it says that nothing is on offer.
 */
public class GiftActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText(R.string.promo_no_recommended_apps);
        setContentView(text);
    }
}
