/*
 * The constructor registers nine view factories in the inherited widgetMap. Each is keyed by a
 * component's COMPONENT_KEY and created with the same context and provider.
 */
package unnamed;

import com.rennonex.app.mvc.components.coin_shop.CoinShopViewFactory;

public class ViewFactoryRegistry extends AbstractViewModelHolder<ActivityProvider> {


    public ViewFactoryRegistry(StateContext context, ActivityProvider provider) {
        super(context, provider);
        widgetMap.put(MessageBoxComponent.COMPONENT_KEY, new MessageBoxViewFactory(context, provider));
        widgetMap.put(QuestComponent.COMPONENT_KEY, new QuestViewFactory(context, provider));
        // The GameComponent key maps to UserBarViewFactory, while GamesViewFactory is registered
        // under GameHost. If two keys were equal, the later put would replace the earlier factory.
        widgetMap.put(GameComponent.COMPONENT_KEY, new UserBarViewFactory(context, provider));
        widgetMap.put(CoinShopComponent.COMPONENT_KEY, new CoinShopViewFactory(context, provider));
        widgetMap.put(ScreenModel.COMPONENT_KEY, new ScreenViewBuilder<>(context, provider));
        widgetMap.put(GameHost.COMPONENT_KEY, new GamesViewFactory(context, provider));
        widgetMap.put(AppStateRouter.COMPONENT_KEY, new LinkHandlerViewFactory(context, provider));
        widgetMap.put(NrgsUserCoreComponent.COMPONENT_KEY, new LoginViewBuilderFactory<>(context, provider));
        widgetMap.put(NrgsUserFunComponent.COMPONENT_KEY, new NrgsUserFunViewFactory(context, provider));
    }

}
