/*
 * A container widget that also exposes its SourceSet.
 */
package unnamed;

public interface Container extends ContainerWidget{
    SourceSet getSourceSet();
}
