/*
 * Connects report results to the card. On success it reads back the update time that
 * ReportPresenter stored just before the call, hides the spinner and shows the alerts as rows of a
 * VolcanoListAdapter. On failure it only hides the spinner, so the list stays as it was.
 */
package reportui;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.fenvaro.jpweatherinfo.japan.report.CpJpWeatherReportCard;

import java.util.List;

import ixsanix.app.weather.base.entities.WeatherAlertEntity;
import prefs.UpdateTimePrefs;
import reportdata.ReportPresenter;
import volcanoui.VolcanoListAdapter;

/** Fills the report card's list and records the update time it shows. */
public class ReportCardCallback implements ReportPresenter.Callback {
    public final CpJpWeatherReportCard card;

    public ReportCardCallback(CpJpWeatherReportCard card) {
        this.card = card;
    }

    @Override
    public void onReportsLoaded(List<WeatherAlertEntity> reports) {
        card.lastUpdateTime = UpdateTimePrefs.getReportUpdateTime(card.getContext());
        card.binding.loadingProgress.hide();
        // Every success sets a new layout manager and adapter, replacing any earlier list.
        card.binding.rvList.setLayoutManager(new LinearLayoutManager(card.getContext()));
        card.binding.rvList.setAdapter(new VolcanoListAdapter(VolcanoListAdapter.reportRows(reports)));
    }

    @Override
    public void onReportsFailed() {
        card.binding.loadingProgress.hide();
    }
}
