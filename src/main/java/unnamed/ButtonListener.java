package unnamed;

/**
 * Told the id of each pressed button; a click listener under the name the presenters use.
 */
public interface ButtonListener extends ViewClickListener {
}
