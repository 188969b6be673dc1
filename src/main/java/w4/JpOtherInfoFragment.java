/*
 * Builds a map info page view and loads it from the fragment arguments: the page type, longitude
 * and latitude under the KEY_ keys. requireArguments throws when no arguments were set, and a
 * missing key reads as 0.
 */
package w4;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.fenvaro.jpweatherinfo.japan.other.CpJpOtherWeatherInfoPage;

/** The agency map page of the arguments' page type, at the arguments' place. */
public class JpOtherInfoFragment extends Fragment {
    public CpJpOtherWeatherInfoPage page;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        page = new CpJpOtherWeatherInfoPage(requireContext(), null);
        Bundle args = requireArguments();
        page.loadMapPage(args.getInt("KEY_PAGE_TYPE"), args.getDouble("KEY_LONGITUDE"), args.getDouble("KEY_LATITUDE"));
        return page;
    }
}
