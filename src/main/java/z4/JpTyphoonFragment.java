/*
 * Builds a typhoon page view and shows the map at the longitude and latitude taken from the
 * fragment arguments. requireArguments throws when none were set, and an absent key reads as 0.0.
 */
package z4;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.fenvaro.jpweatherinfo.japan.typhoon.CpJpTyPhoonPage;

/** The agency's typhoon map around the arguments' place. */
public class JpTyphoonFragment extends Fragment {
    public CpJpTyPhoonPage page;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        page = new CpJpTyPhoonPage(requireContext(), null);
        Bundle args = requireArguments();
        page.showTyphoon(args.getDouble("KEY_LONGITUDE"), args.getDouble("KEY_LATITUDE"));
        return page;
    }
}
