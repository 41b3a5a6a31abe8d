/*
 * Supplies fixed default names for the client's configuration directory and its cache and
 * temporary directory paths, each returned from a private field that nothing in the class changes.
 */
package com.calrilor.host.client.main.config.defaults;

import com.calrilor.host.client.main.config.PlentyClientApplicationSettings;

public class PlentyClientApplicationSettings_Default implements PlentyClientApplicationSettings {
	
	private String default_getConfigDirName = "calrilor";
	private String default_getCacheDirPath = "plentycache";
	private String default_getTmpDirPath = "plentytmp";

	@Override
	public String getConfigDirName() {
		return default_getConfigDirName;
	}

	@Override
	public String getCacheDirPath() {
		return default_getCacheDirPath;
	}

	@Override
	public String getTmpDirPath() {
		return default_getTmpDirPath;
	}

}
