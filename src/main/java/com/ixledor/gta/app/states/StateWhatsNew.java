/*
 * A news popup with three tab pages, for the current version, the previous version and a
 * promotion, created once in onInit as child presenters. Each onEnter rebuilds the tab list from
 * the news model. A tab is added only when its heading or content exists, and the page views
 * without one are hidden, before the list is published as a view property. onResume2 then picks
 * the active tab, and onInTransitionComplete loads each tab's resolved HTML into its page. Both
 * depend on the list that onEnter built, and onLeave empties it.
 */
package com.ixledor.gta.app.states;

import com.rennonex.app.mvc.components.states.StatePopupBase;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppNewsModel;
import unnamed.AppStateRouter;
import unnamed.AppContext;
import unnamed.IdGenerator;
import unnamed.LayoutContext;
import unnamed.StringResolver;
import unnamed.NewsPagePresenter;

public class StateWhatsNew extends StatePopupBase<AppStateRouter, AppContext> {

    public static final String PROPERTY_AVAILABLE_TABS = "propertyAvailableTabs";
    public static final String PROPERTY_ACTIVE_TAB = "propertyActiveTab";
    public static final int LABEL_TITLE = IdGenerator.nextId();

    /**
     * These pages are built once in onInit and reused on every entry; only their visibility and
     * documents change.
     */
    public NewsPagePresenter currentTab;
    public NewsPagePresenter previousTab;
    public NewsPagePresenter promotionTab;

    public List<NewsTab> tabs;
    /**
     * Set from a Boolean parameter or raised by update, and consumed by onResume2.
     */
    public boolean openLatestTab;

    public StateWhatsNew(final int aStatetype, final int aPriority, final AppContext aContext,
                         final boolean aPushSource, final AppStateRouter aStateRouter) {

        super(aStatetype, aPriority, aContext, aPushSource, aStateRouter);

    }

    /**
     * Example: for "p{font-family:a;\ncolor:b}", the insert lands on its own line between
     * "font-family:a;" and "color:b". When "font-family" is missing, is at index 0 or has no
     * newline after it, the insert is prepended instead.
     */
    public final String insertIntoHtml(final String insert, final String baseHtml) {
        // inserts behind the line declaring the font-family, otherwise in front of the document
        final int stylesPosition = baseHtml.indexOf("font-family");
        if (stylesPosition > 0) {
            final int endPosition = baseHtml.substring(stylesPosition).indexOf("\n");
            if (endPosition > 0) {
                final String fixedHtml = baseHtml.substring(0, stylesPosition + endPosition);
                final String styles = baseHtml.substring(stylesPosition + endPosition);
                return fixedHtml + "\n " + insert + styles;
            }
        }
        return insert + baseHtml;
    }

    public final String wrapHeading(final String title) {

        return "<h2>" + title.toUpperCase() + "</h2>";
    }

    @Override
    public void onInit() {
        super.onInit();
        currentTab = new NewsPagePresenter(this, AppStateRouter.UiElementIds.WHATS_NEW_CURRENT);
        previousTab = new NewsPagePresenter(this, AppStateRouter.UiElementIds.WHATS_NEW_PREVIOUS);
        promotionTab = new NewsPagePresenter(this, AppStateRouter.UiElementIds.WHATS_NEW_PROMOTION);
        addChild(currentTab);
        addChild(previousTab);
        addChild(promotionTab);
    }

    @Override
    public void dispatchCommand(final LayoutContext layout) {
        super.dispatchCommand(layout);
        layout.setLabel(LABEL_TITLE, localize("loc_settings_news"));
    }

    @Override
    public void onEnter(final int statetype, final Object parameter) {
        super.onEnter(statetype, parameter);
        if (parameter instanceof Boolean) {
            // Parameters that are not Boolean leave the flag as it was.
            openLatestTab = (boolean) (Boolean) parameter;
        }

        update(statetype);
    }

    private void update(final int statetype) {
        // A new list is built on every entry, replacing the one that onLeave cleared.
        tabs = new ArrayList<>();
        final AppNewsModel news = getContext().getModels().getNews();

        final String currentHeading = news.getCurrentVersionButton() != null
                ? news.getCurrentVersionButton().trim() : null;
        final boolean hasCurrentHeading = currentHeading != null && !currentHeading.isEmpty();
        final String lastHeading = news.getLastVersionButton() != null
                ? news.getLastVersionButton().trim() : null;
        final boolean hasLastHeading = lastHeading != null && !lastHeading.isEmpty();
        final String oldHeading = news.getOldVersionButton() != null
                ? news.getOldVersionButton().trim() : null;
        // The old heading only counts when a last heading exists, because its content is appended
        // to the previous tab.
        final boolean hasOldHeading = hasLastHeading
                && oldHeading != null && !oldHeading.isEmpty();

        if (hasCurrentHeading) { //dont show the Tab without a name
            tabs.add(new NewsTab("loc_whats_new_latest",
                    AppStateRouter.UiElementIds.WHATS_NEW_CURRENT, currentTab, insertIntoHtml(wrapHeading(currentHeading),
                    news.getCurrentVersionContent())));
        }
        currentTab.getView().setVisible(hasCurrentHeading);

        // The previous tab normally needs a current heading too; in the CHEATS state type, the
        // last version shows even without one.
        final boolean hasPreviousHeading = (hasCurrentHeading || statetype == AppStateRouter.StateType.CHEATS)
                && hasLastHeading;
        if (hasPreviousHeading) {
            String text = insertIntoHtml(wrapHeading(lastHeading), news.getLastVersionContent());
            if (hasOldHeading) {
                // The old version goes into the same tab, separated by two line breaks and its own
                // heading.
                text += insertIntoHtml("<br><br>" + wrapHeading(oldHeading), news.getOldVersionContent());
            }
            tabs.add(new NewsTab("loc_whats_new_previous",
                    AppStateRouter.UiElementIds.WHATS_NEW_PREVIOUS, previousTab, text));
        }
        previousTab.getView().setVisible(hasPreviousHeading);

        final String promotionContent = news.getSocialPromotionContent();
        // Only null is checked, so an empty promotion string still adds a tab.
        final boolean hasPromotionContent = promotionContent != null;
        if (hasPromotionContent) {
            tabs.add(new NewsTab("loc_whats_new_promotion",
                    AppStateRouter.UiElementIds.WHATS_NEW_PROMOTION, promotionTab, promotionContent));
        }
        promotionTab.getView().setVisible(hasPromotionContent);

        // select the promotion tab when there is a promotion but no current news
        openLatestTab |= !hasCurrentHeading && promotionContent != null;

        getController().getView().setProperty(PROPERTY_AVAILABLE_TABS, tabs);
    }

    @Override
    public void onResume2(final int statetype, final Object parameter) {
        super.onResume2(statetype, parameter);
        if (openLatestTab) {
            // The promotion tab is always added last, so it is the one chosen when present.
            // Example: current plus promotion gives index 1; an empty list gives index 0 through
            // max.
            getController().getView().setProperty(PROPERTY_ACTIVE_TAB, Math.max(0, tabs.size() - 1));
            // The flag is cleared so that a later resume falls back to the first tab.
            openLatestTab = false;
        } else {
            getController().getView().setProperty(PROPERTY_ACTIVE_TAB, 0);
        }
    }

    @Override
    public void onInTransitionComplete(final int statetype, final Object parameter) {
        super.onInTransitionComplete(statetype, parameter);
        final StringResolver resolver = getApp().getResourceResolver();
        // The tabs come from the list built in onEnter; each tab's HTML passes through the
        // resource resolver before reaching its web view.
        for (final NewsTab tab : tabs) {
            NewsTab.getPage(tab).getView().getContentView().setDocument(NewsPagePresenter.DOCUMENT_WEBVIEW,
                    resolver.resolve(NewsTab.getHtml(tab)));
        }
    }

    @Override
    public void onLeave(final int statetype) {
        // Emptied before the base leave runs; the next onEnter builds a fresh list.
        tabs.clear();
        super.onLeave(statetype);
    }

    public static class NewsTab {

        public final int type; //see UiElementIds
        /**
         * A localization key for the tab's caption.
         */
        public final String labelKey;
        public final NewsPagePresenter page;
        public final String html;

        public NewsTab(final String labelKey, final int type, final NewsPagePresenter viewType, final String html) {
            super();
            this.type = type;
            this.labelKey = labelKey;
            this.page = viewType;
            this.html = html;
        }

        /**
         * Static accessors that onInTransitionComplete uses to reach a tab's page and HTML.
         */
        public static String getHtml(final NewsTab tab) {
            return tab.html;
        }

        public static NewsPagePresenter getPage(final NewsTab tab) {
            return tab.page;
        }

    }

}
