/*
 * Prepares a Japan-specific city picker: it switches the app's resources and the process default
 * locale to Japanese, styles the shared city list view's adapter, and then either shows a list the
 * view already holds or loads one off the main thread with RxJava. It also shows and hides a
 * styled loading dialog kept in loadingDialog, and follows day/night changes published through
 * DayNightHolder.liveData.
 */
package com.fenvaro.weather.ui.parts.search;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;


import com.fenvaro.common.component.activity.jp_city.CitySelectedListener;
import com.fenvaro.common.component.activity.jp_city.JpCityListSelectView;
import com.fenvaro.common.component.activity.jp_city.JpCitySelectBaseActivity;

import s3.DayNightHolder;

import forecast.weather.R;

import java.util.Locale;

import jpcity.CityListAdapter;
import jpcity.CityListLoadTask;
import jpcity.CityListLoadedConsumer;
import jpcity.LoadErrorConsumer;

import loading.LoadingDialog;

import base.BaseActivity.DayNightObserver;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class JapanCitySelectActivity extends JpCitySelectBaseActivity {

    public LoadingDialog loadingDialog;

    @Override
	public final void initWindow() {
        getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent));
        // The observer is tied to this activity's lifecycle, so day/night updates stop reaching it
        // once the activity is destroyed.
        DayNightHolder.liveData.observe(this, new DayNightObserver(this));
	}

    @Override
	public final void initCityList() {
		// 日本の都市選択用のlocale
		Locale locale = Locale.JAPAN;
		Resources resources = getResources();
		Configuration configuration = resources.getConfiguration();
		configuration.locale = locale;
		getBaseContext().getResources().updateConfiguration(configuration,null);
		// Locale.setDefault changes the default for the whole process, and
		// SearchCityActivity.initView reads that default to decide whether to show its Japan city
		// entry.
		Locale.setDefault(locale);

		// 日本の都市選択
		JpCityListSelectView cityView = (JpCityListSelectView) binding.cityListView;
		CitySelectedListener listener = new CitySelectedListener(this);
		CityListAdapter adapter = cityView.adapter;
		int textColor = cityView.getResources().getColor(R.color.white_FFFFFF);
		int secondaryTextColor = cityView.getResources().getColor(R.color.white_33FFFFFF);
		adapter.textColor = textColor;
		adapter.textSize = 18;
		adapter.secondaryTextColor = secondaryTextColor;
		adapter.notifyDataSetChanged();
		cityView.listener = listener;
		// A list kept from an earlier load is shown at once. Otherwise the callable runs on the io
		// scheduler, CityListLoadedConsumer receives the result on the main thread, and any
		// failure goes to LoadErrorConsumer.
		if (cityView.cityList != null) {
			cityView.showCityList();
		} else {
			Log.d("kwb-tag", "start");
			// load the city list in the background and deliver it on the main thread
			CityListLoadTask loadTask = new CityListLoadTask(cityView);
			Single.fromCallable(loadTask).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CityListLoadedConsumer(cityView), new LoadErrorConsumer());
		}
		// When this method runs on the main thread, the loaded list is posted back to that thread,
		// so it reaches the consumer only after this flag is set.
		cityView.multiLevelEnabled = true;
	}

	@Override
	public final void showLoadingDialog(int titleResId) {
		// Showing a dialog through a destroyed activity's fragment manager would fail, so calls
		// that arrive late are dropped.
		if (isDestroyed()) {
			return;
		}
		loadingDialog = new LoadingDialog();
		loadingDialog.customBackgroundResId = R.drawable.shape_dialog_loading_bg;
		loadingDialog.colorResId = R.color.blue_4FB6F0;
		loadingDialog.progressBackgroundColorResId = R.color.black_80000000;
		loadingDialog.titleResId = titleResId;
		loadingDialog.show(getSupportFragmentManager(), "dialog-japan");
	}

	@Override
	public final void dismissLoadingDialog() {
		try {
			// needDismiss is set before dismiss(). The field is cleared on both the normal and the
			// failing path, so a second call does nothing.
			if (loadingDialog != null) {
				loadingDialog.needDismiss = true;
				loadingDialog.dismiss();
				loadingDialog = null;
			}
		} catch (Throwable throwable) {
			throwable.printStackTrace();
			loadingDialog = null;
		}
	}

}
