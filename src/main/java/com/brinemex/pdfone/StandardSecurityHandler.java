package com.brinemex.pdfone;


import java.io.IOException;
import java.security.MessageDigest;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class StandardSecurityHandler implements EncryptionHandler
{
	protected String passwordProvidedByUser = "";

	private PdfEncryption encryption;
	private EncryptionParams encryptDictionary;
	private byte[] passwordBytes;
	private byte[] encryptionKey;

	private static final String cipherAlgorithm = "AES";
	private Cipher encryptCipher, decryptCipher;
	private static final String emptyString = "";
	private static final int blockSize = 16;

	private boolean initialized;

	public StandardSecurityHandler(PdfEncryption encryption)
	{
		this.encryption = encryption;
	}

	private synchronized void registerProvider () throws PdfException
	{
		if (initialized == true)
			return;
		String sJCEProviderName = "";
		try
		{
			Class JCEProviderClass = null;

			try
			{
				JCEProviderClass = Class.forName(sJCEProviderName);
			}
			catch (ClassNotFoundException ex)
			{
				throw new PdfException(PdfMessages.getString(""));
			}

			Security.addProvider((Provider) JCEProviderClass.newInstance());
			initialized = true;
		}
		catch (Exception ex)
		{
			throw new PdfException(ex.getMessage());
		}	
	}

	/**
	 * Computes the encryption key from the padded password bytes
	 */
	private void computeEncryptionKey() throws PdfException
	{
		byte[] userPadBytes = null;
		userPadBytes = encryption.padPassword(passwordBytes);

		try
		{
			MessageDigest messageDigest = MessageDigest.getInstance("");

			// digest once, then 50 more times
			encryptionKey = messageDigest.digest(userPadBytes);
			for (int i = 0; i < 50; i++)
				encryptionKey = messageDigest.digest(encryptionKey);
		}
		catch (Exception ex)
		{
			throw new PdfException(PdfMessages.getString("")+""+ex);
		}
	}

	public byte[] decrypt(byte[] data, int objNum, int genNum, boolean isEncryption, boolean alwaysUseRC4, boolean isString)
					throws PdfException
	{
		boolean applyAES = false;
		int keyLength = encryptDictionary.length;
		String sCipherProviderName = "";
		String sOutputBlockSizeTransformation = "";
		IvParameterSpec AlgorithmParamterSpecToUse = null;
		PdfDict cryptFilterEntry = null;
	    String encryptDecryptName = null;
	    if (isString == false)
	    {
	    	cryptFilterEntry = encryptDictionary.cfForStm;
	    	encryptDecryptName = encryptDictionary.stmFName.getString();
	    }
	    else
	    {
	    	cryptFilterEntry = encryptDictionary.cfForStr;
	    	encryptDecryptName = encryptDictionary.strFName.getString();
	    }

	    // without a crypt filter entry the named filter leaves the data as it is
	    if (alwaysUseRC4 == false && cryptFilterEntry == null && encryptDecryptName != null
	    		&& encryptDecryptName.equals(""))
	    	return data;

	    if (cryptFilterEntry != null)
	    {
		    keyLength = encryptDictionary.cfmStmLength;

		    String cryptFilterName = encryptDictionary.cfmName.getName();
		    if (cryptFilterName != null && cryptFilterName.equals("") && alwaysUseRC4 == false)
		    {
	    		decryptCipher = null;

	    		if (isEncryption)
	    			sCipherProviderName = emptyString;
	    		else if (isString)
	    			sCipherProviderName = emptyString;
	    		else
	    			sCipherProviderName = "";

	    		sOutputBlockSizeTransformation = cipherAlgorithm;
	    		applyAES = true;

	    		// extract iv for AES - first 16 bytes of contents
	    		byte[] ivByte = new byte[blockSize];
	    		System.arraycopy(data, 0, ivByte, 0, blockSize);
	    		AlgorithmParamterSpecToUse = new IvParameterSpec(ivByte);

	    		// skip the 16 iv bytes
	    		int contentLength = data.length;			    		
	    		byte[] newContentBytes =
	    				new byte[contentLength-blockSize];
	    		System.arraycopy(data, blockSize, newContentBytes, 0, contentLength-blockSize);
	    		data = newContentBytes;

	    		// bytes beyond the last whole block
	    		int contentByteLength =
	    					newContentBytes.length & 0xf;

	    		// if not in block size form, resize
	    		int actualTotalByteLength = data.length;
	    		if (contentByteLength > 0)
	    		{
		    		actualTotalByteLength = actualTotalByteLength + blockSize - contentByteLength;
		    		newContentBytes = new byte[actualTotalByteLength];
		    		System.arraycopy(data, 0, newContentBytes, 0, data.length);
		    		data = newContentBytes;	    	    			
	    		}			    		
		    }
	    }

		// the object and generation numbers are appended to the key for objects
		byte finalByteKey[] = new byte[keyLength]; 

		if (objNum > 0)
			finalByteKey = new byte[keyLength + 5];

		System.arraycopy(encryptionKey, 0, finalByteKey, 0, keyLength);
		try
		{
			if (objNum > 0)
			{
				finalByteKey[keyLength] = (byte)(objNum & 0xff);
				finalByteKey[keyLength+1] = (byte)(objNum>>8 & 0xff);
		        finalByteKey[keyLength+2] = (byte)(objNum>>16 & 0xff);
				finalByteKey[keyLength+3] = (byte)(genNum & 0xff);
				finalByteKey[keyLength+4] = (byte)(genNum>>8 & 0xff);
			}

		    byte[] keyBytes = new byte[Math.min(finalByteKey.length, 16)];

		    if (objNum > 0)
		    {
		    	MessageDigest digest = MessageDigest.getInstance ("");
		    	digest.update (finalByteKey);

		    	if (applyAES == true)
		    	{
		    		if (keyLength >= 16)
		    		{
				    	byte [] keyFinalBytes = new byte[]{};
				    	digest.update(keyFinalBytes);
		    		}
		    	}

		    	byte[] hashedFinalObjKey = digest.digest();
		    	System.arraycopy(hashedFinalObjKey, 0, keyBytes, 0, keyBytes.length);
		    }			    
			else
				System.arraycopy(finalByteKey, 0, keyBytes, 0, keyBytes.length);
			
			if (decryptCipher == null)
				decryptCipher = Cipher.getInstance(sCipherProviderName);

		    SecretKey finalkey = new SecretKeySpec(keyBytes, sOutputBlockSizeTransformation);
		    if (isEncryption == true)
		    	decryptCipher.init(Cipher.ENCRYPT_MODE, finalkey);
		    else
		    {
		    	if (AlgorithmParamterSpecToUse == null)
		    		decryptCipher.init(Cipher.DECRYPT_MODE, finalkey);
		    	else
		    		decryptCipher.init(Cipher.DECRYPT_MODE, finalkey, AlgorithmParamterSpecToUse);
		    }

		    if (data != null)
		    {
			    data = decryptCipher.doFinal(data);
		    }
		}
		catch (Exception ex)
		{
			throw new PdfException(PdfMessages.getString("")
							+""
							+ex);
		}
		
		decryptCipher = null;
		return data;
	}

	/**
	 * Sets up all keys of the encryption and takes over its global key
	 */
	protected synchronized void setupAllKeys (byte userPassword[],  byte ownerPassword[],
					int permissions, boolean strongKey)	throws PdfException
	{
		registerProvider();
		encryption.setupAllKeys(userPassword, ownerPassword, permissions, strongKey);
		encryptionKey = encryption.globalKey;
	}


	/**
	 * Checks the given password as owner password.
	 * @return true if password check is okay
	 * @throws PdfException 
	 */
	private boolean checkOwnerPassword (String strOwnerPassword) throws PdfException
	{
		passwordBytes = PdfString.toBytes(strOwnerPassword);

		// keep the given bytes to restore them if the check fails
		byte[] userPassordByte = passwordBytes;

		byte[] computedUserPassword = new byte[encryptDictionary.length];
		byte[] bytePart = encryptDictionary.ownerPassword.clone();

		computeEncryptionKey();
		byte[] baseKey = encryptionKey.clone();

		int keyLength = encryptDictionary.length;
		if (encryptDictionary.revision == 4 && encryptDictionary.stmFName != null)
			keyLength = encryptDictionary.cfmStmLength;
		
		// create the temp keys and decrypt the bytes from 19 down to 0
		byte[] tempKeys = new byte[keyLength];
		int counterDecrypt = 19;

		while (counterDecrypt >= 0)
		{
			// go through each byte of the key
			for (int i = 0; i < keyLength; i++)
				tempKeys[i] = (byte)(baseKey[i] ^ counterDecrypt);

			encryptionKey = tempKeys;

			// decrypt
			bytePart = decrypt(bytePart, 0, 0, false, true, false);
			counterDecrypt--;
		}
		
		// the result is checked as user password
		passwordBytes = bytePart;
		computeEncryptionKey();
		boolean checkResult = checkUserPassword();

		if (checkResult==false)
		{
			passwordBytes = userPassordByte;
			// recompute encryption key
			// to set them back as before
			computeEncryptionKey();
		}
		
		return checkResult;
	}
	
    public void verifyPassword(PdfStdDocument d, String password) throws IOException, PdfException 
	{
		registerProvider();
		
		encryptDictionary = new EncryptionParams();
		encryptDictionary.readEncryptionDict(d);

		// check the password - sets up all the values
		if (checkOwnerPassword(password)==false)
		{
			// check for user password
			if (checkUserPassword()==false)
			{
				// bail out - set exception
				throw new PdfException(PdfMessages.getString(""));
			}
			else
				d.isOwner = false;
		}
		
		passwordProvidedByUser = password;

		if (encryptDictionary.isAES_128Bit == true)
			encryption.setLevel(2);
		
		d.reader.encryption = encryption;
    }

	public byte[] encrypt(byte[] data, int objNum, int genNum) throws PdfException
	{
		// the iv is made of random bytes and put before the data
		byte ivByte[] = new byte[16];
		new SecureRandom().nextBytes(ivByte);
		
		int contentLength = data.length;			    		
		byte[] newByteArrToEncrypt =
				new byte[contentLength+ivByte.length];
		System.arraycopy(ivByte, 0, newByteArrToEncrypt, 0, ivByte.length );
		System.arraycopy(data, 0, newByteArrToEncrypt, ivByte.length, data.length );
		data = newByteArrToEncrypt;
				
	    byte concatenableData[] = new byte[ivByte.length];
	    concatenableData = new byte[ivByte.length + 5];

	    System.arraycopy(encryptionKey, 0, concatenableData, 0, ivByte.length);
	    try 
	    {
			concatenableData[ivByte.length] = (byte) (objNum & 0xff);
			concatenableData[ivByte.length + 1] = (byte) (objNum >> 8 & 0xff);
			concatenableData[ivByte.length + 2] = (byte) (objNum >> 16 & 0xff);
			concatenableData[ivByte.length + 3] = (byte) (genNum & 0xff);
			concatenableData[ivByte.length + 4] = (byte) (genNum >> 8 & 0xff);				

		    byte[] concatenableDataDigested = new byte[Math.min(concatenableData.length, 16)];
		    MessageDigest digest = MessageDigest.getInstance ("");
		    digest.update(concatenableData);
		    byte[] salt = {};
			digest.update(salt);

			System.arraycopy(digest.digest(), 0, concatenableDataDigested, 0, concatenableDataDigested.length);			    
					
			if (encryptCipher == null)
				encryptCipher = Cipher.getInstance (emptyString);

		    SecretKey finalkey = new SecretKeySpec(concatenableDataDigested, cipherAlgorithm);
		    encryptCipher.init(Cipher.ENCRYPT_MODE, finalkey);

		    if (data != null)
		    {
			    // final step: encrypt
		    	data = encryptCipher.doFinal(data);
		    }
		}
		catch (Exception ex)
		{
			throw new PdfException(PdfMessages.getString("")+""+ex);
		}
		return data;		    	
   }

	private boolean checkUserPassword () throws PdfException
	{
		byte[] userPassordByte = new byte[32];
		byte[] computedUserPassword = new byte[32];

		for (int i = 0; i < 32; i++)
		{			
			userPassordByte[i] = PdfEncryption.paddingStr[i];
		}

		byte[] psuedoUserPwd = userPassordByte.clone();

		int keyLength = encryptDictionary.length;
		if (encryptDictionary.revision == 4 && encryptDictionary.stmFName != null)
			keyLength = encryptDictionary.cfmStmLength;

		encryptionKey = computeBaseKey(encryptDictionary.ownerPassword, encryptDictionary.permissions, encryptDictionary.ID);
		byte[] baseKey = encryptionKey.clone();
		MessageDigest digest = null;

		try
		{
			digest = MessageDigest.getInstance ("");
		}
		catch (Exception ex)
		{
			throw new PdfException(PdfMessages.getString("")+""+ex);
		}

		digest.update(psuedoUserPwd);

		byte[] digestedIDData = digest.digest(encryptDictionary.IDBytes);
		byte[] bytePart = decrypt(digestedIDData, 0, 0, true, true, false);

		byte[] tempKeys = new byte[keyLength];

		// create the temp keys and encrypt the bytes with 1 to 19
		int i = 1;
		while (i <= 19)
		{
			// go through each byte of the key
			for (int n = 0; n < keyLength; n++)
				tempKeys[n] = (byte)(baseKey[n] ^ i);

			encryptionKey = tempKeys;

			bytePart = decrypt(bytePart, 0, 0, true, true, false);
			i++;
		}

		// reset it
		encryptionKey = baseKey;

		byte[] resultBytes = new byte[32];

		// combine 16 computed bytes and 16 bytes from padding
		System.arraycopy(bytePart, 0, resultBytes, 0, 16);
		System.arraycopy(userPassordByte, 0, resultBytes, 16, 16);

		boolean checkResult = true;
		// the first 16 bytes have to match the user password bytes from the encrypt dict
		for (int k = 0; k < 16 ; k++)
		{
			if (encryptDictionary.userPassword[k] != resultBytes[k])
			{
				checkResult = false;
				k = encryptDictionary.userPassword.length;
			}
		}

		return checkResult;
	}

    /**
     * Compute the base encryption key from the padded password, the owner
     * password entry, the permissions and the document ID bytes.
     * @param ownerPwd
     * @param permissions
     * @param fileID not used
     * @return Returns the base key
     * @throws PdfException 
     */
    private byte[] computeBaseKey(byte[] ownerPwd, int permissions, String fileID) throws PdfException
    {
    	fileID = null;
        byte[] userPad = new byte[0];
    	userPad = encryption.padPassword(passwordBytes);
    	byte[] digestResult;

        try
        {
        	MessageDigest messageDigest = MessageDigest.getInstance("");

        	// pad of user's password
        	messageDigest.update(userPad);

        	// owner's password to be affixed
        	messageDigest.update(ownerPwd);

        	// permission bytes, low-order byte first
        	byte[] permissionBytes = new byte[4];
        	permissionBytes[0] = (byte)(permissions & 0xff);
        	permissionBytes[1] = (byte)(permissions >> 8 & 0xff);
        	permissionBytes[2] = (byte)(permissions >> 16 & 0xff);
        	permissionBytes[3] = (byte)(permissions >> 24 & 0xff);

        	messageDigest.update(permissionBytes);

        	// ID bytes of the doc
        	messageDigest.update(encryptDictionary.IDBytes);

        	// for revision 4 with unencrypted metadata 4 bytes of value FF are added
        	byte[] arrayOfFF = new byte[]{(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff};
        	
        	if (encryptDictionary.revision == 4 && encryptDictionary.isMetaDataEncrypted.getBooleanValue() == false)
        		messageDigest.update(arrayOfFF);

        	byte digestValue[] = new byte[encryptDictionary.length];
            byte[] digestedBytes = messageDigest.digest();
            System.arraycopy(digestedBytes, 0, digestValue, 0, encryptDictionary.length);

            // revision 3 and later digest 50 more times
            if (encryptDictionary.revision >= 3)
            {	
            	for (int i = 0; i < 50; i++)
                {
                   byte[] digestedValue = messageDigest.digest(digestValue);
                   System.arraycopy(digestedValue, 0, digestValue, 0, encryptDictionary.length);
                }
            }

            digestResult = new byte[encryptDictionary.length];
            System.arraycopy(digestValue, 0, digestResult, 0, encryptDictionary.length);
        }
        catch (Exception ex)
        {
            throw new PdfException(PdfMessages.getString("")+ex);
        }

        byte[] baseKey = new byte[encryptDictionary.length];
        System.arraycopy(digestResult, 0, baseKey, 0, encryptDictionary.length);
        return baseKey;
    }
}
