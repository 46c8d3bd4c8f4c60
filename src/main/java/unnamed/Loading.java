package unnamed;

import android.annotation.SuppressLint;

/**
 * Shared load-state singletons plus the result type they belong to.
 */
public interface Loading {
	/**
	 * Default success instance to use everywhere.
	 */
	@SuppressLint("SyntheticAccessor")
	LoadResult.Success success = new LoadResult.Success();

	/**
	 * Default in progress instance to use everywhere.
	 */
	@SuppressLint("SyntheticAccessor")
	LoadResult.InProgress inProgress = new LoadResult.InProgress();

	/**
	 * Result of loading operation, which makes the client code easier to reason about.
	 */
	abstract class LoadResult {

		/**
		 * Can be checked for success using {@code instanceof}.
		 */
		public static final class Success extends LoadResult {

			@Override
			public String toString() {
				return "SUCCESS";
			}
		}

		/**
		 * Can be checked on in progress state using {@code instanceof}.
		 */
		public static final class InProgress extends LoadResult {

			@Override
			public String toString() {
				return "IN_PROGRESS";
			}
		}

		/**
		 * Can be checked for failure using {@code instanceof}.
		 * <p>
		 * Also encapsulates failure cause, which can be handled by the client.
		 */
		public static final class Failure extends LoadResult {
			
			public final Throwable cause;

			/**
			 * Constructs a failure result with a given cause.
			 *
			 * @param cause problem encountered with
			 */
			public Failure(Throwable cause) {
				this.cause = cause;
			}

			/**
			 * Returns a cause, which made everything fail.
			 *
			 * @return the problem
			 */
			public Throwable getCause() {
				return cause;
			}

			@Override
			public String toString() {
				// The message comes from the cause, so it can read "null" when the cause has none.
				return String.format("FAILURE (%s)", this.cause.getMessage());
			}
		}
	}
}
