package io.branch.referral;

/**
 * Stand-in for the Branch SDK's session error (see Branch): a message.
 */
public class BranchError {
    private final String message;

    public BranchError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
