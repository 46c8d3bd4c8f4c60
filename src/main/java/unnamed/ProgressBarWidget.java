package unnamed;

/** A horizontal progress bar. */
public interface ProgressBarWidget extends ViewWidget {
}
