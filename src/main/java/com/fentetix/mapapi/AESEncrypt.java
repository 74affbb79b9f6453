/*
 * Encrypts bytes with AES under a key taken directly from a string's bytes, and turns byte arrays
 * into lowercase hex; encrypt returns null when any of the caught cipher exceptions occurs.
 */
package com.fentetix.mapapi;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

class AESEncrypt {

	static byte[] encrypt(byte[] byteContent, String pwd) {
		SecretKeySpec key;
		byte[] result = null;
		try {
			key = new SecretKeySpec(pwd.getBytes(), "AES");
			// With NoPadding, doFinal accepts only input whose length is a multiple of 16 bytes.
			Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
		  
			cipher.init(Cipher.ENCRYPT_MODE, key);
			result = cipher.doFinal(byteContent);
		} catch (NoSuchAlgorithmException e) {
			
		} catch (NoSuchPaddingException e) {
			
		} catch (InvalidKeyException e) {
			
		} catch (IllegalBlockSizeException e) {
			
		} catch (BadPaddingException e) {
			
		}
		
		return result;
	}

	static String byte2HexString(byte[] enbyte) {
		int enbyteLength = enbyte.length;
		StringBuffer encryptDatabuffer = new StringBuffer();
		for (int i = 0; i < enbyteLength; i++) {
			// Masking stops sign extension: byte -1 becomes "ff", and 10 becomes "a", which is
			// padded to "0a".
			String temp = Integer.toHexString(enbyte[i] & 0xFF);
			if (temp.length() < 2) {
				encryptDatabuffer.append("0");
			}
			encryptDatabuffer.append(temp);
		}
		
		return encryptDatabuffer.toString();
	}

}
