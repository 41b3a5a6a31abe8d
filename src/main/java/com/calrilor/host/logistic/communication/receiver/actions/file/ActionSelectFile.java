package com.calrilor.host.logistic.communication.receiver.actions.file;

import com.calrilor.core.lib.gwt.actions.GwtAction;
import com.calrilor.core.lib.gwt.response.GwtResponse;
import com.calrilor.core.system.SystemProperties;
import com.calrilor.host.logistic.communication.receiver.actions.file.io.DirectoryReader;
import com.calrilor.host.logistic.communication.receiver.actions.file.io.SelectableDirectory;
import com.calrilor.host.logistic.communication.receiver.actions.file.platform.PlentyFileChooser;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Action for file selection
 */
public class ActionSelectFile implements GwtAction {

	/**
	 * logger
	 */
	private static Logger logger = Logger.getLogger("CalriLor");

	/**
	 * path parameter
	 */
	public static String PATH = "path";
	/**
	 * old file chooser or new file chooser
	 */
	public static String CHOOSE_DIR = "choose_dir";
	/**
	 * response entry to define the directory name
	 */
	public static String NAME = "name";
	/**
	 * response entry to define if the directory has children
	 */
	public static String HAS_CHILDREN = "has_children";
	/**
	 * response entry to define if the directory is a directory
	 */
	public static String IS_DIRECTORY = "is_dir";
	/**
	 * response entry to define if the directory is writable
	 */
	public static String IS_WRITABLE = "is_writable";

	/* (non-Javadoc)
	 * @see com.calrilor.core.lib.gwt.actions.GwtAction#execute(java.util.LinkedHashMap)
	 */
	@Override
	public GwtResponse execute(LinkedHashMap<String, Object> json) {

		GwtResponse response = new GwtResponse();

		boolean chooseDirectory = true;

		Object temp = json.get(PATH);
		String dirPath = "";
		if (temp != null) {
			dirPath = String.valueOf(temp);
		}

		Object chooseDir = json.get(CHOOSE_DIR);

		if (null != chooseDir && (String.valueOf(chooseDir).equals("true") || String.valueOf(chooseDir).equals("false"))) {
			chooseDirectory = (String.valueOf(chooseDir).equals("true"));
			String selectedDir = PlentyFileChooser.chooseFile(dirPath, chooseDirectory);
			logger.info("Selected directory: " + selectedDir);

			LinkedHashMap<String, Object> dirData = new LinkedHashMap<String, Object>();
			SelectableDirectory dir = new SelectableDirectory(new File(selectedDir));
			String name;
			if (SystemProperties.getInstance().isOsWindows()) {
				name = (!dir.getFile().getName().isEmpty()) ? dir.getFile().getName() : dir.getPath();
			} else {
				name = (!dir.getFile().getName().isEmpty()) ? dir.getFile().getName() : File.separator;
			}
			logger.info(IS_DIRECTORY + ", " + dir.getFile().isDirectory());
			logger.info(PATH + ", " + dir.getPath());
			logger.info(IS_WRITABLE + ", " + dir.getFile().canWrite());
			logger.info(NAME + ", " + name);
			dirData.put("new_client", "true");
			dirData.put(IS_DIRECTORY, dir.getFile().isDirectory());
			dirData.put(PATH, dir.getPath());
			dirData.put(IS_WRITABLE, dir.getFile().canWrite());
			dirData.put(NAME, name);

			response.addResponse(String.valueOf(0), dirData);
			response.addSuccess(true);
		} else {
			//use old dir chooser
			response = useOldChooser(dirPath);
		}

		return response;
	}

	/**
	 * support old dir chooser by GWT
	 *
	 * @param dirPath
	 * @return GwtResponse
	 */
	private GwtResponse useOldChooser(String dirPath) {
		GwtResponse response = new GwtResponse();

		List<SelectableDirectory> directoryContent = DirectoryReader.getInstance().getDirectoryContent(dirPath);
		int position = 0;
		for (SelectableDirectory dir : directoryContent) {
			LinkedHashMap<String, Object> dirData = new LinkedHashMap<String, Object>();
			String name;
			if (SystemProperties.getInstance().isOsWindows()) {
				name = (!dir.getFile().getName().isEmpty()) ? dir.getFile().getName() : dir.getPath();
			} else {
				name = (!dir.getFile().getName().isEmpty()) ? dir.getFile().getName() : File.separator;
			}

			dirData.put(IS_DIRECTORY, dir.getFile().isDirectory());
			dirData.put(PATH, dir.getPath());
			dirData.put(IS_WRITABLE, dir.getFile().canWrite());
			dirData.put(NAME, name);
			if (dir.getFile().isDirectory()) {
				dirData.put(HAS_CHILDREN, dir.isHasChildren());
			}

			response.addResponse(String.valueOf(position), dirData);
			position++;
		}

		response.addSuccess(true);
		return response;
	}

	/**
	 * FileType Enum definition
	 *
	 * @deprecated
	 */
	@Deprecated
	public enum FileType {
		DIRECTORY("directory"),
		FILE("file");

		/**
		 * fileType as string
		 */
		private String fileType;

		/**
		 * Constructor with type parameter
		 *
		 * @param fileType
		 */
		FileType(String fileType) {
			this.fileType = fileType;
		}

		/**
		 * get the string representation
		 *
		 * @return String
		 */
		public String getValue() {
			return fileType;
		}

		/**
		 * if file type exists
		 *
		 * @param fileType
		 * @return boolean
		 */
		public static boolean contains(String fileType) {
			for (FileType type : FileType.values()) {
				if (type.getValue().equals(fileType)) {
					return true;
				}
			}
			return false;
		}

		/**
		 * get FileType by a String key
		 *
		 * @param fileType
		 * @return FileType
		 */
		public static FileType getFileTypeByKey(String fileType) {
			for (FileType type : FileType.values()) {
				if (type.getValue().equals(fileType)) {
					return type;
				}
			}
			return null;
		}
	}


}
