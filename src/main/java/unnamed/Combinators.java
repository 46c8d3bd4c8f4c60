package unnamed;

/**
 * Combines filters into new ones.
 */
public class Combinators {

    /**
     * @param lhs the left-hand side of AND
     * @param rhs the right-hand side of AND
     * @return an AndFileFilter combining lhs and rhs
     */
    public static FileFilterExpression and(FileFilterExpression lhs, FileFilterExpression rhs) {
        // Each call builds a new filter holding its operands; nothing is evaluated or simplified
        // here.
        return new AndFileFilter(lhs, rhs);
    }

    /**
     * @param filter the filter to negate
     * @return a NotFileFilter taking the filter to negate
     */
    public static FileFilterExpression negate(FileFilterExpression filter) {
        // Negating twice nests two NotFileFilter objects.
        return new NotFileFilter(filter);
    }

    /**
     * @param lhs the left-hand side of OR
     * @param rhs the right-hand side of OR
     * @return an OrFileFilter expressing OR over lhs and rhs
     */
    public static FileFilterExpression or(FileFilterExpression lhs, FileFilterExpression rhs) {
        return new OrFileFilter(lhs, rhs);
    }
}
