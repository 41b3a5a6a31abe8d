package com.brinemex.pdfone;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * The keys of the standard security handler: the document key (RC4 40 or 128 bit, derived
 * with MD5 as the PDF reference describes), the per-object keys and RC4 itself. AES is left
 * to {@link AesSecurityHandler} (levels 2 and 3).
 */
class PdfEncryption {
	/** The 32 bytes a password is padded with */
	static final byte[] paddingStr = {
		(byte) 0x28, (byte) 0xBF, (byte) 0x4E, (byte) 0x5E, (byte) 0x4E, (byte) 0x75, (byte) 0x8A, (byte) 0x41,
		(byte) 0x64, (byte) 0x00, (byte) 0x4E, (byte) 0x56, (byte) 0xFF, (byte) 0xFA, (byte) 0x01, (byte) 0x08,
		(byte) 0x2E, (byte) 0x2E, (byte) 0x00, (byte) 0xB6, (byte) 0xD0, (byte) 0x68, (byte) 0x3E, (byte) 0x80,
		(byte) 0x2F, (byte) 0x0C, (byte) 0xA9, (byte) 0xFE, (byte) 0x64, (byte) 0x53, (byte) 0x69, (byte) 0x7A };

	AesSecurityHandler aesCrypto;
	String userPwd, ownerPwd;
	int permissions;
	/** The document key */
	byte[] globalKey;
	/** /O and /U of the encryption dictionary and the first file ID, set by setupAllKeys */
	byte[] ownerKey, userKey, documentId;
	/** 0 or 1: RC4; 2: AES 128 bit; 3: AES 256 bit */
	private int level;
	private byte[] objectKey;
	private int[] state;
	private int x, y;

	int getLevel() {
		return level;
	}

	void setLevel(int level) {
		this.level = level;
	}

	/** The password cut or padded to 32 bytes */
	byte[] padPassword(byte[] password) {
		byte[] pad = new byte[32];
		int n = password == null ? 0 : Math.min(password.length, 32);
		if (n > 0)
			System.arraycopy(password, 0, pad, 0, n);
		System.arraycopy(paddingStr, 0, pad, n, 32 - n);
		return pad;
	}

	/**
	 * Makes the keys for encrypting a document: /O from both passwords, a file ID, the document
	 * key and /U. A strong key is 128 bit (revision 3), else 40 bit (revision 2).
	 */
	void setupAllKeys(byte[] userPassword, byte[] ownerPassword, int permissions, boolean strongKey) throws PdfException {
		this.permissions = permissions;
		int keyLength = strongKey ? 16 : 5;
		if (ownerPassword == null || ownerPassword.length == 0)
			ownerPassword = userPassword;
		byte[] key = Arrays.copyOf(md5(padPassword(ownerPassword)), keyLength);
		if (strongKey)
			for (int i = 0; i < 50; i++)
				key = Arrays.copyOf(md5(key), keyLength);
		ownerKey = rc4Passes(key, padPassword(userPassword), strongKey ? 20 : 1);
		documentId = md5(String.valueOf(System.nanoTime()).getBytes());
		MessageDigest md = md5();
		md.update(padPassword(userPassword));
		md.update(ownerKey);
		md.update(new byte[] {(byte) permissions, (byte) (permissions >> 8), (byte) (permissions >> 16), (byte) (permissions >> 24)});
		md.update(documentId);
		globalKey = Arrays.copyOf(md.digest(), keyLength);
		if (strongKey) {
			for (int i = 0; i < 50; i++)
				globalKey = Arrays.copyOf(md5(globalKey), keyLength);
			md.update(paddingStr);
			userKey = Arrays.copyOf(rc4Passes(globalKey, md.digest(documentId), 20), 32);
		} else
			userKey = rc4Passes(globalKey, paddingStr, 1);
	}

	/** Makes the key of one object from the document key, object and generation number. */
	void setHashKey(int objNum, int genNum) throws PdfException {
		MessageDigest md = md5();
		md.update(globalKey);
		md.update(new byte[] {(byte) objNum, (byte) (objNum >> 8), (byte) (objNum >> 16), (byte) genNum, (byte) (genNum >> 8)});
		objectKey = Arrays.copyOf(md.digest(), Math.min(globalKey.length + 5, 16));
	}

	/** Starts RC4 with the key of the object. */
	void setKey() {
		setKey(objectKey);
	}

	private void setKey(byte[] key) {
		state = new int[256];
		for (int i = 0; i < 256; i++)
			state[i] = i;
		for (int i = 0, j = 0; i < 256; i++) {
			j = (j + state[i] + (key[i % key.length] & 0xff)) & 0xff;
			int t = state[i];
			state[i] = state[j];
			state[j] = t;
		}
		x = y = 0;
	}

	/** En- or decrypts <code>len</code> bytes in place with the running RC4 of <code>enc</code>. */
	static void decryptRC4(byte[] data, int off, int len, PdfEncryption enc) {
		int[] s = enc.state;
		for (int k = off; k < off + len; k++) {
			enc.x = (enc.x + 1) & 0xff;
			enc.y = (enc.y + s[enc.x]) & 0xff;
			int t = s[enc.x];
			s[enc.x] = s[enc.y];
			s[enc.y] = t;
			data[k] ^= s[(s[enc.x] + s[enc.y]) & 0xff];
		}
	}

	/** RC4 with the key, then with the key XOR 1 .. passes-1 (the iterations of revision 3) */
	private static byte[] rc4Passes(byte[] key, byte[] data, int passes) {
		PdfEncryption rc4 = new PdfEncryption();
		byte[] out = data.clone();
		byte[] k = new byte[key.length];
		for (int pass = 0; pass < passes; pass++) {
			for (int i = 0; i < key.length; i++)
				k[i] = (byte) (key[i] ^ pass);
			rc4.setKey(k);
			decryptRC4(out, 0, out.length, rc4);
		}
		return out;
	}

	private static byte[] md5(byte[] data) throws PdfException {
		return md5().digest(data);
	}

	private static MessageDigest md5() throws PdfException {
		try {
			return MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new PdfException(e.getMessage(), e);
		}
	}
}
