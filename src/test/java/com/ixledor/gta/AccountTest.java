package com.ixledor.gta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixledor.gta.app.states.StateLobby;
import com.ixledor.gta.app.states.StateSettings;
import com.rennonex.app.mvc.components.message_box.states.StateMessageBox;
import com.rennonex.app.mvc.components.nrgs_user_core.states.StateForgotPassword;
import com.rennonex.app.mvc.components.nrgs_user_core.states.StateLoginTrouble;
import com.rennonex.app.mvc.components.nrgs_user_core.states.StateUserLogin;
import com.rennonex.app.mvc.components.nrgs_user_core.states.StateWelcome;
import com.rennonex.app.mvc.components.nrgs_user_fun.states.StateRegisterFun;
import com.rennonex.app.mvc.components.nrgs_user_fun.states.StateUpdateEmail;
import com.rennonex.app.mvc.components.nrgs_user_fun.states.StateUpdatePassword;
import com.rennonex.app.mvc.components.nrgs_user_fun.states.StateUpdateSecurityQuestion;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInBackend;
import unnamed.AccountSettingsComponent;
import unnamed.Engine;
import unnamed.ProfilingConsentPresenter;
import unnamed.RegisterEmailScreen;
import unnamed.RegisterPasswordPresenter;
import unnamed.SecurityQuestionScreen;
import unnamed.UserBar;
import unnamed.UsernameForm;

/** The account from the launched app, by taps and typing, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class AccountTest {

    /** Runs the app until the condition holds (15 s at most). */
    static void until(BooleanSupplier done) throws InterruptedException {
        for (int ms = 0; ms < 15000 && !done.getAsBoolean(); ms += 50) {
            LobbyGameTest.idle(50);
        }
        assertTrue(String.valueOf(LobbyGameTest.state()), done.getAsBoolean());
    }

    /** Taps the widget once it shows and its screen takes taps (a tap while the screen is busy is dropped). */
    static void tap(int id) throws InterruptedException {
        until(() -> StartRun.button(LobbyGameTest.activity, id) != null && LobbyGameTest.state().isInputReady());
        assertTrue(StartRun.tap(LobbyGameTest.activity, id));
    }

    /** Types into the input field once it shows. */
    static void type(int field, String text) throws InterruptedException {
        until(() -> StartRun.button(LobbyGameTest.activity, field) instanceof EditText);
        View view = StartRun.button(LobbyGameTest.activity, field);
        view.requestFocus();
        ((EditText) view).setText(text);
    }

    /** The text shown by the widget, or null. */
    static String text(int id) {
        View view = StartRun.button(LobbyGameTest.activity, id);
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }

    /** The username page: its field reaches across the page up to its next button, which ends at the page's right (RegisterUsernameView). */
    @Test
    public void theUsernameFieldReachesItsButton() throws Exception {
        StandInBackend backend = new StandInBackend().start(StandInBackend.DEFAULT_PORT);
        try {
            RelaunchTest.startToLobby();
            tap(UserBar.BUTTON_SETTINGS);
            tap(AccountSettingsComponent.BUTTON_UPGRADE_ACCOUNT);
            type(RegisterEmailScreen.INPUTFIELD_EMAIL, "new.player@example.org");
            tap(RegisterEmailScreen.BUTTON_NEXT);
            // Shown and laid out.
            until(() -> StartRun.button(LobbyGameTest.activity, UsernameForm.BUTTON_NEXT) != null && StartRun.button(LobbyGameTest.activity, UsernameForm.INPUTFIELD_USERNAME) != null
                    && StartRun.button(LobbyGameTest.activity, UsernameForm.LABEL_USERNAME) != null && StartRun.button(LobbyGameTest.activity, UsernameForm.BUTTON_NEXT).getWidth() > 0);
            android.graphics.Rect field = LobbyGameTest.onScreen(StartRun.button(LobbyGameTest.activity, UsernameForm.INPUTFIELD_USERNAME)),
                    next = LobbyGameTest.onScreen(StartRun.button(LobbyGameTest.activity, UsernameForm.BUTTON_NEXT)),
                    label = LobbyGameTest.onScreen(StartRun.button(LobbyGameTest.activity, UsernameForm.LABEL_USERNAME));
            assertEquals(label.right, next.right, 1);
            assertTrue(field + " " + next, field.left == label.left && field.right < next.left);
        } finally {
            backend.stop();
        }
    }

    @Test
    public void aGuestRegisters() throws Exception {
        StandInBackend backend = new StandInBackend().start(StandInBackend.DEFAULT_PORT);
        try {
            RelaunchTest.startToLobby();
            tap(UserBar.BUTTON_SETTINGS);
            tap(AccountSettingsComponent.BUTTON_UPGRADE_ACCOUNT);
            until(() -> LobbyGameTest.state() instanceof StateRegisterFun);
            // An empty e-mail: the step's own error, and the step stays.
            tap(RegisterEmailScreen.BUTTON_NEXT);
            LobbyGameTest.idle(500);
            assertNotNull(StartRun.button(LobbyGameTest.activity, RegisterEmailScreen.BUTTON_NEXT));
            type(RegisterEmailScreen.INPUTFIELD_EMAIL, "new.player@example.org");
            tap(RegisterEmailScreen.BUTTON_NEXT);
            // The hint tells what a username may be (CredentialsValidator).
            until(() -> DeepLinkTest.texts(LobbyGameTest.activity.getWindow().getDecorView()).contains("3 to 13 letters, digits or underscores"));
            type(UsernameForm.INPUTFIELD_USERNAME, "NewPlayer");
            tap(UsernameForm.BUTTON_NEXT);
            // The hint tells what the password needs; a 9-character one is refused, the step stays.
            until(() -> DeepLinkTest.texts(LobbyGameTest.activity.getWindow().getDecorView()).contains("At least 10 characters, a letter and a digit or symbol"));
            type(RegisterPasswordPresenter.INPUTFIELD_PASSWORD, "Secret123");
            tap(RegisterPasswordPresenter.BUTTON_NEXT);
            LobbyGameTest.idle(500);
            assertNotNull(StartRun.button(LobbyGameTest.activity, RegisterPasswordPresenter.BUTTON_NEXT));
            type(RegisterPasswordPresenter.INPUTFIELD_PASSWORD, "Secret1234");
            tap(RegisterPasswordPresenter.BUTTON_NEXT);
            // The question, chosen from the stand-in's, and its answer.
            tap(SecurityQuestionScreen.BUTTON_SECURITY_QUESTION);
            until(() -> LobbyGameTest.state() instanceof StateMessageBox);
            tap(StateMessageBox.BUTTON_OPT2);
            until(() -> LobbyGameTest.state() instanceof StateRegisterFun);
            type(SecurityQuestionScreen.INPUTFIELD_SECURITY_ANSWER, "Vienna");
            tap(SecurityQuestionScreen.BUTTON_NEXT);
            // Each question with its own text, and an answer that fits it.
            until(() -> "Personalised offers".equals(text(ProfilingConsentPresenter.LABEL_MARKETING_CONSENT_DESC)));
            assertEquals("Yes, please.", text(ProfilingConsentPresenter.LABEL_RADIO_MARKETING_ACCEPT));
            assertEquals("Newsletter", text(ProfilingConsentPresenter.LABEL_NEWSLETTER_CONSENT_DESC));
            tap(ProfilingConsentPresenter.BUTTON_MARKETING_ACCEPT);
            tap(ProfilingConsentPresenter.BUTTON_NEWSLETTER_DECLINE);
            tap(ProfilingConsentPresenter.BUTTON_REGISTER);
            // Registered and logged in: the settings show the player's profile.
            until(() -> LobbyGameTest.state() instanceof StateSettings && "NewPlayer".equals(text(AccountSettingsComponent.LABEL_NICKNAME)));
            // Opened again, the profile shows the answers given: the offers accepted, the newsletter declined.
            tap(com.rennonex.app.mvc.components.states.StatePopupBase.BUTTON_CLOSE);
            until(() -> LobbyGameTest.state() instanceof StateLobby && LobbyGameTest.state().isInputReady());
            tap(UserBar.BUTTON_SETTINGS);
            until(() -> "Accepted".equals(text(unnamed.GdprConsentPage.LABEL_PROFILING_DATE)) && "Declined".equals(text(unnamed.GdprConsentPage.LABEL_NEWSLETTER_DATE)));
            // The user scrolls the profile to each answer: it shows whole inside the profile's area (target/profile_consents.png).
            for (int label : new int[] {unnamed.GdprConsentPage.LABEL_PROFILING_DATE, unnamed.GdprConsentPage.LABEL_NEWSLETTER_DATE}) {
                View answer = StartRun.button(LobbyGameTest.activity, label), list = scrollTo(answer);
                LobbyGameTest.idle(100);
                android.graphics.Rect shown = new android.graphics.Rect(), area = new android.graphics.Rect();
                list.getGlobalVisibleRect(area);
                assertTrue(shown + " in " + area, answer.getGlobalVisibleRect(shown) && shown.height() == answer.getHeight() && area.contains(shown));
            }
            StartRun.screenshot(LobbyGameTest.activity, new java.io.File("target/profile_consents.png"));
            // Its security question as the stand-in keeps it.
            until(() -> backend.securityQuestions.get(backend.playersByLogin.get("NewPlayer").securityQuestion).equals(text(AccountSettingsComponent.LABEL_CURRENT_SECURITY_QUESTION)));
        } finally {
            backend.stop();
        }
        StandInBackend.Player player = backend.playersByLogin.get("NewPlayer");
        assertEquals("Secret1234", player.password);
        assertEquals("new.player@example.org", player.email);
        assertTrue(backend.securityQuestions.containsKey(player.securityQuestion));
        assertEquals("Vienna", player.securityAnswer);
        // The guest's account became the registered one.
        assertEquals(String.valueOf(player.id), Engine.getInstance().getGameContext().getUserModel().getUserId());
        assertFalse(Engine.getInstance().getGameContext().getUserModel().isGuestUser());
    }

    /** The shown text view with the text, or null. */
    static TextView shown(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            TextView found = shown(((android.view.ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** A tap on the link of the label (its text's first link). */
    static void tapLink(int label) throws InterruptedException {
        until(() -> StartRun.button(LobbyGameTest.activity, label) instanceof TextView);
        TextView view = (TextView) StartRun.button(LobbyGameTest.activity, label);
        android.text.Spanned text = (android.text.Spanned) view.getText();
        text.getSpans(0, text.length(), android.text.style.ClickableSpan.class)[0].onClick(view);
    }

    /** A registered player (as register/mobile makes one) with coins of its own. */
    static StandInBackend.Player registered(StandInBackend backend, String login, String password) {
        StandInBackend.Player player = new StandInBackend.Player(backend.nextId++, null);
        player.nickname = login;
        player.password = password;
        player.funMoney = 777777;
        backend.playersByLogin.put(login, player);
        return player;
    }

    @Test
    public void aGuestLogsInToItsAccountAndLogsOut() throws Exception {
        StandInBackend backend = new StandInBackend().start(StandInBackend.DEFAULT_PORT);
        try {
            StandInBackend.Player alice = registered(backend, "Alice", "Secret1234");
            RelaunchTest.startToLobby();
            tap(UserBar.BUTTON_SETTINGS);
            // The guest's profile: "Already have an account? Log in here".
            tapLink(AccountSettingsComponent.LABEL_UPGRADE_AREA_LOGIN);
            until(() -> StartRun.button(LobbyGameTest.activity, StateUserLogin.INPUTFIELD_PASSWORD) != null && LobbyGameTest.state().isInputReady());
            // The name and password fields lie apart from the title and the texts, not over them.
            java.util.function.IntFunction<android.graphics.Rect> rect = id -> { android.graphics.Rect r = new android.graphics.Rect(); StartRun.button(LobbyGameTest.activity, id).getGlobalVisibleRect(r); return r; };
            for (int label : new int[] {StateUserLogin.LABEL_TITLE, StateUserLogin.LABEL_SUBTITLE, StateUserLogin.LABEL_COMEBACK, StateUserLogin.LABEL_TROUBLE})
                assertFalse(android.graphics.Rect.intersects(rect.apply(label), rect.apply(StateUserLogin.INPUTFIELD_NICKNAME)) || android.graphics.Rect.intersects(rect.apply(label), rect.apply(StateUserLogin.INPUTFIELD_PASSWORD)));
            type(StateUserLogin.INPUTFIELD_NICKNAME, "Alice");
            // No password: its message shows whole, inside the window, clear of the trouble link.
            tap(StateUserLogin.BUTTON_LOGIN);
            View decor = LobbyGameTest.activity.getWindow().getDecorView();
            until(() -> shown(decor, "Please enter your password.") != null);
            TextView message = shown(decor, "Please enter your password.");
            android.graphics.Rect shown = new android.graphics.Rect();
            message.getGlobalVisibleRect(shown);
            assertTrue(shown + "", shown.height() >= message.getLayout().getHeight() && new android.graphics.Rect(0, 0, decor.getWidth(), decor.getHeight()).contains(shown)
                    && !android.graphics.Rect.intersects(shown, rect.apply(StateUserLogin.LABEL_TROUBLE)));
            type(StateUserLogin.INPUTFIELD_PASSWORD, "Wrong12345");
            tap(StateUserLogin.BUTTON_LOGIN);
            // Refused: the stand-in's message shows, the login stays.
            until(() -> LobbyGameTest.state() instanceof StateMessageBox);
            assertEquals("Wrong login name or password", text(StateMessageBox.LABEL_MESSAGE));
            tap(StateMessageBox.BUTTON_OPT1);
            until(() -> LobbyGameTest.state() instanceof StateUserLogin);
            type(StateUserLogin.INPUTFIELD_PASSWORD, "Secret1234");
            tap(StateUserLogin.BUTTON_LOGIN);
            // The lobby, as Alice with her coins.
            until(() -> LobbyGameTest.state() instanceof StateLobby
                    && String.valueOf(alice.id).equals(Engine.getInstance().getGameContext().getUserModel().getUserId()));
            UserBar userBar = ((StateLobby) LobbyGameTest.state()).userBar;
            until(() -> userBar.currencyFormatter.format(777777L, true).equals(text(UserBar.LABEL_BALANCE)));
            // Logged out from her profile: the welcome screen.
            tap(UserBar.BUTTON_SETTINGS);
            // LOG OUT's text sits in the middle of the button's height, as the other buttons' texts do.
            until(() -> StartRun.button(LobbyGameTest.activity, AccountSettingsComponent.BUTTON_LOGOUT) instanceof TextView
                    && (((TextView) StartRun.button(LobbyGameTest.activity, AccountSettingsComponent.BUTTON_LOGOUT)).getGravity() & android.view.Gravity.VERTICAL_GRAVITY_MASK) == android.view.Gravity.CENTER_VERTICAL);
            tap(AccountSettingsComponent.BUTTON_LOGOUT);
            until(() -> LobbyGameTest.state() instanceof StateWelcome && StartRun.button(LobbyGameTest.activity, StateWelcome.BUTTON_LOGIN) != null && LobbyGameTest.state().isInputReady());
            StartRun.screenshot(LobbyGameTest.activity, new java.io.File("target/welcome.png"));
            // "Existing account" and START PLAYING lie inside the 800x480 window, apart from its edges.
            android.graphics.Rect window = new android.graphics.Rect(1, 1, decor.getWidth() - 1, decor.getHeight() - 1);
            for (int id : new int[] {StateWelcome.BUTTON_LOGIN, StateWelcome.BUTTON_GUEST})
                assertTrue(LobbyGameTest.onScreen(StartRun.button(LobbyGameTest.activity, id)) + "", window.contains(LobbyGameTest.onScreen(StartRun.button(LobbyGameTest.activity, id))));
        } finally {
            backend.stop();
        }
    }

    /** The settings' app-settings tab, opened from the lobby's user bar. */
    static void openAppSettings() throws InterruptedException {
        tap(UserBar.BUTTON_SETTINGS);
        until(() -> StartRun.button(LobbyGameTest.activity, unnamed.SettingsTabsScreen.tabViewId) != null);
        ((android.view.ViewGroup) StartRun.button(LobbyGameTest.activity, unnamed.SettingsTabsScreen.tabViewId)).getChildAt(2).performClick();
        until(() -> StartRun.button(LobbyGameTest.activity, unnamed.SettingsController.CHECKBOX_MUSIC) != null);
    }

    static boolean checked(int id) {
        return ((android.widget.Checkable) StartRun.button(LobbyGameTest.activity, id)).isChecked();
    }

    @Test
    public void soundAndMusicSettingsHoldOverARestart() throws Exception {
        StandInBackend backend = new StandInBackend().start(StandInBackend.DEFAULT_PORT);
        try {
            RelaunchTest.startToLobby();
            openAppSettings();
            assertTrue(checked(unnamed.SettingsController.CHECKBOX_SOUND) && checked(unnamed.SettingsController.CHECKBOX_MUSIC));
            tap(unnamed.SettingsController.CHECKBOX_SOUND);
            tap(unnamed.SettingsController.CHECKBOX_MUSIC);
            // The app started again: its settings show both off.
            RelaunchTest.startToLobby();
            openAppSettings();
            assertFalse(checked(unnamed.SettingsController.CHECKBOX_SOUND));
            assertFalse(checked(unnamed.SettingsController.CHECKBOX_MUSIC));
            assertFalse(Engine.getInstance().getGameContext().getStateRouter().getUserSettings().getSoundSettings().isMusicEnabled());
        } finally {
            backend.stop();
        }
    }

    /** The guest, at the lobby, logs in to the registered player's account from its profile and is at the lobby as that player. */
    static void logInFromTheProfile(StandInBackend.Player player, String password) throws Exception {
        RelaunchTest.startToLobby();
        tap(UserBar.BUTTON_SETTINGS);
        tapLink(AccountSettingsComponent.LABEL_UPGRADE_AREA_LOGIN);
        type(StateUserLogin.INPUTFIELD_NICKNAME, player.nickname);
        type(StateUserLogin.INPUTFIELD_PASSWORD, password);
        tap(StateUserLogin.BUTTON_LOGIN);
        until(() -> LobbyGameTest.state() instanceof StateLobby
                && String.valueOf(player.id).equals(Engine.getInstance().getGameContext().getUserModel().getUserId()));
    }

    /** The user scrolls the view's list until the view is at its top; returns the list. */
    static View scrollTo(View view) {
        View list = view;
        while (!(list instanceof android.widget.ScrollView)) list = (View) list.getParent();
        int[] at = new int[2], top = new int[2];
        view.getLocationInWindow(at);
        list.getLocationInWindow(top);
        list.scrollBy(0, at[1] - top[1]);
        return list;
    }

    @Test
    public void aPlayerChangesPasswordAndSecurityQuestion() throws Exception {
        StandInBackend backend = new StandInBackend().start(StandInBackend.DEFAULT_PORT);
        try {
            StandInBackend.Player alice = registered(backend, "Alice", "Secret1234");
            logInFromTheProfile(alice, "Secret1234");
            tap(UserBar.BUTTON_SETTINGS);
            tap(AccountSettingsComponent.BUTTON_UPDATE_PASSWORD);
            type(StateUpdatePassword.INPUTFIELD_PASSWORD, "Secret1234");
            // SAVE lies beside the new password's field, not under it, and the hint reads whole on its line.
            java.util.function.IntFunction<android.graphics.Rect> rect = id -> { android.graphics.Rect r = new android.graphics.Rect(); StartRun.button(LobbyGameTest.activity, id).getGlobalVisibleRect(r); return r; };
            assertFalse(android.graphics.Rect.intersects(rect.apply(StateUpdatePassword.BUTTON_CHANGE), rect.apply(StateUpdatePassword.INPUTFIELD_NEW_PW)));
            assertEquals(1, shown(LobbyGameTest.activity.getWindow().getDecorView(), "At least 10 characters, a letter and a digit or symbol").getLineCount());
            // Too short: refused in the app; the next try of valid length is sent.
            type(StateUpdatePassword.INPUTFIELD_NEW_PW, "Better987");
            tap(StateUpdatePassword.BUTTON_CHANGE);
            LobbyGameTest.idle(500);
            assertTrue(LobbyGameTest.state() instanceof StateUpdatePassword);
            type(StateUpdatePassword.INPUTFIELD_NEW_PW, "Better98765");
            tap(StateUpdatePassword.BUTTON_CHANGE);
            until(() -> LobbyGameTest.state() instanceof StateSettings && "Better98765".equals(alice.password));
            // Her e-mail address changed after it (the form asks the new address only).
            tap(AccountSettingsComponent.BUTTON_UPDATE_EMAIL);
            type(StateUpdateEmail.INPUTFIELD_EMAIL, "alice@example.net");
            tap(StateUpdateEmail.BUTTON_UPDATE);
            until(() -> LobbyGameTest.state() instanceof StateSettings && "alice@example.net".equals(alice.email));
            // A later start logs her in with the stored login: the change works there too.
            RelaunchTest.startToLobby();
            tap(UserBar.BUTTON_SETTINGS);
            tap(AccountSettingsComponent.BUTTON_UPDATE_EMAIL);
            type(StateUpdateEmail.INPUTFIELD_EMAIL, "alice@example.com");
            tap(StateUpdateEmail.BUTTON_UPDATE);
            until(() -> LobbyGameTest.state() instanceof StateSettings && "alice@example.com".equals(alice.email));
            tap(AccountSettingsComponent.BUTTON_UPDATE_SECURITY_QUESTION);
            tap(StateUpdateSecurityQuestion.BUTTON_SECURITY_QUESTIONS);
            until(() -> LobbyGameTest.state() instanceof StateMessageBox);
            tap(StateMessageBox.BUTTON_OPT1);
            until(() -> LobbyGameTest.state() instanceof StateUpdateSecurityQuestion);
            type(StateUpdateSecurityQuestion.INPUTFIELD_SECURITY_QUESTION_ANSWER, "Rex");
            type(StateUpdateSecurityQuestion.INPUTFIELD_PASSWORD, "Better98765");
            tap(StateUpdateSecurityQuestion.BUTTON_UPDATE);
            until(() -> LobbyGameTest.state() instanceof StateSettings && "Rex".equals(alice.securityAnswer));
            assertTrue(backend.securityQuestions.containsKey(alice.securityQuestion));
            // The profile shows the new question, and her nickname still.
            until(() -> backend.securityQuestions.get(alice.securityQuestion).equals(text(AccountSettingsComponent.LABEL_CURRENT_SECURITY_QUESTION))
                    && "Alice".equals(text(AccountSettingsComponent.LABEL_NICKNAME)));
            // Logged out, the new password logs in from the welcome screen.
            tap(AccountSettingsComponent.BUTTON_LOGOUT);
            tap(StateWelcome.BUTTON_LOGIN);
            type(StateUserLogin.INPUTFIELD_NICKNAME, "Alice");
            // The old password is refused, and the login stays for the next try.
            type(StateUserLogin.INPUTFIELD_PASSWORD, "Secret1234");
            tap(StateUserLogin.BUTTON_LOGIN);
            until(() -> LobbyGameTest.state() instanceof StateMessageBox);
            assertEquals("Wrong login name or password", text(StateMessageBox.LABEL_MESSAGE));
            tap(StateMessageBox.BUTTON_OPT1);
            until(() -> LobbyGameTest.state() instanceof StateUserLogin);
            type(StateUserLogin.INPUTFIELD_PASSWORD, "Better98765");
            tap(StateUserLogin.BUTTON_LOGIN);
            // Her consent to the terms is asked (the stand-in has none of hers): OK with nothing ticked gives none.
            until(() -> StartRun.button(LobbyGameTest.activity, com.ixledor.gta.app.states.StatePolicyUpdate.BUTTON_OK) != null && LobbyGameTest.state().isInputReady());
            StartRun.tap(LobbyGameTest.activity, com.ixledor.gta.app.states.StatePolicyUpdate.BUTTON_OK);
            LobbyGameTest.idle(1000);
            assertTrue(LobbyGameTest.state() instanceof com.ixledor.gta.app.states.StatePolicyUpdate);
            assertNull(alice.consents.get("GeneralTerms"));
            // Ticked, and the offers' question answered, it is given.
            tap(unnamed.GdprConsentPage.CHECKBOX_TERMS_ACCEPT);
            tap(unnamed.GdprConsentPage.CHECKBOX_PROFILING_DECLINE);
            tap(com.ixledor.gta.app.states.StatePolicyUpdate.BUTTON_OK);
            RelaunchTest.untilLobby();
            assertEquals(String.valueOf(alice.id), Engine.getInstance().getGameContext().getUserModel().getUserId());
            assertEquals(Boolean.TRUE, alice.consents.get("GeneralTerms"));
        } finally {
            backend.stop();
        }
    }

    @Test
    public void aPlayerWhoForgotThePasswordAsksForANewOne() throws Exception {
        StandInBackend backend = new StandInBackend().start(StandInBackend.DEFAULT_PORT);
        try {
            registered(backend, "Alice", "Secret1234");
            RelaunchTest.startToLobby();
            tap(UserBar.BUTTON_SETTINGS);
            tapLink(AccountSettingsComponent.LABEL_UPGRADE_AREA_LOGIN);
            tap(StateUserLogin.BUTTON_TROUBLE);
            tap(StateLoginTrouble.BUTTON_PASSWORD);
            type(StateForgotPassword.INPUTFIELD_NICKNAME, "Alice");
            type(StateForgotPassword.INPUTFIELD_EMAIL, "alice@example.org");
            // Each field's label shows above its field, not under it.
            java.util.function.IntFunction<android.graphics.Rect> rect = id -> { android.graphics.Rect r = new android.graphics.Rect(); StartRun.button(LobbyGameTest.activity, id).getGlobalVisibleRect(r); return r; };
            assertFalse(android.graphics.Rect.intersects(rect.apply(StateForgotPassword.LABEL_NICKNAME), rect.apply(StateForgotPassword.INPUTFIELD_NICKNAME))
                    || android.graphics.Rect.intersects(rect.apply(StateForgotPassword.LABEL_EMAIL), rect.apply(StateForgotPassword.INPUTFIELD_EMAIL)));
            tap(StateForgotPassword.BUTTON_SUBMIT);
            until(() -> backend.passwordResets.contains("Alice"));
            // The box tells the stand-in's answer.
            until(() -> "An e-mail to reset your password was sent.".equals(text(StateMessageBox.LABEL_MESSAGE)));
            StartRun.screenshot(LobbyGameTest.activity, new java.io.File("target/forgot_password.png"));
        } finally {
            backend.stop();
        }
    }

    @Test
    public void afterTheSessionEndsThePlayerGoesOnAsGuestWithItsBalance() throws Exception {
        StandInBackend backend = new StandInBackend().start(StandInBackend.DEFAULT_PORT);
        try {
            RelaunchTest.startToLobby();
            // The backend ends the session (it knows none of the app's tokens any more): the next call ends it in the app.
            backend.accessTokens.clear();
            backend.refreshTokens.clear();
            tap(UserBar.BUTTON_SETTINGS);
            // The settings' calls are refused with the session, which ends on the welcome screen.
            tap(StateWelcome.BUTTON_GUEST);
            RelaunchTest.untilLobby();
            StandInBackend.Player guest = backend.playersByDevice.values().iterator().next();
            UserBar userBar = ((StateLobby) LobbyGameTest.state()).userBar;
            until(() -> userBar.currencyFormatter.format((long) guest.funMoney, true).equals(text(UserBar.LABEL_BALANCE)));
        } finally {
            backend.stop();
        }
    }
}
