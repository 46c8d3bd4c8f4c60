/*
 * Immutable holder of UI label groups, where only the extra labels may be absent.
 */
package unnamed

internal class UiConfig(
    val general: GeneralLabels,
    val service: ServiceLabels,
    val firstLayerButtonLabels: ButtonLabels,
    val extraLabels: ExtraLabels?,
    val ariaLabels: AriaLabels
)
