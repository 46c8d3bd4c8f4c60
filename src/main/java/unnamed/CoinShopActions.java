/*
 * Contract to check readiness and play a numbered action on a list item.
 */
package unnamed;

public interface CoinShopActions
{
    public boolean isReady();
    public void playAction(int actionId, ListModel listModel, int index, Runnable runnable);
}
