package unnamed;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public final class AesGcmUtil {

  /**
   * Creates a GCM cipher ready to be used.
   *
   * @param mode The mode of the cipher, either Cipher.DECRYPT_MODE or Cipher.ENCRYPT_MODE
   * @param initializationVector Initialization Vector
   * @param skeSecretKey SKE-Symmetric key
   * @return GCM Cipher specification
   */
  public static Cipher createGcmCipher(
      int mode,
      byte[] initializationVector,
      SecretKey skeSecretKey)
      throws InvalidKeyException, NoSuchPaddingException, NoSuchAlgorithmException,
      InvalidAlgorithmParameterException {
    // GCM needs no padding, and the same IV must never be used twice with the same key.
    Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
    // 128 is the authentication tag length in bits.
    cipher.init(mode, skeSecretKey, new GCMParameterSpec(128, initializationVector));
    return cipher;
  }

  /**
   * Decrypts AES GCM 128 encrypted payload.
   *
   * @param gcmCipher GCM Cipher specification
   * @param payloadToDecrypt Byte String to be decrypted using AES GCM Cipher
   * @return Decrypted Payload
   */
  public static String decryptBase64(Cipher gcmCipher, String payloadToDecrypt) throws IOException {
    // Base64.DEFAULT is used, so the input must be standard Base64. Line breaks in it are
    // accepted.
    byte[] payloadAsByteArray = Base64.decode(payloadToDecrypt, Base64.DEFAULT);
    // The cipher must already be set up in DECRYPT_MODE. The stream uses it up, so it has to be
    // set up again before it is used again.
    InputStream inputStream =
        new CipherInputStream(new ByteArrayInputStream(payloadAsByteArray), gcmCipher);

    List<Byte> values = new ArrayList<>();
    int nextCharAsInt;
    while ((nextCharAsInt = inputStream.read()) != -1) {
      values.add((byte) nextCharAsInt);
    }
    byte[] bytes = new byte[values.size()];
    for (int i = 0; i < values.size(); i++) {
      bytes[i] = values.get(i);
    }

    // The plaintext is taken to be UTF-8. Empty plaintext gives an empty string.
    return new String(bytes, "UTF-8");
  }

}
