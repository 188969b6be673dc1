package com.valmerio.commons.moon.param;

/**
 * Units a time result can be expressed in, from seconds up to days.
 */
public enum TimeResultParameter$Unit {

	/** Seconds **/
	SECONDS,

	/** Minutes **/
	MINUTES,

	/** Hours **/
	HOURS,

	/** Days **/
	DAYS

}
