package com.calrilor.printer.lib.config.handler;

/**
 * Interface to handle abstract data saving and loading
 */
public interface IConfigFileHandler {

    /**
     * Saves the passed content to the file defined by implementation
     * @param content Data to save
     * @param useEncryptionToken Flag if the token should be saved as well
     */
    public void saveConfig(byte[] content, boolean useEncryptionToken);

    /**
     * Read in from a file defined by implementation
     * @return File content as ByteArray
     */
    public byte[] loadConfig();

    /**
     * Sets an 'securityToken' as byte to this handler to offer additional security
     * @param token
     */
    public IConfigFileHandler setEncryptionToken(byte token);

    /**
     * Returns the securityToken associated with this handler
     * @return byte
     */
    public byte getEncryptionToken();

}
