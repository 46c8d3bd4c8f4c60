/*
 * Checks usernames, email addresses and passwords against regular expressions. Each check returns
 * false for null. Otherwise it asks a Pattern to match the whole input with matches(). Each
 * Pattern is compiled on the first call to its getter and kept in a static field, so every
 * instance reuses it.
 */
package unnamed;

import java.util.regex.Pattern;

public class CredentialsValidator implements TextValidator {

    public static final int MIN_USERNAME_LENGTH = 3;
    public static final int MAX_USERNAME_LENGTH = 13;
    private static final int MIN_PASSWD_LENGTH = 10;

    private static final String USERNAME_VALID_CHARACTERS = "[A-Za-z_0-9]";
    /**
     * Expands to [A-Za-z_0-9]{3,13}: 3 to 13 letters, digits or underscores, so "ab" fails and
     * "user_01" passes.
     */
    private static final String USERNAME_REGEX = USERNAME_VALID_CHARACTERS + "{" + MIN_USERNAME_LENGTH + ","
            + MAX_USERNAME_LENGTH + "}";
    /**
     * Anchored at both ends and compiled case-insensitive, so the A-Z classes also accept
     * lowercase. The part after the last dot must be 2 to 4 letters.
     */
    private static final String EMAIL_REGEX = "^[A-Z0-9\\._%-]+@[A-Z0-9\\.-]{2,200}\\.[A-Z]{2,4}$";

    private static final String PASSWORD_LETTER = "\\p{L}";
    private static final String PASSWORD_SPECIAL_CHARS = "[!@§$%&\\/()=?\\\\+\\*#\\-_\\.:,;<>~^°]";
    /**
     * The first lookahead requires the whole string to be at least 10 non-whitespace characters.
     * After that it needs a digit plus a Unicode letter, or a listed special character plus a
     * letter. So "abcdefghij" fails and "abcdefghi1" passes.
     */
    private static final String PASSWORD_REGEX = "(?=^[^\\s]{" + MIN_PASSWD_LENGTH + ",}$)((?=.*?\\d)(?=.*?"
            + PASSWORD_LETTER + ")|(?=.*?(?:" + PASSWORD_SPECIAL_CHARS + "))(?=.*?" + PASSWORD_LETTER
            + "))^.*";

    /**
     * Null until the matching getter first runs. Being static, a pattern compiled by one instance
     * is shared by all.
     */
    public static Pattern emailPattern;
    public static Pattern passwordPattern;
    public static Pattern usernamePattern;

    @Override
    public boolean isValidUsername(CharSequence username) {
        if (null == username) {
            return false;
        }
        return getUsernamePattern().matcher(username).matches();
    }

    @Override
    public boolean isValidEmail(CharSequence email) {
        if (null == email) {
            return false;
        }
        return getEmailPattern().matcher(email).matches();
    }

    @Override
    public boolean isValidPassword(CharSequence password) {
        if (null == password) {
            return false;
        }
        return getPasswordPattern().matcher(password).matches();
    }

    public Pattern getEmailPattern() {
        if (emailPattern == null) {
            emailPattern = Pattern.compile(EMAIL_REGEX, Pattern.CASE_INSENSITIVE);
        }
        return emailPattern;
    }

    public Pattern getPasswordPattern() {
        if (passwordPattern == null) {
            passwordPattern = Pattern.compile(PASSWORD_REGEX, Pattern.CASE_INSENSITIVE);
        }
        return passwordPattern;
    }

    public Pattern getUsernamePattern() {
        if (usernamePattern == null) {
            // No case-insensitive flag is used here, since the character class already lists both
            // cases.
            usernamePattern = Pattern.compile(USERNAME_REGEX);
        }
        return usernamePattern;
    }
}
