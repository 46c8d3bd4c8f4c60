/*
 * Thin wrapper that sets error fields on a protobuf OperativeEventErrorData builder and then
 * builds the message.
 */
package unnamed

import gateway.v1.OperativeEventRequestOuterClass.OperativeEventErrorData

internal class OperativeErrorDataDsl private constructor(private val builder: OperativeEventErrorData.Builder) {

    companion object {
        fun create(
            builder: OperativeEventErrorData.Builder
        ) = OperativeErrorDataDsl(builder)
    }

    /**
     * Call this after the setters, because it snapshots whatever the builder holds at that moment.
     */
    fun build(): OperativeEventErrorData = builder.build()

    fun setError(
        value: OperativeError
    ) {
        builder.error = value
    }

    fun setErrorMessage(
        value: String
    ) {
        builder.errorMessage = value
    }
}
