package com.zenderen.common.util.base;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

/**
 * Stand-in for the maker's shared library (not served by any registry): checks a Base64 SHA256withRSA signature
 * against a Base64 X.509 RSA public key (a PEM file's text is taken as it is), with java.security.
 */
public class RSACoderUtil {

    public static boolean verify(byte[] data, String publicKey, String sign) {
        try {
            byte[] key = Base64.getMimeDecoder().decode(publicKey.replaceAll("-----[^-]+-----", ""));
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key)));
            signature.update(data);
            return signature.verify(Base64.getMimeDecoder().decode(sign));
        } catch (GeneralSecurityException e) {
            return false;
        }
    }
}
