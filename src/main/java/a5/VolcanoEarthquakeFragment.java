/*
 * Lists earthquakes loaded by the page's presenter and opens one in a detail panel when tapped.
 * onCreateView builds the page, shows its spinner and asks the presenter for data, with this
 * fragment as the callback. onQuakesLoaded keeps the quakes, builds display rows from them and
 * installs an adapter whose clicks go to openQuake. onQuakesFailed only hides the spinner. The
 * quakes and rows lists share indices.
 */
package a5;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.fenvaro.jpweatherinfo.japan.volcano.CpJpVolcanoEarthQuakeInfoPage;

import java.util.List;
import java.util.Locale;

import volcanodata.Quake;
import volcanodata.VolcanoPresenter;
import volcanoui.VolcanoListAdapter;

/**
 * The weather agency's latest earthquakes in a list; a tap shows the quake's report in the
 * detail panel, which the back key closes.
 */
public class VolcanoEarthquakeFragment extends Fragment implements VolcanoPresenter.Callback {
    public CpJpVolcanoEarthQuakeInfoPage page;
    public List<Quake> quakes;
    /**
     * Indexed in step with quakes, because openQuake reads both lists at the same position.
     */
    public List<String[]> rows;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        page = new CpJpVolcanoEarthQuakeInfoPage(requireActivity(), null);
        page.binding.loadingListProgress.show();
        // The presenter answers through onQuakesLoaded or onQuakesFailed, and both hide the
        // spinner shown above.
        page.presenter.requestData(requireContext(), this);
        return page;
    }

    @Override
    public void onQuakesLoaded(List<Quake> quakes) {
        this.quakes = quakes;
        rows = VolcanoListAdapter.quakeRows(page.getContext(), quakes);
        page.binding.loadingListProgress.hide();
        VolcanoListAdapter adapter = new VolcanoListAdapter(rows);
        adapter.itemClickListener = this::openQuake;
        page.binding.rvList.setLayoutManager(new LinearLayoutManager(page.getContext()));
        page.binding.rvList.setAdapter(adapter);
    }

    @Override
    public void onQuakesFailed() {
        page.binding.loadingListProgress.hide();
    }

    /** Shows the quake's title (in Japanese only where the device is) over its row and time. */
    public void openQuake(int position) {
        Quake quake = quakes.get(position);
        // Only language codes are compared, so a default of ja_JP and a default of plain ja both
        // count as Japanese.
        boolean japanese = Locale.JAPANESE.getLanguage().equals(Locale.getDefault().getLanguage());
        page.binding.title.setText(japanese || quake.en_ttl == null ? quake.ttl : quake.en_ttl);
        page.binding.description.setText(rows.get(position)[0] + "\n" + quake.at);
        page.binding.detailRoot.setVisibility(View.VISIBLE);
        // Turned on only after the panel is visible.
        page.backCallback.setEnabled(true);
    }
}
