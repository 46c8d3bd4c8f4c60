/*
 * Exposes three models, and COMPONENT_KEY takes one generated id when the interface is
 * initialised.
 */
package unnamed;

public interface ComponentProvider
{
	int COMPONENT_KEY = IdGenerator.nextId();

	StampCardModel getStampCardModel();

	ProfileState getProfileState();

	ShopBonusModel getShopBonusModel();
}
