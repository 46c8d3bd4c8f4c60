/*
 * Encrypts a string with a secret key, using a GCM cipher built by AesGcmUtil, and returns the
 * random IV and the ciphertext as a pair of Base64 strings. Decrypting needs both parts plus the
 * same key.
 */
package unnamed;

import android.util.Base64;
import android.util.Pair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public final class EncryptionHelper {

    public static Pair encrypt(SecretKey key, String plaintext)
            throws IOException, InvalidAlgorithmParameterException, NoSuchPaddingException,
            NoSuchAlgorithmException, InvalidKeyException {
        // A new 12-byte IV is drawn on every call, so encrypting the same text twice gives
        // different output; GCM must not reuse an IV with one key.
        byte[] iv = new SecureRandom().generateSeed(12);
        final Cipher cipher = AesGcmUtil.createGcmCipher(Cipher.ENCRYPT_MODE, iv, key);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        CipherOutputStream cipherOutputStream = new CipherOutputStream(outputStream, cipher);
        cipherOutputStream.write(plaintext.getBytes("UTF-8"));
        // Closing the cipher stream runs the cipher's final step, which writes the last bytes and
        // the GCM authentication tag; reading the buffer before this would give incomplete
        // ciphertext.
        cipherOutputStream.close();
        byte[] encryptedData = outputStream.toByteArray();
        outputStream.close();
        final String encryptedDataB64 = Base64.encodeToString(encryptedData, Base64.DEFAULT);
        final String ivB64 = Base64.encodeToString(iv, Base64.DEFAULT);
        // The pair's first element is the IV and the second is the ciphertext.
        return new Pair<>(ivB64, encryptedDataB64);
    }
}
