package unnamed;

/**
 * Declares no members of its own and only marks a type as an Easing.
 */
public interface ExtendedCollectionView extends Easing {
}
