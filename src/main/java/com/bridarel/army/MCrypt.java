/*
 * Encrypts and decrypts short strings with AES in CBC mode under a fixed key and IV. encrypt pads
 * the text itself, and decrypt takes the hex text that bytesToHex makes from encrypt's output.
 */
package com.bridarel.army;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC cipher for the values kept in the preferences. Text is padded with spaces to the block
 * size before it is encrypted, so callers trim() what decrypt returns. Stored values are the hex
 * form of the cipher text.
 */
public class MCrypt {

	private static final String IV = "wallofbricks2015";
	private static final String KEY = "bibletriviaarmy7";

	private IvParameterSpec ivspec;
	private SecretKeySpec keyspec;
	private Cipher cipher;

	public MCrypt() {
		ivspec = new IvParameterSpec(IV.getBytes());
		keyspec = new SecretKeySpec(KEY.getBytes(), "AES");
		try {
			cipher = Cipher.getInstance("AES/CBC/NoPadding");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		}
	}

	public byte[] encrypt(String text) throws Exception {
		if (text == null || text.length() == 0) {
			throw new Exception("Empty string");
		}
		// init runs on every call with the same IV, so each call starts fresh and the same text
		// always gives the same bytes.
		cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);
		return cipher.doFinal(padString(text).getBytes("UTF-8"));
	}

	public byte[] decrypt(String code) throws Exception {
		if (code == null || code.length() == 0) {
			throw new Exception("Empty string");
		}
		cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);
		return cipher.doFinal(hexToBytes(code));
	}

	public static String bytesToHex(byte[] data) {
		if (data == null) {
			return null;
		}
		StringBuilder str = new StringBuilder();
		for (byte b : data) {
			// The mask stops a negative byte from being sign-extended, so -1 becomes "ff" and
			// every byte gives exactly two digits.
			str.append(String.format("%02x", b & 0xff));
		}
		return str.toString();
	}

	public static byte[] hexToBytes(String str) {
		// A string of fewer than two characters gives null, and with an odd length the last
		// character is dropped.
		if (str == null || str.length() < 2) {
			return null;
		}
		int len = str.length() / 2;
		byte[] buffer = new byte[len];
		for (int i = 0; i < len; i++) {
			buffer[i] = (byte) Integer.parseInt(str.substring(i * 2, i * 2 + 2), 16);
		}
		return buffer;
	}

	private static String padString(String source) throws Exception {
		int size = 16;
		// UTF-8 bytes are counted rather than chars because NoPadding needs a byte length that is
		// a multiple of 16; for 5 bytes, pad is 11 and the result is 16 bytes.
		int pad = size - source.getBytes("UTF-8").length % size;
		StringBuilder padded = new StringBuilder(source);
		// pad % size turns a pad of 16 into 0, so text that is already 16 or 32 bytes long gets no
		// spaces.
		for (int i = 0; i < pad % size; i++) {
			padded.append(' ');
		}
		return padded.toString();
	}
}
