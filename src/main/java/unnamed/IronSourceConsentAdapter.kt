/*
 * Forwards a consent decision to the IronSource SDK and reports whether it was applied.
 */
package unnamed

import com.ironsource.mediationsdk.IronSource

internal class IronSourceConsentAdapter(
    override val name: String,
    override val logger: ConsentLogger
) : ConsentAdapter(name, logger) {

    override fun applyConsent(consent: Boolean, useMetaData: Boolean): Boolean {
        return try {
            // Throws ClassNotFoundException when IronSource is absent; the catch logs it and
            // returns false.
            Class.forName("com.ironsource.mediationsdk.IronSource")
            if (useMetaData) {
                // Inverted: consent true sends do_not_sell "false".
                IronSource.setMetaData("do_not_sell", (!consent).toString())
            } else {
                IronSource.setConsent(consent)
            }
            true
        } catch (exception: Exception) {
            logError(exception)
            false
        }
    }
}
