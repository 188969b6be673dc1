/*
 * An immutable pair of title and value strings, making up one info row.
 */
package moonadapter;

/** One row of the moon page's info list: a label and its value. */
public class MoonDayItem {
    public final String title;
    public final String value;

    public MoonDayItem(String title, String value) {
        this.title = title;
        this.value = value;
    }
}
