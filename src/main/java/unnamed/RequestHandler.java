/*
 * Handles one socket request using named private key entries and returns a string.
 */
package unnamed;

import java.net.Socket;
import java.util.Map;

/**
 * Request handler.
 *
 */
public interface RequestHandler {
  String handle(Map<String, PrivateKeyEntry> authorities, Socket socket);
}
