/*
 * Runs a launch screen that either asks for privacy consent or briefly waits for an ad before it
 * opens the subclass's target activity. onCreate styles the window and reads the subclass's
 * permission and skip-ads answers. It then picks an ad interval, runs the initParams hook and
 * initialises AdManager. After that, GiftUtils.checkLaunchState chooses between the consent screen
 * and a countdown timer. The start button, the timer and showAds all end by calling
 * UMConfigure.init, intentToActivity and finish.
 */
package net.fenvaro.android.xmlparser.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;

import com.umeng.commonsdk.UMConfigure;

import java.util.Locale;

import promotion.GiftUtils;
import promotion.ads.AdManager;
import promo.sdk.res.R;

import net.fenvaro.android.xmlparser.PrivacyActivity;
import net.fenvaro.android.xmlparser.application.AbstractApplication;

public abstract class AbstractLaunchActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Given to AdManager.init when the application's store() is non-zero. The value 4 below is
     * used otherwise, or when the application is not an AbstractApplication.
     */
    private static final int MAINLAND_DEFAULT_INTERSTITIAL_AD_SHOW_INTERVAL = 6;

    private final static int GOOGLE_DEFAULT_INTERSTITIAL_AD_SHOW_INTERVAL = 4;

    public RelativeLayout mContainer;
    public Button mStartButton;
    public LinearLayout mPrivacyLayout;
    public AppCompatCheckBox mCheckBox;
    /**
     * Both are computed once in onCreate from the subclass hooks, then read later by the timer,
     * showAds and onClick.
     */
    private boolean mIsPermissionGranted = false;
    private boolean mIsEnterWithoutAds = false;
    /**
     * Created only on the ad-waiting path and stays null on the consent path, which is why
     * onDestroy checks for null.
     */
    private CountDownTimer mCountDownTimer;
    public boolean mIsReloadAds = true;

    /**
     * Timer bounds in milliseconds: the timer runs for mMaxLastTime, and onTick shows no ad before
     * mMinLastTime has passed. initParams may change both before the timer is built.
     */
    public long mMaxLastTime = 2500;
    public long mMinLastTime = 1000;

    /**
     * Overwritten in onCreate just before initParams runs, so only an initParams override can hand
     * AdManager.init a different interval.
     */
    public int mAdShowInterval = GOOGLE_DEFAULT_INTERSTITIAL_AD_SHOW_INTERVAL;
    public boolean mLightStatusBar = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the launcher's main intent brings an existing task to the front, this instance
        // finishes at once and skips the launch flow.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0){
            if (Intent.ACTION_MAIN.equals(getIntent().getAction())) {
                finish();
                return;
            }
        }

        // Holds GiftUtils.shouldShowPrivacy's answer. The callback below shows the consent screen
        // only when this and different are both true.
        boolean isEULAAgree = GiftUtils.shouldShowPrivacy(this);

        // From Lollipop the navigation bar is transparent and the layout is drawn behind it. From
        // P, content may also extend into short-edge display cutouts. KitKat only gets a
        // translucent navigation bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            );
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(Color.TRANSPARENT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.layoutInDisplayCutoutMode =
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(lp);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
            );
        }

        mIsPermissionGranted = isPermissionGranted();
        mIsEnterWithoutAds = isEnterWithoutAds();
        // Example: store() returning 0 gives an interval of 4, and any other value gives 6.
        if (getApplication() instanceof AbstractApplication) {
            mAdShowInterval = ((AbstractApplication) getApplication()).store() != 0 ? MAINLAND_DEFAULT_INTERSTITIAL_AD_SHOW_INTERVAL : GOOGLE_DEFAULT_INTERSTITIAL_AD_SHOW_INTERVAL;
        } else {
            mAdShowInterval = GOOGLE_DEFAULT_INTERSTITIAL_AD_SHOW_INTERVAL;
        }

        // Runs after the defaults above and before AdManager.init, so fields a subclass changes
        // here reach both the ad manager and the timer.
        initParams();

        // 初始化广告
        AdManager.getInstance().init(this, mAdShowInterval, mIsReloadAds);

        final boolean finalIsEULAAgree = isEULAAgree;
        // The consent branch inflates the layout. The timer branch never calls setContentView and
        // simply waits.
        GiftUtils.checkLaunchState(this, different -> {
            if (different && finalIsEULAAgree) {
                setContentView(getLayoutId());
                initView();
                // setContentView has just inflated fresh views, so this returns without animating
                // only when the layout itself already shows either view.
                if (mPrivacyLayout.getVisibility() == View.VISIBLE || mStartButton.getVisibility() == View.VISIBLE)
                    return;

                mStartButton.setVisibility(View.VISIBLE);
                mPrivacyLayout.setVisibility(View.VISIBLE);
                Animation alphaAnimation = AnimationUtils.loadAnimation(this, R.anim.launch_alpha);
                mStartButton.startAnimation(alphaAnimation);
                mPrivacyLayout.startAnimation(alphaAnimation);

            } else {
                // Ticks every 200 ms for mMaxLastTime. With the defaults 2500 and 1000, a loaded
                // ad can be shown once millisUntilFinished is at most 1500, about one second in.
                // If no ad has been shown by then, onFinish shows a loaded ad or enters directly.
                mCountDownTimer = new CountDownTimer(mMaxLastTime, 200) {
                    // Set before showAds runs, so later ticks and onFinish cannot show a second
                    // ad.
                    public boolean adShown = false;

                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (mIsEnterWithoutAds || adShown) return;
                        if (millisUntilFinished <= mMaxLastTime - mMinLastTime && AdManager.getInstance().isAdLoaded()) {
                            // Cancelling stops further ticks and the onFinish call before showAds
                            // leaves the activity.
                            mCountDownTimer.cancel();
                            adShown = true;
                            showAds();
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (adShown) return;
                        if (!mIsEnterWithoutAds && AdManager.getInstance().isAdLoaded()) {
                            showAds();
                        } else {
                            UMConfigure.init(getApplicationContext(), null, null, UMConfigure.DEVICE_TYPE_PHONE, null);
                            intentToActivity();
                            finish();
                        }
                    }
                };

                mCountDownTimer.start();
            }

        });
    }

    /**
     * With permissions granted, the target activity starts before the ad shows and this activity
     * finishes at once. Otherwise, entering the app waits until AdManager runs the callback.
     */
    private void showAds() {
        if (mIsPermissionGranted) {
            UMConfigure.init(getApplicationContext(), null, null, UMConfigure.DEVICE_TYPE_PHONE, null);
            intentToActivity();
            AdManager.getInstance().showAd();
            finish();
        } else {
            AdManager.getInstance().showAdWithCallback(() -> {
                UMConfigure.init(getApplicationContext(), null, null, UMConfigure.DEVICE_TYPE_PHONE, null);
                intentToActivity();
                finish();
            });
        }
    }

    /**
     * Each time the window regains focus, this reapplies fullscreen, hidden navigation and sticky
     * immersive mode on top of the layout flags set in onCreate.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|
                    View.SYSTEM_UI_FLAG_FULLSCREEN|
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * Subclasses may return another layout, but initView still looks up the same view ids in it.
     */
    public int getLayoutId() {
        return R.layout.activity_launch_layout;
    }

    public void initParams() {

    }

    /**
     * Must run after setContentView. Until then the view fields stay null, and onClick and
     * onCheckedChanged dereference them.
     */
    public void initView() {
        mContainer = findViewById(R.id.container);
        mPrivacyLayout = findViewById(R.id.privacy_layout);
        mCheckBox = findViewById(R.id.agree_check);
        TextView mPrivacyText = findViewById(R.id.privacy_text);
        mStartButton = findViewById(R.id.start_btn);

        //设置“隐私条款”为下划线
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        String privacyString = this.getString(R.string.privacy_hint);
        spannableStringBuilder.append(privacyString);
        spannableStringBuilder.setSpan(new UnderlineSpan(), 0, privacyString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mPrivacyText.setText(spannableStringBuilder);

        mPrivacyLayout.setOnClickListener(this);
        mStartButton.setOnClickListener(this);
        mPrivacyText.setOnClickListener(this);
        mCheckBox.setOnCheckedChangeListener(this);
        // The negated attribute matches the unchecked state. The rows pair in order with the
        // colours below, so unchecked gets the first colour.
        int[][] states = new int[][] {
                new int[] { -android.R.attr.state_checked }, // unchecked
                new int[] { android.R.attr.state_checked } // checked
        };

        int[] colors = new int[] {
                ContextCompat.getColor(this, R.color.launch_check_unchecked_color),
                ContextCompat.getColor(this, R.color.launch_check_checked_color)
        };

        ColorStateList colorStateList = new ColorStateList(states, colors);
        CompoundButtonCompat.setButtonTintList(mCheckBox, colorStateList);
        // The button starts enabled only if the box is already checked. Later changes arrive
        // through onCheckedChanged.
        mStartButton.setEnabled(mCheckBox.isChecked());
    }

    /**
     * Returns true when no permissions are requested or the device is below Android M, where
     * runtime checks do not apply. Otherwise it returns false at the first permission that is not
     * granted.
     */
    public boolean isPermissionGranted() {
        String[] permissions = getPermissions();
        if (permissions == null || permissions.length == 0) {
            return true;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public abstract String[] getPermissions();

    public abstract boolean isEnterWithoutAds();

    public abstract Class getActivityClass();

    /**
     * Only the agree box is handled. Checking it enables the start button with the enabled colour,
     * and unchecking it disables the button with the other colour.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.agree_check) {
            mStartButton.setEnabled(isChecked);
            int color = isChecked? ContextCompat.getColor(this, R.color.launch_btn_enable_color) : ContextCompat.getColor(this, R.color.launch_btn_unable_color);
            mStartButton.setTextColor(color);
        }
    }

    /**
     * Starts getActivityClass() with no transition animation. Every caller finishes this activity
     * afterwards.
     */
    public void intentToActivity() {
        Intent launchIntent = new Intent(AbstractLaunchActivity.this, getActivityClass());

        startActivity(launchIntent);
        overridePendingTransition(0, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops pending ticks, so the timer cannot show an ad or start the target after
        // destruction.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.start_btn) {
            // Clears the value that onCreate reads through shouldShowPrivacy, before leaving by
            // either branch.
            GiftUtils.setShowPrivacy(this, false);
            if (!mIsEnterWithoutAds && AdManager.getInstance().isAdLoaded()) {
                showAds();
            } else {
                UMConfigure.init(getApplicationContext(), null, null, UMConfigure.DEVICE_TYPE_PHONE, null);
                intentToActivity();
                finish();
            }
        } else if (v.getId() == R.id.privacy_layout) {
            // Tapping anywhere in the privacy row toggles the box, which in turn fires
            // onCheckedChanged.
            mCheckBox.toggle();
        } else if (v.getId() == R.id.privacy_text) {
            try {
                // The page is chosen by the default locale's country: "CN" gets one address, and
                // every other country gets the other.
                String url = TextUtils.equals(Locale.getDefault().getCountry().toUpperCase(), "CN") ? "https://policy.example/cn/privacy.txt" : "http://policy.example/protocol/privacy.txt";
                PrivacyActivity.startActivity(this, url, mLightStatusBar);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
