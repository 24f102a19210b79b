/*
 * Encrypts strings with AES under a key derived from a password and returns uppercase hex, and
 * reverses that process. The password is either the fixed string from getKey or, for the device
 * variant, that string followed by the Wi-Fi MAC address, read once and cached in a static field.
 * deriveKey seeds a SHA1PRNG with the password and draws a 128-bit AES key from it, so decryption
 * only works if the same password yields the same key bytes as at encryption time. The convenience
 * wrappers catch every exception and return an empty string instead.
 */
package com.dalvotix.arcade.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class CryptoUtils {

	/**
	 * Once set, including to the empty fallback, it is never refreshed, so the Wi-Fi service is
	 * queried at most once per process unless that query throws.
	 */
	private static String macAddress;
	
	private static String getKey(){
		String sgm = "YOUR_SECRET_KEY";
		return sgm;
	}

	public static String getDeviceKey(Context context) {
		if (macAddress == null) {
			WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

			WifiInfo wifiInf = wifiMan.getConnectionInfo();
			macAddress = wifiInf.getMacAddress();
		}
		
		// If no address was obtained, the empty fallback stops the concatenation below from
		// appending the text null.
		if (macAddress == null) {
			macAddress = "";
		}

		return getKey() + macAddress;
	}
	
	/**
	 * 加密
	 */
	public static String encrypt(String msg) {
		// Returned unchanged when encryption throws, so an empty string signals failure.
		String result = "";
		
		try {
			result = encryptWithPassword(getKey(), msg);
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}

	public static String encryptWithDeviceKey(String msg, Context context) {
		String result = "";

		try {
			// Output from this method can only be reversed with decryptWithPassword and
			// getDeviceKey(context), not with decrypt, because the password includes the MAC
			// suffix.
			result = encryptWithPassword(getDeviceKey(context), msg);
		} catch(Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	
	public static String encryptWithPassword(String pw, String msg) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// Both password and message use the platform default charset, so decryption must run under
		// the same charset to get the same key and text.
		byte[] raw = deriveKey(pw.getBytes());
		byte[] msgBytes = msg.getBytes();
		byte[] encrypted = aesEncrypt(raw, msgBytes);
		return toHex(encrypted);
	}
	
	private static void appendHexByte(StringBuffer buf, byte v) {        
        // High nibble then low nibble; masking with 0xF after the shift drops sign-extension bits,
        // so byte -1 gives "FF".
        buf.append("0123456789ABCDEF".charAt((v >> 4) & 0xF)).append("0123456789ABCDEF".charAt(v & 0xF));
    }
	
	public static String toHex(byte[] b) {
        if (b != null) {
            // Two hex characters per byte; a null array gives an empty string.
            StringBuffer result = new StringBuffer(b.length * 2);
            for (int i = 0; i < b.length ; i++) {
                appendHexByte(result, b[i]);
            }
            return result.toString();
        } else {
            return "";
        }
    }
	
	private static byte[] aesEncrypt(byte[] raw, byte[] clear) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		javax.crypto.spec.SecretKeySpec skeySpec = new javax.crypto.spec.SecretKeySpec(raw, "AES");
		// The bare "AES" name leaves mode and padding to the provider default, and aesDecrypt
		// relies on getting the same default.
		javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES");
		cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, skeySpec);
		byte[] encrypted = cipher.doFinal(clear);
		return encrypted;
	}
	
	/**
	 * 解密
	 */
	public static String decrypt(String ciperText) {
		// An empty result can mean either a failure or an empty plaintext.
		String result = "";
		
		try {
			result = decryptWithPassword(getKey(), ciperText);
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	public static String decryptWithPassword(String pw, String ciperText) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		byte[] raw = deriveKey(pw.getBytes());
		byte[] encrypted = hexToBytes(ciperText);
		byte[] decrypted = aesDecrypt(raw, encrypted);
		// Decoded with the platform default charset, mirroring getBytes in encryptWithPassword.
		String result = new String(decrypted);

		return result;
	}
	
	// Derives a 128-bit AES key from the password via a seeded SHA1PRNG
	private static byte[] deriveKey(byte[] pw) throws NoSuchAlgorithmException {
		javax.crypto.KeyGenerator kg = javax.crypto.KeyGenerator.getInstance("AES");
		java.security.SecureRandom sr = java.security.SecureRandom.getInstance("SHA1PRNG"); 
		sr.setSeed(pw);
		kg.init(128, sr);
		javax.crypto.SecretKey skey = kg.generateKey();
		return skey.getEncoded();
	}
	
	private static byte[] aesDecrypt(byte[] raw, byte[] encrypted) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		javax.crypto.spec.SecretKeySpec skeySpec = new javax.crypto.spec.SecretKeySpec(raw, "AES");
		javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES");
		cipher.init(javax.crypto.Cipher.DECRYPT_MODE, skeySpec);
		byte[] decrypted = cipher.doFinal(encrypted);
		return decrypted;
	}
	
	public static byte[] hexToBytes(String hex) {
		// Two hex digits per byte, either case; an odd trailing digit is dropped, so "ABC" gives
		// one byte. Values above 127 wrap via byteValue, so "FF" gives -1, and a non-hex digit
		// throws NumberFormatException, which decrypt catches.
		int length = hex.length() / 2;
		byte[] bytes = new byte[length];
		for (int i = 0; i < length; i++) {
			bytes[i] = java.lang.Integer.valueOf(hex.substring(i * 2, i * 2 + 2), 16).byteValue();
		}
		return bytes;
	}
	
}
