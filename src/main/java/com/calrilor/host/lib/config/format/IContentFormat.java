package com.calrilor.host.lib.config.format;

/**
 * Interface for ContentFormat
 *
 * @param <V>
 */
public interface IContentFormat<V> {

	/**
	 * translate data into the format's bytes
	 *
	 * @param data
	 * @return byte[]
	 */
	public abstract byte[] translateToFormat(V data);

	/**
	 * translate the format's bytes back into data
	 *
	 * @param data
	 * @return V
	 */
	public abstract V translateFromFormat(byte[] data);
}
