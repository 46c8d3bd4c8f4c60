/*
 * Contract for storing, resetting and reading CCPA opt-out and consent state.
 */
package unnamed

import com.usercentrics.ccpa.CCPAData

interface CcpaStorage {
    fun setCcpaStorage(optedOut: Boolean, value: Boolean? = true)

    fun reset()

    fun setCcpaConsent(value: Boolean?)

    fun getCcpaData(): CCPAData
}
