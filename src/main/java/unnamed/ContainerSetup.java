package unnamed;

/**
 * The view ids that hold the state views: the state container, the template content and the
 * overlay container (-1 when there is none). Set once by the application at start.
 */
public class ContainerSetup {
    public static int stateContainerId = -1;
    public static int templateContentId = -1;
    public static int overlayContainerId = -1;

    public static void setContainerIds(int stateContainer, int templateContent, int overlayContainer) {
        stateContainerId = stateContainer;
        templateContentId = templateContent;
        overlayContainerId = overlayContainer;
    }
}
