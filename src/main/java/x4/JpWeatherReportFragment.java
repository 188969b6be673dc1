/*
 * Loads the current city's weather reports into a list and opens a tapped report in a web panel.
 * onCreateView sets the presenter's city, shows the list spinner and requests the data, and the
 * presenter answers through this fragment's Callback methods. The loaded list is kept so a tapped
 * position can index back into it. The web view is built on the first tap and reused after that;
 * each tap shows the panel and a spinner until the page ends.
 */
package x4;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.fragment.app.Fragment;

import com.fenvaro.jpweatherinfo.japan.report.CpJpWeatherReportPage;

import java.util.List;

import base.BaseActivity;
import forecast.weather.R;
import ixsanix.app.weather.base.entities.WeatherAlertEntity;
import reportdata.ReportPresenter;
import reportui.ReportWebView;
import volcanoui.VolcanoListAdapter;
import webview.BaseWebView;

/**
 * The weather reports of the screen's city in a list; a tap opens the report's web page in the
 * detail panel, which the back key closes.
 */
public class JpWeatherReportFragment extends Fragment implements ReportPresenter.Callback {
    public CpJpWeatherReportPage page;
    public List<WeatherAlertEntity> reports;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        page = new CpJpWeatherReportPage(requireActivity(), null);
        // The city must be set before requestData is called. The cast requires the host activity
        // to be a BaseActivity.
        page.presenter.city = ((BaseActivity<?>) requireActivity()).getCityWeather();
        page.binding.loadingListProgress.show();
        page.presenter.requestData(requireContext(), this);
        return page;
    }

    @Override
    public void onReportsLoaded(List<WeatherAlertEntity> reports) {
        this.reports = reports;
        page.binding.loadingListProgress.hide();
        VolcanoListAdapter adapter = new VolcanoListAdapter(VolcanoListAdapter.reportRows(reports));
        adapter.itemClickListener = this::openReport;
        page.binding.rvList.setLayoutManager(new LinearLayoutManager(page.getContext()));
        page.binding.rvList.setAdapter(adapter);
        // The source line comes from the first report only, and only when there is one with a
        // source; otherwise the text is left as it was.
        if (!reports.isEmpty() && reports.get(0).getSourceText() != null) {
            page.binding.dataComeFrom.setText(page.getContext().getString(R.string.weather_jp_data_come_from, reports.get(0).getSourceText()));
        }
    }

    @Override
    public void onReportsFailed() {
        page.binding.loadingListProgress.hide();
    }

    /** Shows the report's page (its mobile page where it has one) in the detail panel. */
    public void openReport(int position) {
        WeatherAlertEntity report = reports.get(position);
        // Created lazily and reused, so the view and its load listener are added to the panel only
        // once.
        if (page.webView == null) {
            page.webView = new ReportWebView(page.getContext());
            page.binding.webParent.addView(page.webView);
            page.webView.setIOnLoadResultListener(new BaseWebView.OnLoadResultListener() {
                @Override
                public void onLoadFailed() {
                    page.binding.loadingDetailProgress.hide();
                }

                @Override
                public void onLoadSucceeded() {
                    page.binding.loadingDetailProgress.hide();
                }
            });
        }
        page.binding.detailRoot.setVisibility(View.VISIBLE);
        page.binding.loadingDetailProgress.show();
        page.webView.loadUrl(report.getWebMobileLink() != null ? report.getWebMobileLink() : report.getWebLink());
        // Turned on only once a report is open, so the back key acts on the panel.
        page.backCallback.setEnabled(true);
    }
}
