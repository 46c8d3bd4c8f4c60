/*
 * Decides whether the part of a character sequence between start and end matches.
 */
package unnamed;

public interface CharSequenceMatcher {

    boolean matchesRange(CharSequence charSequence, int start, int end);
}
