/*
 * Encrypts and decrypts PDF object data with AES under a per-document file key, both for writing a
 * new encrypted document and for opening an existing one. For writing, setupAllKeys makes a random
 * 32-byte file key, then builds the user entries, the owner entries and the encrypted permissions
 * block, all stored in encryptDictInfo. For reading, verifyPassword loads the encryption
 * dictionary and tries the password as owner, then as user; a match unwraps the file key and
 * checks the permissions block. encrypt and decrypt both need fileKey, so one of those two entry
 * points must run first.
 */
package com.brinemex.pdfone;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class AesSecurityHandler implements EncryptionHandler
{
	/**
	 * Shared encryption state: passwords and permissions are read from it, and permissions
	 * recovered from a decrypted block are written back to it.
	 */
	private PdfEncryption pdfEncryption;

	/**
	 * Replaced by a fresh instance on each setupAllKeys or verifyPassword call, so salts and
	 * entries never carry over between calls.
	 */
	protected EncryptionParams encryptDictInfo;

	protected String passwordProvidedByUser = emptyStringThree;

	/**
	 * Random 32 bytes after setupAllKeys; after verifyPassword, the bytes unwrapped from the UE or
	 * OE entry.
	 */
	private byte[] fileKey;

	/**
	 * Per instance, so each handler registers the provider on its own first use.
	 */
	private boolean providerRegistered;
	
	/**
	 * Both ciphers are created lazily on first use and then re-initialised for each object.
	 */
	private Cipher encryptCipher;
	private Cipher decryptCipher;
	
	/**
	 * Appended to the decrypt transformation name; a padding failure can switch it, and the new
	 * value stays for later calls.
	 */
	private String cipherSuffix = emptyStringTwo;

	public AesSecurityHandler(PdfEncryption enc)
	{
		pdfEncryption = enc;
	}

	/**
	 * Treats the first 16 input bytes as the IV but passes the whole buffer, IV block included, to
	 * doFinal, so the first 16 output bytes are not payload and are cut off at the end. For
	 * example, if doFinal yields 40 bytes, the caller gets the last 24.
	 */
	public byte[] decrypt(byte[] data, int objNum, int genNum,
		boolean trailerEncrypt, boolean isCompressed, boolean encryptOnlyString) throws PdfException
	{
		byte[] cipherText = null;

		try
		{
			String algorithm = PdfRenderingOptions.decode("") + cipherSuffix;
			if (decryptCipher == null)
				decryptCipher = Cipher.getInstance(algorithm, "");

			// construct key spec
			SecretKeySpec keySpec = new SecretKeySpec(fileKey, aesAlgorithm);

			// construct iv spec
			byte[] ivBuf = new byte[16];
			// Inputs shorter than 16 bytes keep a zero-filled IV.
			if (data.length >= 16)
				System.arraycopy(data, 0, ivBuf, 0, 16);

			IvParameterSpec ivSpec = new IvParameterSpec(ivBuf);

			decryptCipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
			// On a padding failure the cipher is rebuilt once under the transformation chosen
			// below and retried; a second failure falls to the general catch.
			try {
				cipherText = decryptCipher.doFinal(data);
			}
			catch (BadPaddingException e) {

				// retry with the other cipher suffix
				if (cipherSuffix.equals(""))
				{
					cipherSuffix = "";
					algorithm = PdfBoundingRect.decode("") + cipherSuffix;
				}		
				else if (cipherSuffix.equals("")) {
					cipherSuffix = "";
					algorithm = PdfRenderingOptions.decode("") + cipherSuffix;
				}	

				decryptCipher = Cipher.getInstance(algorithm, "");
				decryptCipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);

				cipherText = decryptCipher.doFinal(data);
			}
			// Trailing zero bytes are stripped before the leading 16-byte block is removed.
			if(cipherSuffix.equals(""))
				cipherText = trimTrailingZeros(cipherText);

			if (cipherText != null)
			{
				// Needs at least 16 decrypted bytes; a shorter result throws
				// NegativeArraySizeException, which the general catch turns into a PdfException.
				byte[] actualCipherText = new byte[cipherText.length - 16];

				System.arraycopy(cipherText, 16,
					actualCipherText, 0, cipherText.length - 16);

				cipherText = actualCipherText;
			}
			else
			{
				cipherText = new byte[0];
			}
		}
		catch (InvalidKeyException e)
		{
			// Key problems and all other failures are reported under different message keys.
			throw new PdfException(PdfMessages.getString(PdfBoundingRect.decode("")), e);
		}
		catch (Exception e)
		{
			throw new PdfException(PdfMessages.getString(PdfRenderingOptions.decode("")), e);
		}

		return cipherText;
	}

	/**
	 * Scans back from the end while bytes are zero and copies the rest. Example: {5,0,7,0,0} stops
	 * at index 2 with zeroCount 2 and yields {5,0,7}; an all-zero buffer yields an empty array,
	 * and null or empty input is returned unchanged.
	 */
	private byte[] trimTrailingZeros(byte[] buf)
	{
		if (buf != null && buf.length != 0)
		{
			int zeroCount = 0;
			int i = buf.length - 1;
			while (i >= 0 && buf[i] == 0)
			{
				i--;
				zeroCount++;
			}
			byte[] trimmed = new byte[buf.length - zeroCount];
			System.arraycopy(buf, 0, trimmed, 0, trimmed.length);
			return trimmed;
		}
		return buf;
	}
	
		
	/**
	 * Draws a fresh 16-byte IV for each call, places it in front of the plaintext and encrypts the
	 * combined buffer. decrypt later uses the first 16 ciphertext bytes as its IV and discards the
	 * first 16 output bytes, which matches this extra leading block.
	 */
	public byte[] encrypt(byte[] data, int objNum, int genNum)
	throws PdfException
	{
		byte[] cipherText = null;

		try
		{
			if (encryptCipher == null)
			{
				String algorithm = 
					PdfRenderingOptions.decode("");

				encryptCipher = Cipher.getInstance(algorithm, "");
			}

			// construct key spec
			SecretKeySpec keySpec = new SecretKeySpec(fileKey, aesAlgorithm);

			// construct iv spec
			SecureRandom seedRandom = 
				SecureRandom.getInstance(PdfBoundingRect.decode(""));

			byte[] seedBuf = seedRandom.generateSeed(16);

			IvParameterSpec ivSpec = new IvParameterSpec(seedBuf);
			 
			// Example: 10 data bytes give a 26-byte buffer, with the IV at 0..15 and the data at
			// 16..25.
			byte[] encryptBuf = new byte[data.length + 16];
			System.arraycopy(seedBuf, 0, encryptBuf, 0, seedBuf.length);
			System.arraycopy(data, 0, encryptBuf, 16, data.length);
			data = encryptBuf;

			encryptCipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);

			cipherText = encryptCipher.doFinal(data);
		}
		catch (InvalidKeyException e)
		{
			throw new PdfException(PdfMessages.getString(PdfRenderingOptions.decode("")), e);
		}
		catch (Exception e)
		{
			throw new PdfException(PdfMessages.getString(PdfBoundingRect.decode("")), e);
		}

		return cipherText;
	}

	/**
	 * Rebuilds the key-encryption key exactly as buildUserEntries or buildOwnerEntries made it,
	 * then decrypts the stored UE or OE bytes with a zero IV to recover fileKey. The owner branch
	 * needs at least 8 bytes of owner key salt and 48 bytes of user entry; shorter arrays throw
	 * and are wrapped as PdfException.
	 */
	private void deriveFileKey(String password, boolean isOwner)
		throws PdfException
	{
		byte[] passBytes = encodePassword(password);

		if (passBytes.length > 127)
		{
			byte[] passwordBuf = new byte[127];
			System.arraycopy(passBytes, 0, passwordBuf, 0, passwordBuf.length);
		}

		if (isOwner)
		{
			try
			{
				// hash of (password + owner key salt + U string) is the key
				// that unwraps the file key
				MessageDigest md =
					MessageDigest.getInstance(PdfBoundingRect.decode(""));

				md.update(passBytes, 0, passBytes.length);

				md.update(encryptDictInfo.owner_KeySalt, 0, 8);

				md.update(encryptDictInfo.userPassword, 0, 48);

				byte[] hash = md.digest();

				Cipher cipher = Cipher.getInstance(PdfRenderingOptions.decode(""), "");

				byte[] ivBuf = new byte[16];
				IvParameterSpec ivSpec = new IvParameterSpec(ivBuf);

				SecretKeySpec keySpec = new SecretKeySpec(hash, aesAlgorithm);
				cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);

				fileKey = cipher.doFinal(encryptDictInfo.oeBytes);
			}
			catch (InvalidKeyException e)
			{
				throw new PdfException(PdfMessages.getString(PdfBoundingRect.decode("")),
					e);
			}
			catch (Exception e)
			{
				throw new PdfException(PdfMessages.getString(PdfRenderingOptions.decode("")), e);
			}
		}
		else
		{
			try
			{
				// hash of (password + user key salt) is the key that
				// unwraps the file key
				MessageDigest md =
					MessageDigest.getInstance(PdfBoundingRect.decode(""));

				md.update(passBytes, 0, passBytes.length);

				md.update(encryptDictInfo.user_KeySalt, 0, 8);

				byte[] hash = md.digest();

				Cipher cipher = Cipher.getInstance(PdfRenderingOptions.decode(""), "");

				byte[] ivBuf = new byte[16];
				IvParameterSpec ivSpec = new IvParameterSpec(ivBuf);

				SecretKeySpec keySpec = new SecretKeySpec(hash, aesAlgorithm);
				cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);

				fileKey = cipher.doFinal(encryptDictInfo.ueBytes);
			}
			catch (InvalidKeyException e)
			{
				throw new PdfException(PdfMessages.getString(
					PdfBoundingRect.decode("")), e);
			}
			catch (Exception e)
			{
				throw new PdfException(PdfMessages.getString(PdfRenderingOptions.decode("")), e);
			}
		}
	}

	/**
	 * Falls back to the platform default charset if the named encoding is unsupported; a null
	 * password throws NullPointerException, because only UnsupportedEncodingException is caught.
	 */
	private byte[] encodePassword(String password)
	{
		byte[] passBytes = null;
		try
		{
			String encodingType = PdfRenderingOptions.decode(emptyStringOne);

			passBytes = password.getBytes(encodingType);
		}
		catch (UnsupportedEncodingException e)
		{			
			passBytes = password.getBytes();
		}

		return passBytes;
	}

	/**
	 * Permissions are taken from pdfEncryption, not from the argument. The order matters: owner
	 * entries hash the first 48 bytes of the user entry, and the permissions block is encrypted
	 * with fileKey.
	 */
	public void setupAllKeys(String userPassword,
		String ownerPassword, int permissions) throws PdfException
	{
		ensureProviderRegistered();

		encryptDictInfo = new EncryptionParams();
	
		encryptDictInfo.permissions = pdfEncryption.permissions;

		try
		{
			SecureRandom random = SecureRandom.getInstance(
				PdfRenderingOptions.decode(emptyStringOne));

			// set up file key
			fileKey = random.generateSeed(32);

			pdfEncryption.userPwd = userPassword;
			pdfEncryption.ownerPwd = ownerPassword;

			// setup user and owner entries
			buildUserEntries();
			buildOwnerEntries();

			// setup permissions
			buildPermissionsBlock();
		}
		catch (Exception e)
		{
			throw new PdfException(PdfMessages.getString(PdfBoundingRect.decode("")),
				e);
		}
	}

	/**
	 * Splits 16 random bytes into an 8-byte validation salt (bytes 0..7) and an 8-byte key salt
	 * (bytes 8..15).
	 */
	private void buildUserEntries() throws PdfException
	{
		try
		{
			SecureRandom random = SecureRandom.getInstance(
				PdfRenderingOptions.decode(emptyStringOne));

			byte[] saltBuf = random.generateSeed(16);

			encryptDictInfo.user_ValidationSalt = new byte[8];

			System.arraycopy(saltBuf, 0,
				encryptDictInfo.user_ValidationSalt, 0,
				encryptDictInfo.user_ValidationSalt.length);

			encryptDictInfo.user_KeySalt = new byte[8];

			System.arraycopy(saltBuf, 8, encryptDictInfo.user_KeySalt,
				0, encryptDictInfo.user_KeySalt.length);

			byte[] passBytes = encodePassword(pdfEncryption.userPwd);

			// setup user validation entry
			MessageDigest md =
				MessageDigest.getInstance(PdfBoundingRect.decode(""));

			md.update(passBytes, 0, passBytes.length);
			md.update(encryptDictInfo.user_ValidationSalt, 0, 8);

			byte[] hash = md.digest();

			// Layout of the 127-byte user entry: digest at 0..31, validation salt at 32..39, key
			// salt at 40..47, zeros after; the check code and the owner hashing read only the
			// first 48 bytes.
			encryptDictInfo.userPassword = new byte[127];

			System.arraycopy(hash, 0, encryptDictInfo.userPassword, 0, 32);
			System.arraycopy(encryptDictInfo.user_ValidationSalt, 0,
				encryptDictInfo.userPassword, 32, 8);
			System.arraycopy(encryptDictInfo.user_KeySalt, 0,
				encryptDictInfo.userPassword, 40, 8);

			// setup the user file key encryption key
			md = MessageDigest.getInstance(PdfRenderingOptions.decode(emptyStringOne));

			md.update(passBytes, 0, passBytes.length);
			md.update(encryptDictInfo.user_KeySalt, 0, 8);

			hash = md.digest();

			// fileKey is wrapped under the digest of password and key salt, with a zero IV;
			// deriveFileKey's user branch reverses this.
			Cipher cipher = Cipher.getInstance(PdfBoundingRect.decode(""), "");

			SecretKeySpec keySpec = new SecretKeySpec(hash, aesAlgorithm);
			byte[] ivBuf = new byte[16];

			IvParameterSpec ivSpec = new IvParameterSpec(ivBuf);
			cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);

			byte[] cipherText = cipher.doFinal(fileKey);

			encryptDictInfo.ueBytes = cipherText;
		}
		catch (InvalidKeyException e)
		{
			throw new PdfException(PdfMessages.getString(PdfRenderingOptions.decode(emptyStringTwo)),
				e);
		}
		catch (Exception e)
		{
			throw new PdfException(PdfMessages.getString(PdfBoundingRect.decode("")),
				e);
		}
	}

	/**
	 * Same layout and steps as buildUserEntries, except both digests also take the first 48 bytes
	 * of the user entry, so the user entry must already exist.
	 */
	private void buildOwnerEntries() throws PdfException
	{
		try
		{
			byte[] passBytes;

			SecureRandom random = SecureRandom.getInstance(
				PdfRenderingOptions.decode(emptyStringOne));

			byte[] saltBuf = random.generateSeed(16);

			encryptDictInfo.owner_ValidationSalt = new byte[8];

			System.arraycopy(saltBuf, 0,
				encryptDictInfo.owner_ValidationSalt, 0,
				encryptDictInfo.owner_ValidationSalt.length);

			encryptDictInfo.owner_KeySalt = new byte[8];

			System.arraycopy(saltBuf, 8, encryptDictInfo.owner_KeySalt,
				0, encryptDictInfo.owner_KeySalt.length);

			passBytes = encodePassword(pdfEncryption.ownerPwd);

			// setup owner validation entry
			MessageDigest md =
				MessageDigest.getInstance(PdfBoundingRect.decode(""));

			md.update(passBytes, 0, passBytes.length);
			md.update(encryptDictInfo.owner_ValidationSalt, 0, 8);

			md.update(encryptDictInfo.userPassword, 0, 48);

			byte[] hash = md.digest();

			encryptDictInfo.ownerPassword = new byte[127];

			System.arraycopy(hash, 0, encryptDictInfo.ownerPassword, 0, 32);
			System.arraycopy(encryptDictInfo.owner_ValidationSalt, 0,
				encryptDictInfo.ownerPassword, 32, 8);
			System.arraycopy(encryptDictInfo.owner_KeySalt, 0,
				encryptDictInfo.ownerPassword, 40, 8);

			// setup the owner file key encryption key
			md = MessageDigest.getInstance(PdfRenderingOptions.decode(emptyStringOne));

			md.update(passBytes, 0, passBytes.length);
			md.update(encryptDictInfo.owner_KeySalt, 0, 8);

			md.update(encryptDictInfo.userPassword, 0, 48);

			hash = md.digest();

			Cipher cipher = Cipher.getInstance(PdfBoundingRect.decode(""), "");

			SecretKeySpec keySpec = new SecretKeySpec(hash, aesAlgorithm);
			byte[] ivBuf = new byte[16];

			IvParameterSpec ivSpec = new IvParameterSpec(ivBuf);
			cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);

			byte[] cipherText = cipher.doFinal(fileKey);

			encryptDictInfo.oeBytes = cipherText;
		}
		catch (InvalidKeyException e)
		{
			throw new PdfException(PdfMessages.getString(PdfRenderingOptions.decode(emptyStringTwo)),
				e);
		}
		catch (Exception e)
		{
			throw new PdfException(PdfMessages.getString(PdfBoundingRect.decode("")),
				e);
		}
	}

	/**
	 * Plaintext layout: bytes 0..3 hold permissions low byte first, 4..7 are 1, byte 8 is 'T' or
	 * 'F' for metadata encryption, 9..11 are 'a','d','b', and 12..15 are 'e','f','g','h'. Example:
	 * permissions -3904 (0xFFFFF0C0) give bytes C0 F0 FF FF. The block is encrypted under fileKey
	 * with no IV supplied.
	 */
	private void buildPermissionsBlock() throws PdfException
	{
		try
		{
			byte[] permsBuf = new byte[16];

			permsBuf[4] = 1;
			permsBuf[5] = 1;
			permsBuf[6] = 1;
			permsBuf[7] = 1;

			permsBuf[0] = (byte)
				((encryptDictInfo.permissions >> 0) & 0xff);
			permsBuf[1] = (byte)
				((encryptDictInfo.permissions >> 8) & 0xff);
			permsBuf[2] = (byte)
				((encryptDictInfo.permissions >> 16) & 0xff);
			permsBuf[3] = (byte)
				((encryptDictInfo.permissions >> 24) & 0xff);

			if (encryptDictInfo.isMetaDataEncrypted.getBooleanValue())
				permsBuf[8] = metadataTrueByte;
			else
				permsBuf[8] = falseFlagByte;

			permsBuf[9] = tagByteA;
			permsBuf[10] = tagByteD;
			permsBuf[11] = tagByteB;

			permsBuf[12] = (byte)'e';
			permsBuf[13] = (byte)'f';
			permsBuf[14] = (byte)'g';
			permsBuf[15] = (byte)'h';

			Cipher cipher = Cipher.getInstance(PdfBoundingRect.decode(""), "");
			SecretKeySpec keySpec = new SecretKeySpec(fileKey, aesAlgorithm);
			
			cipher.init(Cipher.ENCRYPT_MODE, keySpec);

			byte[] permsCryptBuf = cipher.doFinal(permsBuf);

			encryptDictInfo.permsBytes = permsCryptBuf;
		}
		catch (InvalidKeyException e)
		{
			throw new PdfException(PdfMessages.getString(PdfRenderingOptions.decode(emptyStringOne)),
				e);
		}
		catch (Exception e)
		{
			throw new PdfException(PdfMessages.getString(PdfBoundingRect.decode("")),
				e);
		}
	}

	/**
	 * Decrypts the stored block with fileKey and rebuilds the permissions from bytes 0..3; for
	 * example, C0 F0 FF FF gives 0xFFFFF0C0, which is -3904. Success needs the three tag bytes,
	 * matching permissions and a metadata flag that agrees with the dictionary. The decrypted
	 * block must have at least 12 bytes.
	 */
	private boolean verifyPermissionsBlock() throws PdfException
	{
		boolean success = false;

		try
		{
			Cipher cipher = Cipher.getInstance(PdfRenderingOptions.decode(""), "");

			SecretKeySpec keySpec = new SecretKeySpec(fileKey, aesAlgorithm);
			cipher.init(Cipher.DECRYPT_MODE, keySpec);

			byte[] permsCleartextBuf =
				cipher.doFinal(encryptDictInfo.permsBytes);

			int perms = (permsCleartextBuf[0] & 0xff) << 0 |
				(permsCleartextBuf[1] & 0xff) << 8 |
				(permsCleartextBuf[2] & 0xff) << 16 |
				(permsCleartextBuf[3] & 0xff) << 24;

			boolean isMetadataEncrypted = encryptDictInfo.isMetaDataEncrypted.getBooleanValue();

			boolean metadataFlag = (permsCleartextBuf[8] == falseFlagByte && !isMetadataEncrypted) ||
				(permsCleartextBuf[8] == metadataTrueByte && isMetadataEncrypted);

			success = permsCleartextBuf[9] == tagByteA &&
					  permsCleartextBuf[10] == tagByteD &&
					  permsCleartextBuf[11] == tagByteB &&
					  perms == encryptDictInfo.permissions &&
					  metadataFlag;
			
			// When the block does not verify, take the permissions
			// from the decrypted block
			if( !success && perms != encryptDictInfo.permissions)
			{				
				encryptDictInfo.permissions = perms;
				pdfEncryption.permissions = perms;
			}
			
		}
		catch (InvalidKeyException e)
		{
			throw new PdfException(PdfMessages.getString(PdfBoundingRect.decode("")),
				e);
		}
		catch (Exception e)
		{
			throw new PdfException(PdfMessages.getString(PdfRenderingOptions.decode(emptyStringTwo)),
				e);
		}

		return success;
	}

	/**
	 * Digests the password with the user validation salt and compares it against the first
	 * hash.length bytes of the stored user entry. Only on a match does it unwrap the file key and
	 * check the permissions block.
	 */
	private boolean checkUserPassword(String password) throws PdfException
	{
		byte[] passBytes = encodePassword(password);
		MessageDigest md = null;

		try
		{
			md = MessageDigest.getInstance(PdfRenderingOptions.decode(emptyStringOne));

		}
		catch (NoSuchAlgorithmException e)
		{
			throw new PdfException(PdfMessages.getString(PdfBoundingRect.decode("")));
		}

		md.update(passBytes, 0, passBytes.length);
		md.update(encryptDictInfo.user_ValidationSalt, 0, 8);

		byte[] hash = md.digest();

		boolean isValid = true;

		// compare the hash with the start of the stored verifier
		for (int i = 0; i < hash.length; i++)
		{
			if (hash[i] != encryptDictInfo.userPassword[i])
			{
				isValid = false;

				break;
			}
		}

		if (isValid)
		{
			deriveFileKey(password, false);

			verifyPermissionsBlock();
		}

		return isValid;
	}

	/**
	 * Like checkUserPassword, but the digest also covers the first 48 bytes of the user entry and
	 * is compared against the owner entry.
	 */
	private boolean checkOwnerPassword(String password) throws PdfException
	{
		byte[] passBytes = encodePassword(password);
		MessageDigest md = null;

		try
		{
			md = MessageDigest.getInstance(PdfBoundingRect.decode(""));
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new PdfException(PdfMessages.getString(PdfRenderingOptions.decode("")));
		}

		md.update(passBytes, 0, passBytes.length);
		md.update(encryptDictInfo.owner_ValidationSalt, 0, 8);

		md.update(encryptDictInfo.userPassword, 0, 48);

		byte[] hash = md.digest();

		boolean isValid = true;

		// compare the hash with the start of the stored verifier
		for (int i = 0; i < hash.length; i++)
		{
			if (hash[i] != encryptDictInfo.ownerPassword[i])
			{
				isValid = false;

				break;
			}
		}

		if (isValid)
		{
			deriveFileKey(password, true);

			verifyPermissionsBlock();
		}

		return isValid;
	}
	/**
	 * Loads the provider class named by the decoded string and adds an instance to
	 * java.security.Security. The PdfException thrown for a missing class is caught by the outer
	 * catch and rethrown carrying only its message.
	 */
	private synchronized void ensureProviderRegistered() throws PdfException
	{
		if (!providerRegistered)
		{
			String providerClassName =
				PdfRenderingOptions.decode(emptyStringOne);

			try
			{
				Class providerClass = null;
				try
				{
					providerClass = Class.forName(providerClassName);
				}
				catch (ClassNotFoundException e)
				{
					throw new PdfException(
						PdfMessages.getString(PdfBoundingRect.decode("")));
				}

				Provider provider = (Provider)providerClass.newInstance();

				Security.addProvider(provider);

				providerRegistered = true;
			}
			catch (Exception e)
			{
				throw new PdfException(e.getMessage());
			}
		}
	}

	/**
	 * The owner check runs first, so a password valid for both roles counts as owner. doc.isOwner
	 * is set to false only on a user match and is left untouched on an owner match. Both failures
	 * throw. On success the handler's encryption state is attached to the document's reader.
	 */
	public void verifyPassword(PdfStdDocument doc, String password)
		throws IOException, PdfException
	{
		ensureProviderRegistered();

		encryptDictInfo = new EncryptionParams();

		// read information from the /Encrypt dictionary
		encryptDictInfo.readEncryptionDict(doc);

		if (!checkOwnerPassword(password))
		{
			if (!checkUserPassword(password))
				throw new PdfException(PdfMessages.getString(PdfBoundingRect.decode("")));
			else
				doc.isOwner = false;
		}

		passwordProvidedByUser = password;

		if (encryptDictInfo.isAES_256Bit)
			pdfEncryption.setLevel(3);

		doc.reader.encryption = pdfEncryption;
	}

	private static final String emptyStringOne = "";
	private static final String aesAlgorithm = "AES";
	private static final String emptyStringTwo = "";
	
	/**
	 * Marker bytes for the permissions block: byte 8 takes metadataTrueByte or falseFlagByte, and
	 * bytes 9..11 take the tag bytes.
	 */
	private static final byte metadataTrueByte = 'T';
	private static final byte tagByteA = 'a';
	private static final byte tagByteB = 'b';
	private static final String emptyStringThree = "";
	private static final byte tagByteD = 'd';
	private static final byte falseFlagByte = 'F';

}
