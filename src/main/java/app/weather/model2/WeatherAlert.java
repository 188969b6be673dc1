/*
 * Immutable weather alert for a city: colour, priority, title, description and the read and post
 * flags are fixed at construction, so a changed flag means a new instance.
 */
package app.weather.model2;

public class WeatherAlert {
	public final int id;
	public final int cityId;// 城市id
	public final int color;
	public final String title;// 预警标题
	public final String description;// 预警摘要
	public final int priority;
	public final boolean read;
	public final boolean post;

	public WeatherAlert(int id, int cityId, int color, String title, String description, int priority, boolean read, boolean post) {
		this.id = id;
		this.cityId = cityId;
		this.color = color;
		this.title = title;
		this.description = description;
		this.priority = priority;
		this.read = read;
		this.post = post;
	}
}
