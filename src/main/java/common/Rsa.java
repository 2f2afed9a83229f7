package common;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * Signs an order for the pay service: SHA1withRSA over the UTF-8 bytes of the content, with a
 * Base64 PKCS#8 private key; the signature comes back in Base64.
 */
public class Rsa
{
	public static String sign(String content, String privateKey) throws Exception
	{
		// Base64.DEFAULT decoding accepts keys split across lines.
		PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
		PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(keySpec);

		// Bad key or content makes this method throw; no empty signature is returned.
		Signature signature = Signature.getInstance("SHA1WithRSA");
		signature.initSign(key);
		signature.update(content.getBytes("UTF-8"));

		// NO_WRAP keeps the signature on one line with no line breaks.
		return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
	}
}
