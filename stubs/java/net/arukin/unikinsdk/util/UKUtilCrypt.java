package net.arukin.unikinsdk.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the vendor SDK's crypto helper net.arukin.unikinsdk.util.UKUtilCrypt (not published).
 * - initialize derives the AES key from what it is given (mode, seed, codes) with SHA-256.
 * - encryptAES / decryptAES: AES/CBC/PKCS5Padding, Base64 of a random 16-byte IV followed by the
 *   cipher text, so a save written with one key is read back with the same key.
 * - getSecureNo: the number of the key in use (the mode given to initialize), sent as "if_key_no".
 * - hash: lower-case hex SHA-256 of the string's UTF-8 bytes, the X-UNI-HASH header of requests and
 *   replies. Plain and static so a stand-in server computes it the same way.
 */
public final class UKUtilCrypt {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    private static SecretKeySpec sKey = null;
    private static int sKeyNo = 0;

    private UKUtilCrypt() {
    }

    /**
     * Returns false (and keeps no key) when the seed is missing.
     */
    public static boolean initialize(int mode, String seed, int[] codes) {
        if (seed == null || seed.length() == 0) {
            sKey = null;
            return false;
        }
        StringBuilder src = new StringBuilder();
        src.append(mode).append(':').append(seed);
        if (codes != null) {
            for (int code : codes) {
                src.append(':').append(code);
            }
        }
        byte[] digest = sha256(src.toString().getBytes(StandardCharsets.UTF_8));
        sKey = new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
        sKeyNo = mode;
        return true;
    }

    public static String encryptAES(String plain) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, requireKey(), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[IV_LENGTH + body.length];
            System.arraycopy(iv, 0, out, 0, IV_LENGTH);
            System.arraycopy(body, 0, out, IV_LENGTH, body.length);
            return Base64.getEncoder().encodeToString(out);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decryptAES(String encoded) {
        try {
            byte[] in = Base64.getDecoder().decode(encoded);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, requireKey(), new IvParameterSpec(in, 0, IV_LENGTH));
            byte[] plain = cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getSecureNo() {
        return String.valueOf(sKeyNo);
    }

    public static String hash(String text) {
        byte[] digest = sha256(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            hex.append(Character.forDigit((b >> 4) & 0xf, 16));
            hex.append(Character.forDigit(b & 0xf, 16));
        }
        return hex.toString();
    }

    private static SecretKeySpec requireKey() {
        if (sKey == null) {
            throw new IllegalStateException("UKUtilCrypt is not initialized");
        }
        return sKey;
    }

    private static byte[] sha256(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
