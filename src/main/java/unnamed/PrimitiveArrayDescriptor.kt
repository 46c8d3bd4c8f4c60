/*
 * List-like descriptor whose name appends "Array" to the element's, so kotlin.Int becomes
 * kotlin.IntArray.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor

internal class PrimitiveArrayDescriptor(primitive: SerialDescriptor) : ListLikeDescriptor(primitive) {
    override val serialName: String = primitive.serialName + "Array"
}
