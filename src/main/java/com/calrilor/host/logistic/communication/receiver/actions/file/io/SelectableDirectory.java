package com.calrilor.host.logistic.communication.receiver.actions.file.io;

import java.io.File;

/**
 * Directory Container with the information if the directory has children
 */
public class SelectableDirectory {

	/**
	 * the directory as File instance
	 */
	private File file;
	/**
	 * if the dir has children
	 */
	private boolean hasChildren;

	public SelectableDirectory(File file) {
		this.file = file;
		this.hasChildren = hasSubDirectories();
	}

	/**
	 * get the path from the directory
	 *
	 * @return String
	 */
	public String getPath() {
		return this.file.getAbsolutePath();
	}

	/**
	 * get if the directory has children
	 *
	 * @return boolean
	 */
	public boolean isHasChildren() {
		return hasChildren;
	}

	/**
	 * to check if the directory has sub directories
	 *
	 * @return boolean
	 */
	private boolean hasSubDirectories() {
		if (this.file.canRead()) {
			final File[] subDirs = file.listFiles();
			if (subDirs == null) {
				return false;
			}
			// run through files
			for (File f : file.listFiles()) {
				if (f.canRead() && f.isDirectory() && !f.isHidden()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * get the directory
	 *
	 * @return File
	 */
	public File getFile() {
		return file;
	}
}
