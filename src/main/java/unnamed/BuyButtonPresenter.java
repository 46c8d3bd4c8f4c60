/*
 * Shows one buy button labeled with a coin pack's description and forwards its clicks to a coin
 * shop presenter. onCreateView sets the label and registers this object as the click listener,
 * after which onValue receives button ids; setBuyEnabled toggles that same button.
 */
package unnamed;

import java.lang.ref.WeakReference;

public class BuyButtonPresenter extends BasePresenter<CoinShopComponent, StateContext> implements ViewClickListener {
    public static final int BUTTON_BUY = IdGenerator.nextId();
    public final Coinpack product;
    /**
     * Held weakly, so a click that arrives after the shop presenter is collected does nothing.
     */
    public final WeakReference<CoinShopPresenter> listenerRef;

    public BuyButtonPresenter(ViewState viewState, LayoutContext layoutContext, CoinShopComponent component, Coinpack product, CoinShopPresenter listener) {
        super(viewState, layoutContext, component);
        this.product = product;
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void onCreateView(int previousStateId, Object stateData) {
        super.onCreateView(previousStateId, stateData);
        final LayoutContext controller = getView();
        String desc;
        if(product != null)
            desc = product.getDescription();
        else
            desc = null;
        // A null product and an empty description both show "-".
        if(desc == null || desc.isEmpty())
            desc = "-";

        controller.setButton(BUTTON_BUY, desc, desc);
        getButtons().setClickListener(this);
    }

    @Override
    public void onValue(int id) {
        if (id == BUTTON_BUY) {
            CoinShopPresenter listener = listenerRef.get();
            if (listener != null) {
                listener.purchaseCoinpack(product);
            }
        }
    }

    public void setBuyEnabled(boolean enabled) {
        getButtons().setButtonEnabled(BUTTON_BUY, enabled);
    }
}
