/*
 * Supplies the client window's default size, position, title, start URL and which frame buttons
 * and modes are on. Each getter returns an instance field, and setStartUrl is the only method that
 * changes state, so a changed URL is seen only through this same object.
 */
package com.calrilor.host.client.main.config.defaults;

import com.calrilor.host.client.main.config.PlentyClientWindowSettings;

public class PlentyClientWindowSettings_Default implements PlentyClientWindowSettings {

	private int default_width = 1024;
	private int default_height = 768;
	/**
	 * Fullscreen starts off while the fullscreen button is on, and the window keeps its
	 * decorations since undecorated is false.
	 */
	private boolean default_fullscreen = false;
	private boolean default_MaximizeButton = true;
	private boolean default_MinimizeButton= true;
	private boolean default_FullscreenButton= true;
	private boolean default_CloseButton= true;
	private boolean default_Undecorated= false;
	private String default_getStartUrl = "http://master.example/plenty/ui/admin.html?gwt.codesvr=127.0.0.1:9997";
	private String default_getFrameTitle = "calrilor";
	private int default_location_x = 50;
	private int default_location_y = 50;
	
	@Override
	public int getBrowserWidth() {
		return default_width;
	}

	@Override
	public int getBrowserHeight() {
		return default_height;
	}

	@Override
	public boolean getFullscreen() {
		return default_fullscreen;
	}

	@Override
	public boolean getMaximizeButton() {
		return default_MaximizeButton;
	}

	@Override
	public boolean getMinimizeButton() {
		return default_MinimizeButton;
	}

	@Override
	public boolean getFullscreenButton() {
		return default_FullscreenButton;
	}

	@Override
	public boolean getCloseButton() {
		return default_CloseButton;
	}

	@Override
	public String getStartUrl() {
		return default_getStartUrl;
	}

	@Override
	public String getFrameTitle() {
		return default_getFrameTitle;
	}

	/**
	 * Stores the argument unchecked, so passing null makes getStartUrl return null.
	 */
	@Override
	public void setStartUrl(String url) {
		default_getStartUrl = url;
	}

	@Override
	public int getBrowserLocationX() 
	{
		return default_location_x;
	}

	@Override
	public int getBrowserLocationY() 
	{
		return default_location_y;
	}

	@Override
	public boolean getUndecorated() {
		return default_Undecorated;
	}
	
}
