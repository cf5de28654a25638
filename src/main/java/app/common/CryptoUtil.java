package app.common;

/**
 * Stands where the hidden default list URL is decrypted. The repository holds no key or method
 * for it, and the result is not used, so this gives no bytes.
 */
public class CryptoUtil {
    public static byte[] decrypt(byte[] data) {
        return new byte[0];
    }
}
