/*
 * Shares one day/night flag as LiveData; its value is null until first set, so observers hear
 * nothing before then.
 */
package s3;

import androidx.lifecycle.MutableLiveData;

/** Whether the main screen's background shows day (true) or night; the screens observe it. */
public final class DayNightHolder {
    public static final MutableLiveData<Boolean> liveData = new MutableLiveData<>();
}
