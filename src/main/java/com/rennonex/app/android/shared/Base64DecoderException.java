/*
 * Checked exception with no members beyond a fixed serialization version.
 */
package com.rennonex.app.android.shared;

public class Base64DecoderException extends Exception {
    private static final long serialVersionUID = 1L;
}
