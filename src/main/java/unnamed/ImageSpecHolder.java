/*
 * Exposes an ImageSpec, a value type generated by AutoValue that holds a primary key plus optional
 * secondary and tertiary values. Its factories build one from a key alone or copy the other two
 * values from a SpecSource.
 */
package unnamed;

import com.google.auto.value.AutoValue;

public interface ImageSpecHolder {
	ImageSpec getSpec();

	@AutoValue
	abstract class ImageSpec {
		public abstract String getPrimary();

		public abstract String getSecondary();

		public abstract String getTertiary();

		public static ImageSpec createSimple(String key) {
			return new AutoValue_ImageSpecHolder_ImageSpec(key, null, null);
		}

		public static ImageSpec create(String key, SpecSource spec) {
			return new AutoValue_ImageSpecHolder_ImageSpec(key, spec.getSecondary(), spec.getTertiary());
		}
	}
}
