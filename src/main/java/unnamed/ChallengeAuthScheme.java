package unnamed;

import cz.msebera.android.httpclient.auth.MalformedChallengeException;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Authentication scheme that reads its parameters from a challenge header.
 */
public abstract class ChallengeAuthScheme extends AuthSchemeBase {

    /**
     * The charset to use for credentials, never null.
     */
    public final Charset charset;

    /**
     * Challenge parameters, keys are always in lower case.
     */
    public final Map<String,String> parameters = new HashMap<>();

    /**
     * @param charset the charset to use for encoding credentials, or null for the default one
     */
    public ChallengeAuthScheme(final Charset charset) {
        super();
        // Falls back to a default charset, so charset is never null afterwards.
        this.charset = charset != null ? charset : Consts.b;
    }


    /**
     * Get the realm.
     *
     * @return Realm.
     */
    @Override
    public String getRealm() {
        return this.getParameter("realm");
    }

    /**
     * Processes the authentication challenge.
     *
     * @param buffer the challenge header buffer
     * @param beginIndex start of the challenge in the buffer.
     * @param endIndex the challenge end.
     */
    @Override
    public void parseChallenge(
            final CharArrayBuffer buffer,
            final int beginIndex, final int endIndex) throws MalformedChallengeException {
        // The cursor runs to the end of the buffer, so endIndex is not used and anything after it
        // is parsed as well.
        final ParserCursor cursor = new ParserCursor(beginIndex, buffer.length());
        final BasicHeaderValueParser parser = BasicHeaderValueParser.b;
        final HeaderElement[] elements = parser.parseElements(buffer, cursor);
        // An empty challenge is rejected before the old parameters are cleared, so the previous
        // values survive the exception.
        if (elements.length == 0) {
            throw new MalformedChallengeException("Authentication challenge is empty");
        }
        this.parameters.clear();
        for (final HeaderElement element : elements) {
            // Names are lower-cased with an English locale so lookups do not depend on the device
            // locale.
            this.parameters.put(element.getName().toLowerCase(Locale.ENGLISH), element.getValue());
        }
    }

    /**
     * Returns the charset that should be used to encode credentials: the request's
     * "http.auth.credential-charset" parameter if set, otherwise the charset
     * given to the constructor.
     */
    public String getCredentialCharset(final HttpRequest request) {
        String credentialCharset =
                (String) request.getParams().getParameter("http.auth.credential-charset");
        if (credentialCharset == null) {
            credentialCharset = this.getCharset().name();
        }
        return credentialCharset;
    }

    /**
     * Returns the charset that should be used to encode credentials
     *
     * @return The charset
     */
    public Charset getCharset() {
        return this.charset;
    }

    /**
     * Returns authentication parameter with the given name, if available.
     *
     * @param name The parameter name
     * @return The parameter value
     */
    public String getParameter(final String name) {
        if (name == null) {
            return null;
        }
        // Lookup lower-cases the name the same way, so "Realm" and "realm" find the same entry.
        return this.parameters.get(name.toLowerCase(Locale.ENGLISH));
    }

    /**
     * Returns all authentication parameters
     *
     * @return All authentication parameters
     */
    public Map<String,String> getParameters() {
        return this.parameters;
    }

}
