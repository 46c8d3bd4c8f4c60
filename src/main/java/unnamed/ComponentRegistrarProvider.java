package unnamed;

import com.google.firebase.components.ComponentRegistrar;

import java.util.List;

/**
 * Retrieves the components of a {@link ComponentRegistrar}.
 *
 */
public interface ComponentRegistrarProvider
{
    List<Util<?>> getComponents(ComponentRegistrar registrar);

    /**
     * Default implementation that delegates to the registrar's own getComponents.
     */
    static final ComponentRegistrarProvider FACTORY = ComponentRegistrar::getComponents;
}
