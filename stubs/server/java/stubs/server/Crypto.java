// Stand-in game server for the app's tests and start command: the payload cipher it shares with the app.
package stubs.server;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding with a zero IV and Base64 without line breaks, as app.dialog.SocketManager
 * (socket payloads) and SplashConfigCallback (start-up config) use it; the key is the UTF-8 bytes of
 * the string the app's settings file gives.
 */
final class Crypto {

    private static final byte[] IV = new byte[16];

    private Crypto() {}

    static String encrypt(String key, String text) {
        try {
            return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, key)
                    .doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException("cannot encrypt with the settings' key", e);
        }
    }

    /** Like SocketManager.decrypt: text that does not decrypt is taken as it came. */
    static String decrypt(String key, String text) {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getDecoder().decode(text)),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            return text;
        }
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(IV));
        return cipher;
    }
}
