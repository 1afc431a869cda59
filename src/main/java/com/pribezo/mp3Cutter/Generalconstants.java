/*
 * Shared static state: the ad key used for both ad views, and whether the rating popup has already
 * shown in this process.
 */
package com.pribezo.mp3Cutter;

public class Generalconstants {
	public static String key="YOUR_ADMOB_PUBLISHER_ID";
	public static boolean isShown=false;

}
