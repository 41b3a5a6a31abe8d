/*
 * Supplies a user id that stays the same across runs. The static block runs once when the class
 * loads: it reads the first line of a userid file in the config directory or, if that file is
 * missing, takes the MAC address from MacAddressHandler and writes it there. execute ignores its
 * request map and returns that cached id under the key macAddress with a success flag.
 */
package com.calrilor.host.logistic.communication.receiver.actions.file;

import com.calrilor.core.lib.gwt.actions.GwtAction;
import com.calrilor.core.lib.gwt.response.GwtResponse;
import com.calrilor.core.system.MacAddressHandler;
import com.calrilor.core.system.SystemProperties;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

/**
 * Action to read the mac address from a file if exits or write it into a file if not exist
 */
public class ActionReadMacAddress implements GwtAction {

	/**
	 * logger
	 */
	private static Logger logger = Logger.getLogger("CalriLor");

	/**
	 * path to userId file
	 */
	private static String userIdFilePath = SystemProperties.getInstance().getConfigDir() +
			SystemProperties.getInstance().getFileSeparator() + "userid";

	/**
	 * read or create mac address id
	 * used as user id
	 */
	private static String userId = "";

	static {
		File userIdFile = new File(userIdFilePath);
		// An existing file always wins, so the stored id is kept even if MacAddressHandler would
		// now return another value.
		if (userIdFile.exists()) {
			// read
			try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(userIdFile)))) {
				String userIdString = bufferedReader.readLine();
				// An empty file makes readLine return null, which leaves userId as the empty
				// string.
				if (userIdString != null) {
					userId = userIdString;
				}
			} catch (FileNotFoundException e) {
				logger.error("", e);
			} catch (IOException e) {
				logger.error("");
			}
		} else {
			// write
			try {
				BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(userIdFilePath)));

				String macAddress = MacAddressHandler.getMacAddress();
				// userId is assigned before writing, so if the write fails the id is still served
				// for this run but is not saved for the next one.
				userId = macAddress;

				bufferedWriter.write(userId);
				bufferedWriter.newLine();
				bufferedWriter.close();
			} catch (FileNotFoundException e) {
				logger.error("", e);
			} catch (IOException e) {
				logger.error("", e);
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.calrilor.core.lib.gwt.actions.GwtAction#execute(java.util.LinkedHashMap)
	 */
	@Override
	public GwtResponse execute(LinkedHashMap<String, Object> json) {

		GwtResponse response = new GwtResponse();

		// read mac address
		String macAddress = userId;

		logger.debug("read mac address : " + macAddress);
		response.addSuccess(true);
		response.addResponse("macAddress", macAddress);

		return response;
	}

}
