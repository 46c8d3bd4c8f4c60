/*
 * Lists four policies named for replacing, keeping or appending; it holds no behavior.
 */
package unnamed;

public enum WorkPolicy {

    REPLACE,
    KEEP,
    APPEND,
    APPEND_OR_REPLACE;
}
