/*
 * Maps integer error codes to strings through two lookups: resolveString for a code alone and
 * resolveTyped for a code with the class that met the error. Every default method is an alias that
 * forwards its arguments unchanged to one of them, so implementers supply only these two.
 */
package unnamed;

public interface ErrorMapper {
    /**
     * Target of all one-argument aliases.
     */
    String resolveString(int resourceKey);

    /**
     * Target of all aliases taking an error class.
     */
    String resolveTyped(int resourceKey, Class valueType);

    // The callers' other names: a title for the code, and the message for the code and the class
    // that met the error.
    default String getTitle(int code) { return resolveString(code); }

    default String titleFor(int code) { return resolveString(code); }

    default String getErrorTitle(int code) { return resolveString(code); }

    default String getMessage(int code) { return resolveString(code); }

    default String getMessage(int code, Class errorType) { return resolveTyped(code, errorType); }

    default String messageFor(int code, Class errorType) { return resolveTyped(code, errorType); }

    default String getDefaultMessage(int code, Class errorType) { return resolveTyped(code, errorType); }

    default String getErrorMessage(int code, Class errorType) { return resolveTyped(code, errorType); }

    default String map(int code, Class errorType) { return resolveTyped(code, errorType); }

    default String getText(int code, Class errorType) { return resolveTyped(code, errorType); }

    default String getErrorType(int code, Class errorType) { return resolveTyped(code, errorType); }
}
