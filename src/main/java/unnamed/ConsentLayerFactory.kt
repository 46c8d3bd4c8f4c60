/*
 * Builds a ConsentLayer from SDK options and an Android context.
 */
package unnamed

import android.content.Context
import com.usercentrics.sdk.UsercentricsOptions

internal interface ConsentLayerFactory {
    fun create(options: UsercentricsOptions, context: Context): ConsentLayer
}
