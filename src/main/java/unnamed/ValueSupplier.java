package unnamed;

/**
 * {@link Supplier2} that always supplies the same value.
 */
public final class ValueSupplier implements Supplier2 {
	public final Object value;

	public ValueSupplier(Object value) {
		this.value = value;
	}

	@Override
	public final Object apply(Input seeds) {
		// Every call returns this same instance after validating it against the seeds.
		Object value = this.value;
		Util.validate(value, seeds);
		return value;
	}
}
