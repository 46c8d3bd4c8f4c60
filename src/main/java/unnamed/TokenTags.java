/*
 * Final class holding only a private string constant named TAG.
 */
package unnamed;

public final class TokenTags {
    private static final String TAG = "Token";
}
