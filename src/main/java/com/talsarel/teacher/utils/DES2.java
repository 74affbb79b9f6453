/*
 * Runs DES/ECB/NoPadding via javax.crypto; any failure, such as a wrong key length, is rethrown as
 * IllegalArgumentException.
 */
package com.talsarel.teacher.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES（ECB，不补位）：DesEncrypt(key, data, 1) 加密，DesEncrypt(key, data, 0) 解密；数据长度须为 8 的倍数.
 */
public class DES2 {

	public byte[] DesEncrypt(byte[] key, byte[] data, int mode) {
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
			// Any mode other than 1, not just 0, selects decryption.
			cipher.init(mode == 1 ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DES"));
			return cipher.doFinal(data);
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}
}
