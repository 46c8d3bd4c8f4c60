package unnamed;

/**
 * Maps message classes to their MessageInfo and tells which classes are supported.
 */
public interface MessageInfoLookup {

  MessageInfo messageInfoFor(Class<?> pMessageType);

  boolean isSupported(Class<?> pMessageType);
}
