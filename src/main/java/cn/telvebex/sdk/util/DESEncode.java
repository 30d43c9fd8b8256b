/*
 * Wraps one DES key in a cipher pair built once at construction, so each encrypt call reuses the
 * same initialized Cipher; the bare DES transformation leaves mode and padding to the provider's
 * defaults.
 */
package cn.telvebex.sdk.util;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class DESEncode {

	private Cipher encryptCipher;
	private Cipher decryptCipher;

	/**
	 * DES加解密
	 * 
	 * @param keyStr 注意：只前8位生效
	 */
	public DESEncode(String keyStr) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
		Key key = toKey(keyStr.getBytes());
		encryptCipher = Cipher.getInstance("DES");
		encryptCipher.init(Cipher.ENCRYPT_MODE, key);
		decryptCipher = Cipher.getInstance("DES");
		decryptCipher.init(Cipher.DECRYPT_MODE, key);
	}

	public byte[] encrypt(byte[] str) throws BadPaddingException, IllegalBlockSizeException {
		return encryptCipher.doFinal(str);
	}
	private static Key toKey(byte[] key) {
		//补齐8位
		byte[] keyBts = new byte[8];
		// Copies at most eight bytes and leaves the rest zero, so the key, already encoded with
		// the platform default charset, is cut or padded to DES's eight bytes: "abcdefghij" keeps
		// its first eight, while "abc" becomes a, b, c and five zeros.
		for (int i = 0; i < key.length && i < keyBts.length; i++) {
			keyBts[i] = key[i];
		}
		Key toKey = new SecretKeySpec(keyBts, "DES");
		return toKey;
	}
	
}
