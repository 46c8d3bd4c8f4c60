/*
 * Five handshake states: unchallenged, challenged, handshake, failure and success.
 */
package unnamed;

public enum HandshakeState {
    UNCHALLENGED,
    CHALLENGED,
    HANDSHAKE,
    FAILURE,
    SUCCESS
}
