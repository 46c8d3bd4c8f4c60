package unnamed;

/**
 * Extends WorkspaceBase with access to the ComponentHolder2 instance.
 */
public interface GameContext3 extends WorkspaceBase
{
	ComponentHolder2 getComponentRegistry();
}
