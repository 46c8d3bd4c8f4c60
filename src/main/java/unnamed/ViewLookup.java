/*
 * Resolves a numeric view id to its LayoutContext.
 */
package unnamed;

public interface ViewLookup
{
    public LayoutContext findViewById(int id);
}
