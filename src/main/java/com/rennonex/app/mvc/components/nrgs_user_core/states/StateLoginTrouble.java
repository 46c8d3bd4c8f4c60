/*
 * Shows a help popup for login trouble with two routes: one button opens the forgot-password flow
 * through the owner, and another hands the user's nickname to the support chat client. The account
 * store and the chat client are fetched once in the constructor and then used by onValue.
 */
package com.rennonex.app.mvc.components.nrgs_user_core.states;

import com.rennonex.app.mvc.components.states.StatePopupBase;

import unnamed.AppContext;
import unnamed.NrgsUserCoreComponent;
import unnamed.SupportChatClient;
import unnamed.StateContext;
import unnamed.IdGenerator;
import unnamed.LayoutContext;
import unnamed.UserModel;

public class StateLoginTrouble extends StatePopupBase<NrgsUserCoreComponent, StateContext> {
    public static final int LABEL_TITLE = IdGenerator.nextId();
    public static final int LABEL_PASSWORD_REQUIRE = IdGenerator.nextId();
    public static final int LABEL_OR = IdGenerator.nextId();
    public static final int LABEL_CHAT_REQUIRE = IdGenerator.nextId();
    public static final int BUTTON_PASSWORD = IdGenerator.nextId();
    public static final int BUTTON_CHAT = IdGenerator.nextId();

    private static final String LABEL_TITLE_TEXT = "loc_welcome_having_trouble_logging_in";
    private static final String LABEL_PASSWORD_REQUIRE_TEXT = "loc_trouble_password_require";
    private static final String LABEL_OR_TEXT = "loc_trouble_or";
    private static final String LABEL_CHAT_REQUIRE_TEXT = "loc_trouble_question_require";
    private static final String BUTTON_PASSWORD_TEXT = "loc_trouble_password";
    private static final String BUTTON_CHAT_TEXT = "loc_trouble_chat";

    public UserModel account;
    public SupportChatClient chatLauncher;

    public StateLoginTrouble(int id, int parent, StateContext game, boolean modal, NrgsUserCoreComponent owner) {
        super(id, parent, game, modal, owner);
        account = owner.getAccountStore();
        // The controller must be an AppContext, or this cast throws ClassCastException during
        // construction.
        chatLauncher = ((AppContext) getController()).getSupportChat();
    }

    @Override
    public void dispatchCommand(LayoutContext view) {
        super.dispatchCommand(view);

        view.setLabel(LABEL_TITLE, localize(LABEL_TITLE_TEXT));

        view.setButton(BUTTON_PASSWORD, localize(BUTTON_PASSWORD_TEXT).toUpperCase(), "hint:password");
        view.setLabel(LABEL_PASSWORD_REQUIRE, localize(LABEL_PASSWORD_REQUIRE_TEXT));

        view.setLabel(LABEL_OR, localize(LABEL_OR_TEXT));

        view.setButton(BUTTON_CHAT, localize(BUTTON_CHAT_TEXT).toUpperCase(), "hint:chat");
        view.setLabel(LABEL_CHAT_REQUIRE, localize(LABEL_CHAT_REQUIRE_TEXT));

        // This state is attached to the list view so that clicks reach onValue.
        view.getListView().onAttach(this);
    }

    @Override
    public void onValue(int id) {
        // The chat button only passes a username to the chat client, using "User" when the account
        // has no nickname. Any id other than the two buttons, close included, goes to the base
        // handler.
        if (BUTTON_CHAT == id) {
            final String nickname = account.getNickname();
            chatLauncher.setUsername(nickname != null ? nickname : "User");
        } else if (BUTTON_PASSWORD == id) {
            getOwner().showForgotPassword();
        } else {
            super.onValue(id);
        }
    }
}
