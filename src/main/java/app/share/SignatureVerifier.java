/*
 * Checks that a Base64 signature over a string verifies against a Base64 X.509 public key, with
 * RSA and SHA1withRSA as the default algorithms. verifyData rejects empty input, parsePublicKey
 * builds the key, and verifySignature decodes the signature and runs the check. One shared
 * instance is reachable through getInstance.
 */
package app.share;

import android.text.TextUtils;
import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public class SignatureVerifier {

    /**
     * Both algorithm names are public and mutable and are read on every parse or verify, so
     * changing them on the shared instance affects all later calls.
     */
    public String keyAlgorithm = "RSA";
    public String signatureAlgorithm = "SHA1withRSA";

    public SignatureVerifier() {
    }

    /**
     * The holder class is initialised on first use, which is when the shared instance is created.
     */
    public static class InstanceHolder {
        public static SignatureVerifier instance = new SignatureVerifier();

        public static SignatureVerifier getInstance() {
            return instance;
        }
    }

    public static SignatureVerifier getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Returns null when the algorithm is unavailable or the decoded bytes are not a valid key;
     * input that is not valid Base64 makes Base64.decode throw IllegalArgumentException, which is
     * not caught here.
     */
    public final PublicKey parsePublicKey(String publicKeyString) {
        try {
            byte[] keyBytes = Base64.decode(publicKeyString, Base64.DEFAULT);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance(keyAlgorithm);
            return keyFactory.generatePublic(keySpec);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A null key, such as one from a failed parse, makes initVerify throw InvalidKeyException,
     * which is caught and yields false. data is encoded with the platform default charset, so the
     * signer must have signed those same bytes.
     */
    public final boolean verifySignature(PublicKey publicKey, String data, String signatureString) {
        byte[] signature;
        try {
            signature = Base64.decode(signatureString, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return false;
        }

        try {
            Signature signatureHelper = Signature.getInstance(signatureAlgorithm);
            signatureHelper.initVerify(publicKey);
            signatureHelper.update(data.getBytes());
            boolean result = signatureHelper.verify(signature);
            return result;
        } catch (NoSuchAlgorithmException e) {
            return false;
        } catch (InvalidKeyException | SignatureException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns false for any null or empty argument before decoding; otherwise the result is
     * exactly verifySignature's, with an unparsable key passed on as null.
     */
    public boolean verifyData(String publicKeyString, String data, String signatureString) {
        if (TextUtils.isEmpty(data)
                || TextUtils.isEmpty(publicKeyString)
                || TextUtils.isEmpty(signatureString)) {
            return false;
        }
        PublicKey publicKey = parsePublicKey(publicKeyString);
        return verifySignature(publicKey, data, signatureString);
    }

}
