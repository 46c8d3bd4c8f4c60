/*
 * Names the two protocol versions, PROTO2 and PROTO3.
 */
package unnamed;

public enum ProtoVersion {
    PROTO2,
    PROTO3,
}
