package com.ixlavik.android.ct.tykj.nonproxy.sms;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Short text forms for the fields of the billing SMS, and the signature over them. */
final class RequestSigner {

	/** The number in base 36, so that long ids take few characters. */
	static String encode(BigInteger value) {
		return value.toString(Character.MAX_RADIX);
	}

	/** Lower-case hex MD5 of the content followed by the secret. */
	static String sign(String content, String secret) throws NoSuchAlgorithmException, IOException {
		byte[] digest = MessageDigest.getInstance("MD5").digest((content + secret).getBytes("UTF-8"));
		return String.format("%032x", new BigInteger(1, digest));
	}
}
