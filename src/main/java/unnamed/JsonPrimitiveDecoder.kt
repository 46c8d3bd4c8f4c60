/*
 * Decodes a single JsonPrimitive through the tree-decoder machinery by exposing it under one fixed
 * tag.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive

internal class JsonPrimitiveDecoder(json: Json, private val primitive: JsonPrimitive): BaseJsonTreeDecoder(json, primitive) {
    init {
        pushTag("primitive")
    }

    override fun decodeElement(tag: String): JsonElement {
        // Compares by reference; this matches because the pushed tag is the same interned literal.
        require(tag === "primitive") { "This input can only handle primitives with 'primitive' tag" }
        return getPrimitive()
    }

    /**
     * Always index 0, since the input holds exactly one value.
     */
    override fun decodeElementIndex(descriptor: SerialDescriptor): Int = 0

    override fun getPrimitive(): JsonPrimitive = primitive
}
