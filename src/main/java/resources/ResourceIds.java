package resources;

/**
 * Holds a single fixed resource id assigned once at class load.
 */
public final class ResourceIds {

	public final static int resourceId;

	static
	{
		resourceId = 2130969380;
	}

}
