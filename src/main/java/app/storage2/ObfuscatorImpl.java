package app.storage2;

import android.util.Base64;

import java.security.SecureRandom;
import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES obfuscator for {@link ObfuscatedPreferences}.
 *
 * The key is derived from the application id and device id with the salt. Each value is stored
 * as Base64 of a random IV followed by AES/CBC of header + preference key + value; reading checks
 * that the header and preference key match, so a value copied to another key is rejected.
 */
public class ObfuscatorImpl implements Obfuscator {
    private static final String UTF8 = "UTF-8";
    private static final String HEADER = "app.storage2.ObfuscatorImpl-1|";
    private final SecretKey secret;

    public ObfuscatorImpl(byte[] salt, String applicationId, String deviceId) {
        try {
            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            // The password is applicationId followed by deviceId; PBKDF2 with 1024 iterations
            // yields a 256-bit AES key.
            KeySpec keySpec = new PBEKeySpec((applicationId + deviceId).toCharArray(), salt, 1024, 256);
            secret = new SecretKeySpec(factory.generateSecret(keySpec).getEncoded(), "AES");
        } catch (Exception e) {
            // Setup failure is unchecked, so a constructed instance always holds a key.
            throw new RuntimeException("Invalid environment", e);
        }
    }

    public String obfuscate(String original, String key) {
        if (original == null) {
            return null;
        }
        try {
            byte[] iv = new byte[16];
            // A new random IV per call makes two writes of the same value differ.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secret, new IvParameterSpec(iv));
            // Key and value are joined with no separator, matching the prefix that is stripped on
            // read.
            byte[] body = cipher.doFinal((HEADER + key + original).getBytes(UTF8));
            byte[] out = new byte[iv.length + body.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new RuntimeException("Invalid environment", e);
        }
    }

    public String unobfuscate(String obfuscated, String key) throws ValidationException {
        if (obfuscated == null) {
            return null;
        }
        String result;
        try {
            byte[] in = Base64.decode(obfuscated, Base64.DEFAULT);
            // 16 bytes or fewer is an IV with no ciphertext block.
            if (in.length <= 16) {
                throw new ValidationException("Data too short: " + obfuscated);
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secret, new IvParameterSpec(in, 0, 16));
            result = new String(cipher.doFinal(in, 16, in.length - 16), UTF8);
        } catch (ValidationException e) {
            // Rethrown unchanged so the generic catch below does not rewrap it.
            throw e;
        } catch (Exception e) {
            // Bad Base64, a wrong key or bad padding all end here, with the input appended.
            throw new ValidationException(e.getMessage() + ":" + obfuscated);
        }
        // ヘッダとキーの一致を確認する
        String prefix = HEADER + key;
        if (!result.startsWith(prefix)) {
            throw new ValidationException("Header not found (invalid data or key):" + obfuscated);
        }
        return result.substring(prefix.length());
    }
}
