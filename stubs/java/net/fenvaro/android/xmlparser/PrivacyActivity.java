package net.fenvaro.android.xmlparser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for the promotion SDK's privacy-policy screen (not in the tree): a WebView on the given
 * policy address, or on the policy address the launch screen uses when none is given.
 */
public class PrivacyActivity extends AppCompatActivity {
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_LIGHT_STATUS_BAR = "light_status_bar";

    public static void startActivity(Context context, String url, boolean lightStatusBar) {
        Intent intent = new Intent(context, PrivacyActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_LIGHT_STATUS_BAR, lightStatusBar);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra(EXTRA_LIGHT_STATUS_BAR, false)) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        WebView webView = new WebView(this);
        setContentView(webView);
        String url = getIntent().getStringExtra(EXTRA_URL);
        webView.loadUrl(url != null ? url : "http://policy.example/protocol/privacy.txt");
    }
}
