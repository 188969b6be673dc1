/*
 * An immutable pair of an icon id and a title, both fixed at construction.
 */
package app.weather.base.core.model;

/**
 * One notification style in the style list: its preview icon and its name.
 */
public class NotificationItem {
    public final int iconId;
    public final String title;

    public NotificationItem(int iconId, String title) {
        this.iconId = iconId;
        this.title = title;
    }
}
