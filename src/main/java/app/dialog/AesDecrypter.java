/*
 * Decrypts a byte array with AES in CBC mode and PKCS5 padding, given the raw key bytes and the
 * IV. The one static method builds a fresh Cipher on each call and keeps no shared state.
 */
package app.dialog;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesDecrypter {

    public static byte[] decrypt(byte[] iv, byte[] key, byte[] string) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // 2 = Cipher.DECRYPT_MODE
        cipher.init(2, secretKeySpec, ivParameterSpec);
        // Padding is removed here, so a mismatched key or IV can raise BadPaddingException.
        return cipher.doFinal(string);
    }

}
