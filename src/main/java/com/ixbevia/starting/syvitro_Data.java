package com.ixbevia.starting;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds the app lists loaded by the splash. addd is the address of the app list XML; the system
 * property syvitro.applist points it elsewhere, e.g. at a server on this machine.
 */
public class syvitro_Data {

	public static String addd = System.getProperty("syvitro.applist",
			"https://apps.example/applist.xml");

	static ArrayList<HashMap<String, String>> slide;
	static ArrayList<HashMap<String, String>> round;

	public static void setSlide(ArrayList<HashMap<String, String>> list) {
		slide = list;
	}

	public static void setround(ArrayList<HashMap<String, String>> list) {
		round = list;
	}
}
