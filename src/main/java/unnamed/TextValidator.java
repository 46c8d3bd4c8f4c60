package unnamed;

/**
 * Checks the text of a user name, email or password field.
 */
public interface TextValidator {
    boolean isValidUsername(CharSequence username);

    boolean isValidEmail(CharSequence email);

    boolean isValidPassword(CharSequence password);
}
