/*
 * Chooses which view objects the coin shop builds for each of its states and sections.
 * createStateView gives a state its outer container, and createView gives it content: a section id
 * of -1 asks for the state's own root, and any other id asks for one panel inside it. Unrecognised
 * states and sections yield null rather than a default view.
 */
package com.rennonex.app.mvc.components.coin_shop;

import resources.R;

import unnamed.ActionPopupModal;
import unnamed.ActivityProvider;
import unnamed.CoinShopComponent;
import unnamed.EmptyFrameScreen2;
import unnamed.FrameStateView;
import unnamed.StateContext;
import unnamed.LayoutContext;
import unnamed.ScreenViewBuilder;
import unnamed.StateView;
import unnamed.TabbedViewBase;
import unnamed.ViewState;

public class CoinShopViewFactory extends ScreenViewBuilder<ActivityProvider> {
    public CoinShopViewFactory(StateContext controller,
                               ActivityProvider viewOwner) {
        super(controller, viewOwner);
    }

    @Override
    public StateView createStateView(ViewState screenState) {
        // The container depends only on the state id; screenState itself is passed on to the view.
        int stateId = screenState.getStateId();

        // SHOP, TIMED_COIN_SHOP and STAMP_COLLECTED share the empty frame layout. PURCHASE_SUCCESS
        // is shown as an overlay popup. An unknown state id returns null. The three, in the popups' category
        // and opened from them, have their popup template (AppStateViewFactory.createStateView).
        if (stateId == CoinShopComponent.ShopScreens.SHOP) {
            // The layout pair is the empty frame plus the animated popup template, and the same
            // arguments recur in the two branches below.
            return new FrameStateView(_viewOwner, screenState,
                    R.layout.empty_frame_layout, R.layout.template_animated_popup, true);
        } else if (stateId == CoinShopComponent.ShopScreens.PURCHASE_SUCCESS) {
            final boolean overlay = true;
            return new ActionPopupModal(_viewOwner, screenState, overlay);
        } else if (stateId == CoinShopComponent.ShopScreens.TIMED_COIN_SHOP) {
            return new FrameStateView(_viewOwner, screenState,
                    R.layout.empty_frame_layout, R.layout.template_animated_popup, true);
        } else if (stateId == CoinShopComponent.ShopScreens.STAMP_COLLECTED) {
            return new FrameStateView(_viewOwner, screenState,
                    R.layout.empty_frame_layout, R.layout.template_animated_popup, true);
        }

        return null;
    }

    @Override
    public LayoutContext createView(ViewState screenState, int sectionId,
                                    LayoutContext parent) {
        int stateId = screenState.getStateId();

        // Every known state gets the same EmptyFrameScreen2 root, so the checks only separate
        // known states from unknown ones; a -1 request for any other state falls through to null.
        if (sectionId == -1) {
            if (stateId == CoinShopComponent.ShopScreens.SHOP) {
                return new EmptyFrameScreen2(this._viewOwner, screenState);
            } else if (stateId == CoinShopComponent.ShopScreens.PURCHASE_SUCCESS) {
                return new EmptyFrameScreen2(this._viewOwner, screenState);
            } else if (stateId == CoinShopComponent.ShopScreens.TIMED_COIN_SHOP) {
                return new EmptyFrameScreen2(this._viewOwner, screenState);
            } else if (stateId == CoinShopComponent.ShopScreens.STAMP_COLLECTED) {
                return new EmptyFrameScreen2(this._viewOwner, screenState);
            }
        } else {
            // The seven section ids, the ones StateShop.refreshView attaches children for, each
            // map to a TabbedViewBase carrying that id; a section outside them gets null.
            if (sectionId == CoinShopComponent.ShopSections.COIN_SHOP) {
                return new TabbedViewBase(_viewOwner, screenState, sectionId);
            }else if (sectionId == CoinShopComponent.ShopSections.VIP_INFORMATION) {
                return new TabbedViewBase(_viewOwner, screenState, sectionId);
            } else if (sectionId == CoinShopComponent.ShopSections.BOOSTER_SHOP) {
                return new TabbedViewBase(_viewOwner, screenState, sectionId);
            }else if (sectionId == CoinShopComponent.ShopSections.BOOSTER_TIME) {
                return new TabbedViewBase(_viewOwner, screenState, sectionId);
            }else if (sectionId == CoinShopComponent.ShopSections.BOOSTER_XP) {
                return new TabbedViewBase(_viewOwner, screenState, sectionId);
            } else if (sectionId == CoinShopComponent.ShopSections.SHOP_BONUS) {
                return new TabbedViewBase(_viewOwner, screenState, sectionId);
            } else if (sectionId == CoinShopComponent.ShopSections.STAMP_CARD_BAR) {
                return new TabbedViewBase(_viewOwner, screenState, sectionId);
            }
        }

        // Reached by an unknown state under -1 or by an unknown section id.
        return null;
    }
}
