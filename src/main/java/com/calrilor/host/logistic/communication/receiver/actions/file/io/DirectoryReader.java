package com.calrilor.host.logistic.communication.receiver.actions.file.io;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Reader to get all sub directories from a specified directory
 */
public class DirectoryReader {

	/**
	 * logger
	 */
	private static Logger logger = Logger.getLogger("CalriLor");

	/**
	 * singleton instance
	 */
	private static DirectoryReader INSTANCE = null;

	private DirectoryReader() {
	}

	/**
	 * getter for the singleton
	 *
	 * @return DirectoryReader
	 */
	public static DirectoryReader getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new DirectoryReader();
		}
		return INSTANCE;
	}

	/**
	 * get the root directories
	 *
	 * @return List<SelectableDirectory>
	 */
	public List<SelectableDirectory> getDirectoryContent() {
		return getDirectoryContent("");
	}

	/**
	 * get all sub directories as SelectableDirectory from a specified path
	 *
	 * @param initialPath
	 * @return List<SelectableDirectory>
	 */
	public List<SelectableDirectory> getDirectoryContent(final String initialPath) {
		List<SelectableDirectory> directoryList = new ArrayList<SelectableDirectory>();
		StringBuilder sb = new StringBuilder();

		// get dirs under initial path
		File[] subDirs = getSubDirs(initialPath);
		// add sub dirs as selectable dir
		if (subDirs != null) {
			for (File dir : subDirs) {
				SelectableDirectory selectableDir = new SelectableDirectory(dir);
				directoryList.add(selectableDir);
				sb.append("[");
				sb.append("'").append(selectableDir.getPath()).append("', ");
				sb.append("hasChildren: ").append(selectableDir.isHasChildren());
				sb.append("], ");
			}
		}
		logger.info("directoryList: " + sb.toString());
		return directoryList;
	}

	/**
	 * get all sub directories as File from a specified path
	 *
	 * @param path
	 * @return File[]
	 */
	private File[] getSubDirs(final String path) {
		File[] subDirs = null;
		if (path != null && !path.isEmpty()) {
			// run through filter
			subDirs = readDir(new File(path), file -> (file.isDirectory() && !file.isHidden()));
		} else {
			// read root dirs
			subDirs = File.listRoots();
			logger.debug("reading roots ...");
		}
		return subDirs;
	}

	/**
	 * read the sub directories with a filter
	 *
	 * @param currentDir
	 * @param fileFilter
	 * @return File[]
	 */
	private File[] readDir(final File currentDir, final FileFilter fileFilter) {
		File[] subDirs = null;
		if (currentDir.exists()) {
			String dirName = currentDir.getName().isEmpty() ? "/" : currentDir.getName();
			logger.debug("reading '" + dirName + "' ...");
			subDirs = currentDir.listFiles(fileFilter);
		}
		return subDirs;
	}

}
