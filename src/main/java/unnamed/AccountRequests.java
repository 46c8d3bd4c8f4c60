package unnamed;

/**
 * Bodies of the account calls.
 */
public final class AccountRequests {
    private AccountRequests() {
    }

    /**
     * A new e-mail address with the password that confirms the change.
     */
    public static class ChangeEmailBody {
        public final String email;
        public final String password;

        public ChangeEmailBody(String email, String password) {
            this.email = email;
            this.password = password;
        }
    }
}
