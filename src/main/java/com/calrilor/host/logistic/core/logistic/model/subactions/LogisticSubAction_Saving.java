package com.calrilor.host.logistic.core.logistic.model.subactions;

import com.calrilor.core.i18n.PlentyText;
import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.core.system.MacAddressHandler;
import com.calrilor.host.logistic.core.logistic.ErrorCodes;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessStatusController;
import com.calrilor.host.logistic.core.logistic.model.actions.LogisticAction;
import com.calrilor.host.logistic.core.logistic.model.actions.base.AbstractLogisticAction_DocumentBase;
import com.calrilor.host.logistic.core.logistic.model.configurations.LogisticSubActionConfiguration;
import com.calrilor.host.logistic.core.logistic.model.iteration.ClientIterationDataHelper;
import com.calrilor.host.logistic.core.logistic.model.subactions.base.AbstractLogisticSubAction_DocumentSavingBase;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Sub action which contains the device specific saving configuration and saves the documents
 * passed from the parent action to the configured target path.
 *
 */
public class LogisticSubAction_Saving extends AbstractLogisticSubAction_DocumentSavingBase {

	/** log4j logger component */
	private static Logger logger = Logger.getLogger("CalriLor");

	/**
	 * Parameter key for target path
	 */
	public final static String TARGET_PATH = "targetPath";

	/**
	 * Parameter key for document filename pattern
	 */
	public final static String FILE_NAME_PATTERN = "fileNamePattern";

	/**
	 * Get all relevant view data of the current sub action.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public LinkedHashMap<String, Object> getDataForSubActionView(final LogisticSubActionConfiguration subActionConfiguration, final LogisticAction parentAction) {
		// Returns an empty map when no entry matches this device or the matching entry has no
		// non-empty target path, so the view then gets no target_path key.
		final LinkedHashMap<String, Object> data = new LinkedHashMap<>();
		final LinkedHashMap<String, Object> configBean = subActionConfiguration.getConfiguration();
		//
		final String macAddress = findConfigurationKey(configBean, MacAddressHandler.getMacAddress().toUpperCase());
		final String userId = findConfigurationKey(configBean, MacAddressHandler.getUserId().toUpperCase());
		//
		if (configBean.containsKey(macAddress) || configBean.containsKey(userId)) {
			LinkedHashMap<String, Object> subConfig = null;
			// When entries exist for both keys, the MAC address entry is used and the user id
			// entry is ignored.
			if (configBean.containsKey(macAddress)) {
				subConfig = (LinkedHashMap<String, Object>) configBean.get(macAddress);
			}
			else {
				subConfig = (LinkedHashMap<String, Object>) configBean.get(userId);
			}
			//
			if (subConfig != null) {
				final Object targetPathValue = subConfig.get(TARGET_PATH);
				// The stored value may be any object; only its string form is passed to the view.
				final String targetPath = targetPathValue != null ? targetPathValue.toString() : null;
				if (targetPath != null && !targetPath.isEmpty()) {
					data.put("target_path", targetPath);
				}
			}
		}
		//
		return data;
	}

	/**
	 * Downloads the documents to the configured target path.
	 *
	 * @param parentAction
	 *            - The current parent action to get the search parameters.
	 */
	@Override
	public boolean execute(final LogisticSubActionConfiguration subActionConfiguration, final LogisticAction parentAction) {
		//
		this.downloadToTarget(subActionConfiguration, parentAction, ((AbstractLogisticAction_DocumentBase) parentAction).getSearchParams(),
		        ClientIterationDataHelper.getInstance().getCurrentOrderIdList());
		//
		return true;
	}

	// ----------------------------------------------------------------------------------------------------
	// validation
	// ----------------------------------------------------------------------------------------------------

	/**
	 * Validates the current configuration.<br>
	 * For each entry of the configuration, verify whether its key matches the mac address or the user id of the current handling device.
	 * If the device specific configuration matches the device, validate if a valid path is specified.
	 * If not, display an error message.
	 *
	 * @param configuration
	 *            - The configuration of the current action to validate
	 *
	 * @throws Exception
	 * 
	 */
	@Override
	public void validate(final LinkedHashMap<String, Object> configuration) throws Exception {
		// first check if any saving configs available
		if (configuration == null || configuration.isEmpty()) {
			// A null or empty configuration is rejected before any device matching is tried.
			throw new Exception("No configuration available");
		}
		//
		boolean validConfigurationFound = false;
		//
		for (Map.Entry<String,Object> configurationEntry : configuration.entrySet()) {
			// check for empty key or missing value
			if (configurationEntry.getKey().isEmpty() || configurationEntry.getValue() == null) {
				// Every entry is checked, including entries for other devices, so one entry with
				// an empty key or null value fails validation on every machine.
				logger.error("Invalid configuration!");
				throw new Exception("Invalid configuration!");
			}
			//
			if (!MacAddressHandler.getMacAddress().toUpperCase().equals(configurationEntry.getKey().toUpperCase())
					&& !MacAddressHandler.getUserId().toUpperCase().equals(configurationEntry.getKey().toUpperCase()) ) {
				// Keys are compared case-insensitively with this machine's MAC address and user
				// id; entries for other devices are skipped.
				continue;
			}
			//
			try {
				// A value that is not a map throws here, and the catch below reports it as "No
				// saving config found!".
				final LinkedHashMap<String, Object> subConfig = (LinkedHashMap<String, Object>) configurationEntry.getValue();
				//
				final String targetPath = PlentyLinkedHashMapHelper.parseToString(subConfig.get(TARGET_PATH));
				//
				logger.debug("Target path: " + targetPath);
				//
				if (!targetPath.trim().isEmpty()) {
					// Only reached for a path that is not blank; a path of only spaces counts as
					// empty.
					final File targetDir = new File(targetPath);
					//
					logger.debug("Target dir: " + targetDir.getCanonicalPath());
					//
					if (targetDir.exists() && targetDir.isDirectory() && targetDir.canWrite()) {
						// Later matching entries are still checked; one usable entry is enough to
						// pass.
						validConfigurationFound = true;
						continue;
					}
					else {
						// Existence is tested first because a missing path also fails isDirectory
						// and canWrite; only the first failing reason is shown.
						if (!targetDir.exists()) {
							PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(
							        PlentyText.getString("subactionSavingErrorTargetPathDoesNotExist", targetDir.getAbsolutePath()),
							        ErrorCodes.CONFIGURATION_SAVING_TARGET_PATH_NOT_FOUND);
						}
						else if (!targetDir.isDirectory()) {
							PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(
							        PlentyText.getString("subactionSavingErrorTargetPathIsNoDirectory", targetDir.getAbsolutePath()),
							        ErrorCodes.CONFIGURATION_SAVING_TARGET_PATH_INVALID_NO_DIR);
						}
						else if (!targetDir.canWrite()) {
							PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(
							        PlentyText.getString("subactionSavingErrorNoWritePermissions", targetDir.getAbsolutePath()),
							        ErrorCodes.CONFIGURATION_SAVING_TARGET_PATH_NO_PERMISSIONS);
						}
						// An unusable path does not throw here; the loop goes on and the final
						// check decides.
						logger.error("Path: '" + targetPath + "' not found or denied!");
					}
				}
				else {
					logger.error("Target path is empty");
					PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(
					        PlentyText.getString("subactionSavingErrorTargetPathEmpty"),
					        ErrorCodes.CONFIGURATION_SAVING_TARGET_PATH_INVALID_EMPTY);
				}
			}
			catch (final Exception exc) {
				logger.error(exc);
				// Any failure inside the try, including getCanonicalPath throwing IOException,
				// ends validation with this same message.
				throw new Exception("No saving config found!");
			}
		}
		//
		if (!validConfigurationFound) {
			// Reached when no entry matches this device or every matching entry had an unusable
			// path; the status messages for unusable paths have already been shown.
			throw new Exception("No saving config found!");
		}
	}

}
