package unnamed;

/** The direction a box layout stacks its children in. */
public enum Orientation { HORIZONTAL, VERTICAL }
