/*
 * Holds one message payload, either text or a byte array, along with a parts array; type records
 * which constructor was used, and the unused payload field is null.
 */
package unnamed;

import java.util.Objects;

public class WebMessagePort {
	public static final int TYPE_STRING = 0;
	public static final int TYPE_ARRAY_BUFFER = 1;

	public final String text;
	public final byte[] bytes;
	public final zu[] parts;
	public final int type;

	public WebMessagePort(String text, zu[] parts) {
		this.text = text;
		this.bytes = null;
		this.parts = parts;
		this.type = TYPE_STRING;
	}

	public String getText() {
		return text;
	}

	public zu[] getParts() {
		return parts;
	}

	/**
	 * Rejects null bytes with a NullPointerException, unlike the text constructor, which accepts
	 * null text.
	 */
	public WebMessagePort(byte[] bytes, zu[] parts) {
		this.bytes = Objects.requireNonNull(bytes);
		this.text = null;
		this.parts = parts;
		this.type = TYPE_ARRAY_BUFFER;
	}
}
