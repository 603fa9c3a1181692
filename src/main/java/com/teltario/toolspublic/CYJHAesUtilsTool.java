package com.teltario.toolspublic;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the SDK server's data field: Base64 of AES/CBC/PKCS5Padding with the request's key as
 * both key and IV.
 */
public class CYJHAesUtilsTool {

	/**
	 * The plain text, or "" when data can't be decrypted with key.
	 */
	public static String decrypt(String key, String data) {
		try {
			byte[] raw = key.getBytes("UTF-8");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(raw, "AES"), new IvParameterSpec(raw));
			return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
