/*
 * Hostname verifier whose check returns without examining the host or any name and throws nothing;
 * toString names it ALLOW_ALL.
 */
package unnamed;

public class AllowAllPolicy extends AbstractHostnameVerifier {

    @Override
    public final void check(final String host, final String[] cns, final String[] subjectAlts) {
        // no check here
    }

    @Override
    public final String toString() {
        return "ALLOW_ALL";
    }

}
