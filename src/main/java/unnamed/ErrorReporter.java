/*
 * Reports an error message, either alone or together with a ForegroundInfo.
 */
package unnamed;

public interface ErrorReporter {
   void reportError(String message);

   void reportErrorWith(String message, ForegroundInfo info);
}
