/*
 * Mutable data holder. Only the label and the two values are set by the constructor, so labelWidth
 * and both from values start at 0 until the chart sets them.
 */
package chartmodel;

/**
 * One row of the two-sided bar chart: a label and a percentage on each side. The from values are
 * where the bars start their animation.
 */
public class BarItem {
    public String label;
    public int labelWidth;
    public float leftValue;
    public float rightValue;
    public float fromLeftValue;
    public float fromRightValue;

    public BarItem(String label, float leftValue, float rightValue) {
        this.label = label;
        this.leftValue = leftValue;
        this.rightValue = rightValue;
    }
}
