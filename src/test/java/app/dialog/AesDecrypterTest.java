/*
 * Checks that AesDecrypter.decrypt reverses AES/CBC/PKCS5Padding encryption done here with the JDK
 * Cipher, given the same IV and key bytes, and that decrypting with a different key throws
 * BadPaddingException.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

public class AesDecrypterTest {

    private static final byte[] IV = new byte[16];

    /**
     * Uses the UTF-8 bytes of the key string as the AES key, so each 16-character key in these
     * tests gives a 128-bit key.
     */
    private static byte[] encrypt(String key, String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(IV));
        return cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void decryptsWhatTheServerEncryptsWithTheSameKey() throws Exception {
        byte[] plain = AesDecrypter.decrypt(IV, "StandInSocketKey".getBytes(StandardCharsets.UTF_8),
                encrypt("StandInSocketKey", "{\"en\":\"SP\",\"data\":{}}"));
        assertEquals("{\"en\":\"SP\",\"data\":{}}", new String(plain, StandardCharsets.UTF_8));
    }

    @Test(expected = BadPaddingException.class)
    public void wrongKeyFailsSoTheCallerFallsBackToPlainText() throws Exception {
        // Both keys are 16 bytes, so the failure comes from the padding check and not from the key
        // length.
        AesDecrypter.decrypt(IV, "AnotherKey123456".getBytes(StandardCharsets.UTF_8), encrypt("StandInSocketKey", "{\"en\":\"SP\"}"));
    }
}
