/*
 * Builds NTLM handshake messages: Type 1 from a domain and host, and Type 3 from credentials, the
 * server's target information and a nonce. Both can throw NTLMEngineException.
 */
package unnamed;

import cz.msebera.android.httpclient.impl.auth.NTLMEngineException;

public interface NtlmResponder {
    String buildType1Message(String domain, String host) throws NTLMEngineException;

    String buildType3Message(String domainToUse,
                             String userToUse,
                             String passwordToUse,
                             String targetInformation,
                             String newN0nce
    ) throws NTLMEngineException;
}
