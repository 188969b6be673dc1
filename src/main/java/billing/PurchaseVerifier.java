/*
 * Verifies a purchase's SHA1withRSA signature. The Base64 key is decoded into a public key, the
 * signed data's UTF-8 bytes are fed to a Signature, and the Base64 signature is checked against
 * them. Callers share the single INSTANCE.
 */
package billing;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks a purchase's signature with the developer's Base64 X.509 RSA public key. An empty key,
 * data or signature never verifies.
 */
public final class PurchaseVerifier
{
	public final static PurchaseVerifier INSTANCE = new PurchaseVerifier();

	public final boolean verifyPurchase(String base64PublicKey, String signedData, String signature) throws Exception
	{
		if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature))
		{
			return false;
		}
		// Malformed Base64 or key bytes throw here instead of returning false, so callers must
		// handle the exception.
		PublicKey publicKey = KeyFactory.getInstance("RSA")
				.generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
		Signature verifier = Signature.getInstance("SHA1withRSA");
		verifier.initVerify(publicKey);
		verifier.update(signedData.getBytes(StandardCharsets.UTF_8));
		return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
	}
}
