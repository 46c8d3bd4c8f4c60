package unnamed;

/**
 * Gives access to the stamp card, profile and shop bonus models.
 */
public interface ComponentProvider
{

	StampCardModel getStampCardModel();

	ProfileState getProfileState();

	ShopBonusModel getShopBonusModel();
}
