/*
 * Derives tokens by hashing text with SHA-256 and writing the digest as lowercase hex. Both tokens
 * share one helper.
 */
package com.cydelix.mobile.android.en.util;

import com.cydelix.mobile.android.en.AppConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Tokens that the backend requires: one per sign-up, derived from the address, and the app's API
 * token, derived from its package name.
 */
public final class SessionTokens {

	public static String generateRegisterToken(String email) throws NoSuchAlgorithmException {
		// Trimming and lower-casing first makes " A@B " and "a@b" produce the same token.
		return sha256(email.trim().toLowerCase());
	}

	public static String getApiToken() {
		try {
			return sha256(AppConfig.getAppId());
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide SHA-256, so this failure is wrapped as unchecked.
			throw new IllegalStateException(e);
		}
	}

	static String sha256(String text) throws NoSuchAlgorithmException {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
			// %02x pads each byte to two digits and treats a negative byte as unsigned, so the
			// result is always 64 characters. A byte of 10 becomes "0a".
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}
}
