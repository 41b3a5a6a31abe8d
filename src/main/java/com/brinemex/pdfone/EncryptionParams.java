/*
 * Copies a PDF document's encryption dictionary into fields, keeping both the dereferenced PDF
 * objects and their raw bytes. readEncryptionDict expects the reader's file ID and the document's
 * encryption dictionary to be set already. Long password strings are split into hash and salt
 * parts, and the key length comes from the dictionary and then from the stream crypt filter.
 */
package com.brinemex.pdfone;


import java.io.IOException;

class EncryptionParams {

	protected String ID;
	protected byte[] IDBytes;
	protected int length;
	protected byte[] user_KeySalt;
	protected byte[] owner_HashValue;
	protected byte[] user_HashValue;
	protected byte[] userPassword;
	protected PdfString userEncryptionKey;
	protected byte[] ownerPassword;
	protected PdfString ownerEncryptionKey;
	protected PdfString perms;
	protected int revision;
	protected int permissions;
	protected boolean isAES_128Bit = false;
	protected boolean isAES_256Bit = false;
	/**
	 * Both salts are 8 bytes, which together with the 32-byte hash gives the 48-byte layout split
	 * in readEncryptionDict.
	 */
	static final int keySaltLength = 8;
	static final int validationSaltLength = 8;
	protected byte[] ownerEncryptionKeyBytes;
	protected byte[] userEncryptionKeyBytes;
	byte[] permsBytes;
	protected byte[] owner_KeySalt;
	protected byte[] user_ValidationSalt;
	protected PdfString userEntry;
	protected PdfString ownerEntry;
	protected byte[] owner_ValidationSalt;
	protected PdfName strFName;
	protected PdfName stmFName;
	protected PdfDict cfDict;
	protected PdfDict cfForStr;
	protected PdfDict cfForStm;
	protected PdfBoolean isMetaDataEncrypted = new PdfBoolean(true);
	protected int cfmStmLength;
	protected PdfName cfmStmAuthEventObj;
	protected PdfName cfmName;
	protected byte[] oeBytes;
	protected byte[] ueBytes;

	
	void readEncryptionDict(PdfStdDocument doc) throws IOException, PdfException {
		ID = doc.reader.fileId;
		IDBytes = PdfString.toBytes(ID);
		ownerEntry = (PdfString)doc.reader.dereference(doc.encryptDict.getValue(new PdfName("")));
		ownerPassword = PdfString.toBytes(ownerEntry.getString());
		// Only strings of 48 bytes or more are split: bytes 0-31 become the hash, 32-39 the
		// validation salt and 40-47 the key salt. Bytes past 48 are ignored, and a shorter string
		// leaves these three fields null.
		if (ownerPassword.length >= 48) {
			owner_HashValue = new byte[32];
			System.arraycopy(ownerPassword, 0, owner_HashValue, 0, 32);
			owner_ValidationSalt = new byte[validationSaltLength];
			System.arraycopy(ownerPassword, 32, owner_ValidationSalt, 0, validationSaltLength);
			owner_KeySalt = new byte[keySaltLength];
			System.arraycopy(ownerPassword, 40, owner_KeySalt, 0, keySaltLength);
		}
		userEntry = (PdfString)doc.reader.dereference(doc.encryptDict.getValue(new PdfName("")));
		userPassword = PdfString.toBytes(userEntry.getString());
		if (userPassword.length >= 48) {
			user_HashValue = new byte[32];
			System.arraycopy(userPassword, 0, user_HashValue, 0, 32);
			user_ValidationSalt = new byte[validationSaltLength];
			System.arraycopy(userPassword, 32, user_ValidationSalt, 0, validationSaltLength);
			user_KeySalt = new byte[keySaltLength];
			System.arraycopy(userPassword, 40, user_KeySalt, 0, keySaltLength);
		}
		
		ownerEncryptionKey = (PdfString)doc.reader.dereference(doc.encryptDict.getValue(new PdfName("")));
		// oeBytes and ueBytes stay null when PdfNull.isNull reports the entry as null.
		if (!PdfNull.isNull(ownerEncryptionKey))
			oeBytes = PdfString.toBytes(ownerEncryptionKey.getString());
		userEncryptionKey = (PdfString)doc.reader.dereference(doc.encryptDict.getValue(new PdfName("")));
		if (!PdfNull.isNull(userEncryptionKey))
			ueBytes = PdfString.toBytes(userEncryptionKey.getString());

		perms = (PdfString)doc.reader.dereference(doc.encryptDict.getValue(new PdfName("Perms")));
		if (!PdfNull.isNull(perms))
			permsBytes = PdfString.toBytes(perms.getString());
		
		PdfObject temp = doc.reader.dereference(doc.encryptDict.getValue(new PdfName("")));
		
		// The value may be a PdfInteger or a PdfLong; any other type leaves permissions at its
		// previous value, which is 0 on a fresh object.
		if ( temp instanceof PdfInteger ) 
			permissions = ((PdfInteger)temp).getInt();
		else if ( temp instanceof PdfLong)
			permissions = ((PdfLong)temp).getInt();
		revision = ((PdfInteger)doc.reader.dereference(doc.encryptDict.getValue(new PdfName(""))))
			.getInt();
		temp = doc.reader.dereference(doc.encryptDict.getValue(new PdfName("Length")));

		// When Length is missing it falls back to 40, and this value is used only if the stream
		// crypt filter has no Length of its own.
		if ( temp == null ) 
			temp = new PdfInteger(40);
		this.length = ((PdfInteger)temp).getInt();

		
		PdfObject metaData = doc.reader.dereference(doc.encryptDict.getValue(new PdfName("EncryptMetadata")));
		// Resetting to true before the lookup means a dictionary without EncryptMetadata reads as
		// encrypted metadata, even when this method is called again.
		this.isMetaDataEncrypted = new PdfBoolean(true);
		if (metaData != null)
			this.isMetaDataEncrypted = (PdfBoolean)metaData;

		stmFName = (PdfName)doc.reader.dereference(doc.encryptDict.getValue(new PdfName("")));
		strFName = (PdfName)doc.reader.dereference(doc.encryptDict.getValue(new PdfName("StrF")));
		cfDict = (PdfDict)doc.reader.dereference(doc.encryptDict.getValue(new PdfName("")));

		// The stream and string filter names select sub-dictionaries of cfDict, so a crypt filter
		// dictionary has to be present.
		cfForStm = (PdfDict)doc.reader.dereference(cfDict.getValue(stmFName));
		cfForStr = (PdfDict)doc.reader.dereference(cfDict.getValue(strFName));

		temp = doc.reader.dereference(cfForStm.getValue(new PdfName("Length")));
		// The stream filter's Length takes precedence and replaces length. For example, a
		// dictionary Length of 40 and a filter Length of 128 leave length at 128.
		cfmStmLength = temp == null ? this.length : ((PdfInteger)temp).getInt();
		this.length = cfmStmLength;
		cfmStmAuthEventObj = (PdfName)doc.reader.dereference(cfForStm.getValue(new PdfName("AuthEvent")));
		cfmName = (PdfName)doc.reader.dereference(cfForStm.getValue(new PdfName("")));
		if (cfmName != null) {
			String cfmNameStr = cfmName.getString();
			if (cfmNameStr.equals(""))
					this.isAES_128Bit = true;
			else if (cfmNameStr.equals(""))
					this.isAES_256Bit = true;
		}
	
	}
}
