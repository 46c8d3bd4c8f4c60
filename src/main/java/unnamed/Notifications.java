/*
 * Generates a 2048-bit RSA key pair and stores both encoded keys as hex in push preferences; if
 * RSA is unavailable, the error is logged and nothing is stored.
 */
package unnamed;

import android.content.Context;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;

/**
 * Sets up push notifications: makes the device's key pair for encrypted messages (stored in hex).
 */
public final class Notifications {
    public static void initialize(Context context) {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            KeyPair pair = generator.generateKeyPair();
            // Signum 1 keeps the hex unsigned; leading zero bytes are not kept.
            PushPreferences.setPushPrivate(new BigInteger(1, pair.getPrivate().getEncoded()).toString(16), context);
            PushPreferences.setPushPublic(new BigInteger(1, pair.getPublic().getEncoded()).toString(16), context);
        } catch (NoSuchAlgorithmException e) {
            PushLog.logError("Notifications", e);
        }
    }
}
