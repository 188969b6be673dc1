/*
 * Applies a quake list result to the volcano card. On success it reads the saved update time,
 * hides the spinner and installs a new list adapter. On failure it only hides the spinner, and any
 * earlier list stays in place.
 */
package volcanoui;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.fenvaro.jpweatherinfo.japan.volcano.CpJpVolcanoEarthQuakeInfoCard;

import java.util.List;

import prefs.UpdateTimePrefs;
import volcanodata.Quake;
import volcanodata.VolcanoPresenter;

/** Fills the volcano card's list and records the update time it shows. */
public class VolcanoCardCallback implements VolcanoPresenter.Callback {
    public final CpJpVolcanoEarthQuakeInfoCard card;

    public VolcanoCardCallback(CpJpVolcanoEarthQuakeInfoCard card) {
        this.card = card;
    }

    @Override
    public void onQuakesLoaded(List<Quake> quakes) {
        // Reads the time from settings rather than from the quakes, which works because the
        // presenter saves it before posting this callback.
        card.lastUpdateTime = UpdateTimePrefs.getVolcanoUpdateTime(card.getContext());
        card.binding.loadingProgress.hide();
        card.listAdapter = new VolcanoListAdapter(VolcanoListAdapter.quakeRows(card.getContext(), quakes));
        card.binding.rvList.setLayoutManager(new LinearLayoutManager(card.getContext()));
        card.binding.rvList.setAdapter(card.listAdapter);
    }

    @Override
    public void onQuakesFailed() {
        card.binding.loadingProgress.hide();
    }
}
