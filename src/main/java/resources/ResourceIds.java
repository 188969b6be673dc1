/*
 * Holds two static int constants, one of them a drawable resource reference.
 */
package resources;

public final class ResourceIds {

	public final static int resourceId;

	public final static int ic_library_sun_icon = com.fenvaro.weather.R.drawable.ic_library_sun_icon;

	static
	{
		resourceId = 2130969380;
	}

}
