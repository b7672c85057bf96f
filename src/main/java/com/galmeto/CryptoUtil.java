package com.galmeto;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-GCM keyed by the SHA-256 of a text key. The output is Base64 of a random 12-byte IV followed
 * by the sealed value, so a text that was not made with the same key fails to decrypt and throws.
 */
public class CryptoUtil {
	private static CryptoUtil m_Instance = new CryptoUtil();

	public static CryptoUtil GetInstance() {
		return m_Instance;
	}

	SecretKeySpec GetKey(String key) throws Exception {
		// SHA-256 always gives 32 bytes, so every text key becomes an AES-256 key.
		return new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8")), "AES");
	}

	public String encrypt(String key, String value) throws Exception {
		byte[] iv = new byte[12];
		// A fresh IV per call makes two encryptions of the same value differ.
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		cipher.init(Cipher.ENCRYPT_MODE, GetKey(key), new GCMParameterSpec(128, iv));
		byte[] sealed = cipher.doFinal(value.getBytes("UTF-8"));
		byte[] data = new byte[iv.length + sealed.length];
		System.arraycopy(iv, 0, data, 0, iv.length);
		System.arraycopy(sealed, 0, data, iv.length, sealed.length);
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public String decrypt(String key, String text) throws Exception {
		byte[] data = Base64.decode(text, Base64.NO_WRAP);
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		// The first 12 bytes are the IV and the rest ends in the 128-bit tag. A wrong key or
		// altered text fails the tag check in doFinal.
		cipher.init(Cipher.DECRYPT_MODE, GetKey(key), new GCMParameterSpec(128, data, 0, 12));
		return new String(cipher.doFinal(data, 12, data.length - 12), "UTF-8");
	}
}
