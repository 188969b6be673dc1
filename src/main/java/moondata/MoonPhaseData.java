/*
 * Collects the values computed for one moment on the moon page: rise, set, age, phase and the list
 * of labelled rows.
 */
package moondata;

import com.fenvaro.jpweatherinfo.moon_phase.MoonCalculator;

import java.util.ArrayList;

import moonadapter.MoonDayItem;

/** The moon data shown for one instant: rise and set (0 when none), age, phase and the info rows. */
public class MoonPhaseData {
    public final ArrayList<MoonDayItem> items = new ArrayList<>();
    public final MoonCalculator calculator = new MoonCalculator(12, null);
    public long moonRiseTime;
    public long moonSetTime;
    public int moonAge;
    public int phase;

    public void addItem(String title, String value) {
        // Appends in call order, duplicates included; nothing here ever clears the list.
        items.add(new MoonDayItem(title, value));
    }
}
