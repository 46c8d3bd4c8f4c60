package unnamed;

/**
 * A piece of work a sound player posts to run later on the main thread (postDelayedOnMain).
 */
public interface Task extends Runnable {
}
