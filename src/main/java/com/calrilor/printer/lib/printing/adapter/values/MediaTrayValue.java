/*
 * Maps lowercase string keys to the standard javax.print MediaTray constants, so a tray name from
 * configuration can become a print attribute. getMediaTrayByName checks the constants in
 * declaration order with an exact, case-sensitive key match, and returns null for null or unknown
 * names.
 */
package com.calrilor.printer.lib.printing.adapter.values;

import javax.print.attribute.standard.MediaTray;

/**
 * identify setable printer paper trays
 */
public enum MediaTrayValue {
	TOP("top", MediaTray.TOP),
	MIDDLE("middle", MediaTray.MIDDLE),
	BOTTOM("bottom", MediaTray.BOTTOM),
	ENVELOPE("envelope", MediaTray.ENVELOPE),
	MANUAL("manual", MediaTray.MANUAL),
	/**
	 * The key contains a hyphen, so a lookup with "large_capacity" or "LARGE-CAPACITY" finds
	 * nothing.
	 */
	LARGE_CAPACITY("large-capacity", MediaTray.LARGE_CAPACITY),
	MAIN("main", MediaTray.MAIN),
	SIDE("side", MediaTray.SIDE);

	private String key;
	private MediaTray mediaTray;
	
	MediaTrayValue(String key, MediaTray mediaTray) {
		this.key = key;
		this.mediaTray = mediaTray;
	}
	
	public String getKey(){
		return key;
	}
	
	public MediaTray getMediaTray(){
		return mediaTray;
	}
	
	public static MediaTray getMediaTrayByName(String mediaTray) {
		if (mediaTray != null) {
			for (MediaTrayValue entry : MediaTrayValue.values()) {
				if (entry.getKey().equals(mediaTray)) {
					return entry.getMediaTray();
				}
			}
		}
		return null;
	}

}
