/*
 * Checks PdfEncryption key derivation against RC4 and MD5 from the Java crypto API: per-object
 * keys, the 40-bit owner, global and user keys, the 128-bit key lengths, and a security handler
 * whose encrypt call must throw PdfException. The rc4 helper is the independent reference that the
 * expected values are built from.
 */
package com.brinemex.pdfone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

public class PdfEncryptionTest {

	/**
	 * Encrypts with the JCE ARCFOUR cipher. RC4 is symmetric, so the result is also the expected
	 * output of PdfEncryption's decrypt call.
	 */
	private static byte[] rc4(byte[] key, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance("ARCFOUR");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "ARCFOUR"));
		return cipher.doFinal(data);
	}

	@Test
	public void objectDataIsRc4WithTheObjectKey() throws Exception {
		PdfEncryption enc = new PdfEncryption();
		enc.globalKey = new byte[] { 1, 2, 3, 4, 5 };
		enc.setHashKey(0x012345, 2);
		enc.setKey();
		byte[] data = "secret text".getBytes();
		byte[] crypted = data.clone();
		PdfEncryption.decryptRC4(crypted, 0, crypted.length, enc);

		MessageDigest md5 = MessageDigest.getInstance("MD5");
		md5.update(enc.globalKey);
		// Object 0x012345 with generation 2 gives the low-order-first bytes 45 23 01, then 02 00.
		// The MD5 is cut to the 5-byte global key plus 5, which is 10 bytes.
		byte[] key = Arrays.copyOf(md5.digest(new byte[] { 0x45, 0x23, 0x01, 2, 0 }), 10);
		assertArrayEquals(rc4(key, data), crypted);
	}

	@Test
	public void weakKeysFollowRevision2() throws Exception {
		PdfEncryption enc = new PdfEncryption();
		enc.setupAllKeys("user".getBytes(), "owner".getBytes(), -4, false);

		byte[] ownerKey = Arrays.copyOf(MessageDigest.getInstance("MD5").digest(enc.padPassword("owner".getBytes())), 5);
		assertArrayEquals(rc4(ownerKey, enc.padPassword("user".getBytes())), enc.ownerKey);
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		md5.update(enc.padPassword("user".getBytes()));
		md5.update(enc.ownerKey);
		// The permission value -4 as four little-endian bytes.
		md5.update(new byte[] { -4, -1, -1, -1 });
		assertArrayEquals(Arrays.copyOf(md5.digest(enc.documentId), 5), enc.globalKey);
		assertArrayEquals(rc4(enc.globalKey, PdfEncryption.paddingStr), enc.userKey);
	}

	@Test
	public void strongKeyIs128Bit() throws Exception {
		PdfEncryption enc = new PdfEncryption();
		enc.setupAllKeys(new byte[0], new byte[0], -4, true);
		assertEquals(16, enc.globalKey.length);
		assertEquals(32, enc.userKey.length);
		// A null password pads to the whole padding string.
		assertArrayEquals(PdfEncryption.paddingStr, enc.padPassword(null));
	}

	@Test(expected = PdfException.class)
	public void anObjectThatCannotBeEncryptedIsNotHandedBackInPlainText() throws Exception {
		StandardSecurityHandler handler = new StandardSecurityHandler(new PdfEncryption());
		Field key = StandardSecurityHandler.class.getDeclaredField("encryptionKey");
		key.setAccessible(true);
		key.set(handler, new byte[16]);
		handler.encrypt("secret text".getBytes(), 1, 0);
	}
}
