package fenvaro.lib.weather.ui_helper.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenvaro.weather.R;

import uihelper.AppUtils;

public class PlatinumPromoteActivity extends AppCompatActivity {

    // data
    public String platinumPkgName;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Callers must pass extras; an empty or missing package name ends the screen before any
        // view work.
        Bundle data = getIntent().getExtras();
        platinumPkgName = data.getString("platinumPkgName");

        if (TextUtils.isEmpty(platinumPkgName)) {
            finish();
            return;
        }

        Window window = getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);

        window.setBackgroundDrawableResource(data.getInt("bgId"));

        int systemUIVisibility = window.getDecorView().getSystemUiVisibility();
        boolean bgLight = data.getBoolean("bgLight");
        if (bgLight) {
            // Light bars give dark icons; for example, a white background needs bgLight set to
            // true so the status icons stay visible.
            systemUIVisibility = systemUIVisibility | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;//flag_light_status_bar=0x2000
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                systemUIVisibility = systemUIVisibility | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR; // flag_light_navigation_bar=0x00000010,    api>=26
            }
            // Flags are reapplied only when bgLight is set; otherwise the layout flags set above
            // stay unchanged.
            window.getDecorView().setSystemUiVisibility(systemUIVisibility);
        }

        setContentView(R.layout.base_activity_platinum_promote);
        AppCompatImageView fg = findViewById(R.id.base_platinum_fg);
        fg.setImageResource(data.getInt("fgId"));
        AppCompatImageView platinumIcon = findViewById(R.id.base_platinum_iv_platinum_icon);
        platinumIcon.setImageResource(data.getInt("platinumIcon"));
        // With a ratio such as "1:1", a height of 0 lets ConstraintLayout compute the height from
        // the width using dimensionRatio.
        if (data.containsKey("platinumIconRatio")) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) platinumIcon.getLayoutParams();
            params.dimensionRatio = data.getString("platinumIconRatio");
            params.height = 0;
            platinumIcon.setLayoutParams(params);
        }

        View btnGotoPlayStore = findViewById(R.id.base_platinum_btn_goto_play_store);
        btnGotoPlayStore.setBackgroundResource(data.getInt("purchaseBg"));
        btnGotoPlayStore.setOnClickListener(v -> {
            if (AppUtils.isFastClick()) return;
            Uri uri = Uri.parse("market://details?id=" + platinumPkgName);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            if (getPackageManager().getLaunchIntentForPackage("com.android.vending") != null) {
                intent.setPackage("com.android.vending");
            }
            startActivity(intent);
            // Closing here means that returning from the store goes back to the screen before this
            // one.
            finish();
        });

        AppCompatImageView btnBack = findViewById(R.id.base_platinum_btn_back);
        btnBack.setImageResource(data.getInt("backIcon"));
        btnBack.setBackgroundResource(data.getInt("backBg"));
        btnBack.setOnClickListener(v -> {
            if (AppUtils.isFastClick()) return;
            finish();
        });
    }
}
