/*
 * Holds a list index and an enabled flag that starts true.
 */
package app.weather.model;

public class PositionHolder {
    public boolean enabled = true;
    public int index = -1;

    public PositionHolder(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
