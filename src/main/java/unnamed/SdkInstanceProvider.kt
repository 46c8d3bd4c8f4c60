/*
 * Hands every request to SdkInstanceFactory.create, with no caching here.
 */
package unnamed

internal object SdkInstanceProvider {
    fun getInstance(): SdkInstance {
        return SdkInstanceFactory.create()
    }
}
