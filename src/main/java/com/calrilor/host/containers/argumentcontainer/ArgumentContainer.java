package com.calrilor.host.containers.argumentcontainer;

import com.calrilor.core.containers.base.PlentyContainerBase;

import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

/**
 * ArgumentContainer used to store all arguments from main args
 */
public class ArgumentContainer extends PlentyContainerBase {
	/**
	 * single instance
	 */
	private static ArgumentContainer instance = new ArgumentContainer();
	/**
	 * ConcurrentHashMap to store all arguments
	 */
	private ConcurrentHashMap<String, String> argMap = new ConcurrentHashMap<String, String>();
	/**
	 * logger
	 */
	private static Logger logger = Logger.getLogger("CalriLor");

	/**
	 * getter for singleton
	 *
	 * @return ArgumentContainer
	 */
	public static ArgumentContainer getInstance() {
		return instance;
	}

	/**
	 * private method for singleton pattern
	 */
	private ArgumentContainer() {
	}

	/**
	 * to read all arguments from args parameter
	 *
	 * @param args
	 */
	public void readArgs(String[] args) {
		try {

			Lock.lock();
			for (String arg : args) {
				if (arg.startsWith("-")) {
					if (arg.startsWith("-gwtCommand:")) {
						argMap.put("-gwtCommand", arg.replace("-gwtCommand:", ""));
					} else {
						if (arg.contains(":")) {
							if (arg.indexOf(":") != arg.length() - 1 && arg.indexOf(":") != 1) {
								String argName = arg.substring(0, arg.indexOf(":"));
								String argValue = arg.substring(arg.indexOf(":") + 1);
								argMap.put(argName, argValue);
								logger.info("put: " + argName + ":" + argValue);
							} else {
								logger.warn("not a valid argument: " + arg);
							}

						} else {
							argMap.put(arg, "");
							logger.info("put: " + arg);
						}
					}

				} else {
					logger.warn("not a valid argument: " + arg);
				}
			}
		} finally {
			Lock.unlock();
		}
	}

	/**
	 * if ArgMap contains key
	 *
	 * @param key
	 * @return boolean
	 */
	public boolean hasArg(String key) {
		return argMap.containsKey(key);
	}

	/**
	 * remove a key from ArgMap
	 *
	 * @param key
	 */
	public void removeArg(String key) {
		try {
			Lock.lock();
			argMap.remove(key);
		} finally {
			Lock.unlock();
		}
	}

	/**
	 * if ArgMap contains the key with the given value
	 *
	 * @param key
	 * @param value
	 * @return boolean
	 */
	public boolean isArg(String key, String value) {
		try {
			Lock.lock();
			return value != null && value.equals(argMap.get(key));
		} finally {
			Lock.unlock();
		}
	}

	/**
	 * put a value to ArgMap with a key
	 *
	 * @param key
	 * @param value
	 */
	public void putArg(String key, String value) {
		try {
			Lock.lock();
			argMap.put(key, value);
		} finally {
			Lock.unlock();
		}
	}

	/**
	 * get value from ArgMap with a key
	 *
	 * @param key
	 * @return String
	 */
	public String getValue(String key) {
		return argMap.get(key);
	}
}
