package unnamed;

import java.io.Serializable;

/**
 * Represents a HTTP protocol version.
 */
public final class ProtocolVersion extends ProtocolVersion2 implements Serializable {

	/**
	 * Fixed serial UID. Changing it breaks reading instances serialized earlier.
	 */
	private static final long serialVersionUID = -5856653513894415344L;

	/** Name identifying HTTP. */
	public final static String HTTP = "HTTP";


	/** HTTP/0.9 protocol version. */
	@SuppressWarnings("deprecation")
    public static final ProtocolVersion HTTP_0_9 =
			new ProtocolVersion(0, 9);

	/** HTTP/1.0 protocol version. */
	public static final ProtocolVersion HTTP_1_0 =
			new ProtocolVersion(1, 0);

	/** HTTP/1.1 protocol version. */
	public static final ProtocolVersion HTTP_1_1 =
			new ProtocolVersion(1, 1);


	/**
	 * Creates a protocol version.
	 *
	 * @param major     the major version number of the HTTP protocol
	 * @param minor     the minor version number
	 */
	public ProtocolVersion(int major, int minor) {
		// The protocol name is always "HTTP". Only the numbers vary.
		super(HTTP, major, minor);
	}


	/**
	 * Obtains a specific version of this protocol, reusing this instance or
	 * one of the predefined constants where possible.
	 *
	 * @param major     the major version
	 * @param minor     the minor version
	 *
	 * @return  the requested protocol version
	 */
	@Override
	public ProtocolVersion2 forVersion(int major, int minor) {
		// Returns this for the same version, and the shared constants for 1.0, 1.1 and 0.9. Any
		// other version gets a new instance each call, so identity comparison holds only for those
		// cases.
		if ((major == this.major) && (minor == this.minor)) {
			return this;
		}
		if (major == 1) {
			if (minor == 0) {
				return HTTP_1_0;
			} else if (minor == 1) {
				return HTTP_1_1;
			}
		} else if ((major == 0) && (minor == 9)) {
			return HTTP_0_9;
		}

		return new ProtocolVersion(major, minor);
	}


} // class ProtocolVersion
