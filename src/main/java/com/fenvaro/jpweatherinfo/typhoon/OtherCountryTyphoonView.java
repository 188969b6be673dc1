/*
 * Shows a country-specific typhoon page inside a fixed layout. The constructor inflates that
 * layout and binds its content container and progress bar, throwing if either id is missing.
 * loadTyphoon maps the country code and device language to a region type, builds the matching
 * TyphoonContentView, puts it in the container, starts its load and shows a tinted spinner. A
 * load-result listener hides the spinner and, on failure, shows a snackbar whose retry action
 * calls loadTyphoon again with the stored arguments. On detach, the hosted content view is
 * released.
 */
package com.fenvaro.jpweatherinfo.typhoon;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;

import com.google.android.material.snackbar.Snackbar;

import java.util.Locale;

import appres.Colors;
import appres.Ids;
import appres.Layouts;

import bindings.TyphoonLayoutBinding;

import commonres.Strings;

import typhoonviews.AsiaTyphoonView;
import typhoonviews.JpTyphoonView;
import typhoonviews.TyphoonContentView;
import typhoonviews.UsTyphoonView;

import webview.BaseWebView;

public class OtherCountryTyphoonView extends LinearLayout {
    /**
     * Region codes returned by getRegionType; loadTyphoon builds no content view for
     * REGION_TYPE_OTHER, so the container keeps whatever it already showed.
     */
    private static final int REGION_TYPE_OTHER = 0;
    private static final int REGION_TYPE_US = 1;
    private static final int REGION_TYPE_TH = 2;
    private static final int REGION_TYPE_KR = 3;
    private static final int REGION_TYPE_VI = 4;
    private static final int REGION_TYPE_JP = 5;

    /**
     * Shared by every instance; when false the country code alone picks the region, so "KR" on an
     * English-language device gives REGION_TYPE_KR instead of REGION_TYPE_OTHER.
     */
    public static boolean matchLanguage=true;
    /**
     * Assigned only when both required child views are found; otherwise the constructor throws.
     */
    public TyphoonLayoutBinding binding;
    /**
     * Last request arguments, kept so the snackbar's retry action can repeat the same load.
     */
    public String countryCode;
    public double latitude,longitude;


    public OtherCountryTyphoonView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Inflated with this as parent so layout params resolve, then added by hand because
        // attachToRoot is false.
        View view = LayoutInflater.from(getContext()).inflate(Layouts.base_cp_other_country_typhoon_layout, this, false);
        addView(view);

        // index always holds the id currently being looked up, so the exception below names the
        // first missing view.
        int index = Ids.div_typhoon_root;
        FrameLayout fl ;

        if ((fl = (FrameLayout)ViewBindings.findChildViewById(view, index)) != null) {
            index = Ids.loading_progress;
            ContentLoadingProgressBar progress;
            if ((progress = (ContentLoadingProgressBar)ViewBindings.findChildViewById(view, index)) != null) {
                binding = new TyphoonLayoutBinding((ConstraintLayout)view, fl,  progress,0);
                return;
            }
        }
        String missingId = view.getResources().getResourceName(index);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));

    }

    /**
     * Checks run in the order JP, US, KR, TH, VN, and the country comparison ignores case, so "jp"
     * with language "ja" gives REGION_TYPE_JP. A null code or language, or any other country,
     * yields REGION_TYPE_OTHER.
     */
    public static int getRegionType(String countryCode){
        String language = Locale.getDefault().getLanguage();
        StringBuilder sb=new StringBuilder();
        sb.append("lg").append(" = ").append(language);
        sb.append(",").append("lc").append(" = ").append(Locale.getDefault().getCountry());
        sb.append(",").append("c").append("=").append(countryCode);
        if(language!=null&&countryCode!=null){
            if(countryCode.equalsIgnoreCase(Locale.JAPAN.getCountry())&&(!matchLanguage||language.equalsIgnoreCase(Locale.JAPAN.getLanguage()))){
                return REGION_TYPE_JP;
            }else if(countryCode.equalsIgnoreCase(Locale.US.getCountry())&&(!matchLanguage||language.equalsIgnoreCase(Locale.US.getLanguage()))){
                return REGION_TYPE_US;
            }else if(countryCode.equalsIgnoreCase(Locale.KOREA.getCountry())&&(!matchLanguage||language.equalsIgnoreCase(Locale.KOREA.getLanguage()))){
                return REGION_TYPE_KR;
            }else if(countryCode.equalsIgnoreCase("TH")&&(!matchLanguage||language.equalsIgnoreCase("th"))){
                return REGION_TYPE_TH;
            }else if(countryCode.equalsIgnoreCase("VN")&&(!matchLanguage||language.equalsIgnoreCase("vi"))){
                return REGION_TYPE_VI;
            }
        }
        return REGION_TYPE_OTHER;
    }

    public static void setIsMatchLanguage(boolean isMatchLanguage) {
        OtherCountryTyphoonView.matchLanguage = isMatchLanguage;
    }
    /**
     * On failure the spinner is hidden and the retry snackbar is shown; on success the spinner is
     * only hidden.
     */
    private void setListener(TyphoonContentView view){
        view.setIOnLoadResultListener(new BaseWebView.OnLoadResultListener() {
            @Override
            public void onLoadFailed() {
                binding. loadingProgress.hide();
                OtherCountryTyphoonView.this.onError();
            }

            @Override
            public void onLoadSucceeded() {
                binding. loadingProgress.hide();
            }
        });
    }
    /**
     * Arguments are stored first so onError can replay them. Only the JP and US views receive
     * coordinates; the Asian view is told which country to show by the index 0, 1 or 2 for KR, TH
     * and VN.
     */
    public final void loadTyphoon(String countryCode,double latitude,double longitude) {
        this.countryCode = countryCode;
        this.latitude = latitude;
        this.longitude = longitude;
        setBackgroundColor(Color.WHITE);
        int regionType = getRegionType(countryCode);
        TyphoonContentView view=null;
        if(regionType == REGION_TYPE_JP) {
            JpTyphoonView viewJp=new JpTyphoonView(getContext());
            view=viewJp;
            viewJp.latitude = latitude;
            viewJp.longitude = longitude;
        }else if(regionType == REGION_TYPE_US){
            UsTyphoonView viewUs=new UsTyphoonView(getContext());
            view=viewUs;
            viewUs.latitude = latitude;
            viewUs.longitude = longitude;
        }else if(regionType == REGION_TYPE_KR){
            AsiaTyphoonView viewKr=new AsiaTyphoonView(getContext(),0);
            view=viewKr;
        }else if(regionType == REGION_TYPE_TH){
            AsiaTyphoonView viewTh=new AsiaTyphoonView(getContext(),1);
            view=viewTh;
        }else if(regionType == REGION_TYPE_VI){
            AsiaTyphoonView viewVi=new AsiaTyphoonView(getContext(),2);
            view=viewVi;
        }
        if(null!=view){
            // Clears any previous content view so only one child is hosted, which
            // onDetachedFromWindow relies on when it checks child 0.
            binding.divTyphoonRoot.removeAllViews();
            LayoutParams lp=new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            binding.divTyphoonRoot.addView(view, lp);

            view.load();
            setListener(view);
            // MULTIPLY tints the indeterminate spinner drawable with the app's loading color.
            binding.loadingProgress.getIndeterminateDrawable().setColorFilter(getResources().getColor(Colors.base_jp_detail_loading_color), PorterDuff.Mode.MULTIPLY);
            binding.loadingProgress.show();
        }


    }
    private void onError() {
        // LENGTH_INDEFINITE keeps the message on screen until the retry action dismisses it.
        Snackbar snackbar=Snackbar.make(binding.getRoot(), getResources().getString(Strings.fenvaro_fail_to_load), Snackbar.LENGTH_INDEFINITE);
        snackbar.setActionTextColor(Color.WHITE);
        snackbar.setAction(getResources().getString(Strings.co_try_again), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snackbar.dismiss();
                // Reloading replaces the content view and shows the spinner again.
                loadTyphoon(countryCode,latitude,longitude);
            }
        });
        snackbar.show();
    }
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases only the first child, which is the current content view because loadTyphoon
        // empties the container before adding one.
        if(binding.divTyphoonRoot.getChildCount()>0){
            View childAt = binding.divTyphoonRoot.getChildAt(0);
            if(childAt instanceof TyphoonContentView){
                ((TyphoonContentView) childAt).release();
            }
        }

    }



}
