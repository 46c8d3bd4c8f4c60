/*
 * Checks account rules under Robolectric: CredentialsValidator's username, email and password
 * checks, the saving of the consent reminder and failed-login counter through a ConfigSource,
 * per-field error display by InputFieldGroup, and which UserModel fields resetUser clears.
 * StoredValues plays the device's storage, shared by two model instances, so a value saved by the
 * first is seen by the second only once it loads. Form keeps the last error per field id, so the
 * assertions read exactly what the validators reported.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AccountRulesTest {

    /** Keeps a model's persistent keys between two model instances, as a device's storage would. */
    static class StoredValues implements ConfigSource {
        /**
         * Values by persistent key; they outlive a model instance as long as the same StoredValues
         * object is handed to the next one.
         */
        final Map<String, Object> stored = new HashMap<>();

        public void load(DataModel model) {
            for (String key : model.getPersistentKeys()) {
                // Only keys saved before are copied in, so an empty store leaves the model's own
                // defaults in place.
                if (stored.containsKey(key)) model.set(key, stored.get(key));
            }
        }

        public void save(DataModel model) {
            // Every persistent key is written, null values included, replacing any earlier entry.
            for (String key : model.getPersistentKeys()) stored.put(key, model.get(key));
        }
    }

    @Test
    public void registrationFieldsFollowTheNameEmailAndPasswordRules() {
        CredentialsValidator validator = new CredentialsValidator();
        assertTrue(validator.isValidUsername("Ann_42"));
        // "ab" fails at two characters and "abcdefghijklmn" at fourteen, while "ann-42" has an
        // accepted length and fails only on its hyphen.
        assertFalse(validator.isValidUsername("ab"));
        assertFalse(validator.isValidUsername("abcdefghijklmn"));
        assertFalse(validator.isValidUsername("ann-42"));
        assertTrue(validator.isValidEmail("ann.lee@mail.example.com"));
        // A one-letter last domain part fails, and null is answered with false rather than an
        // exception.
        assertFalse(validator.isValidEmail("ann@mail.e"));
        assertFalse(validator.isValidEmail(null));
        // These cases require letters plus a digit or a sign: letters alone fail, digits and a
        // sign without letters fail, a space fails, and the seven-character "secret7" fails.
        assertTrue(validator.isValidPassword("secretword7"));
        assertTrue(validator.isValidPassword("secretword!"));
        assertFalse(validator.isValidPassword("secretwords"));
        assertFalse(validator.isValidPassword("1234567890!"));
        assertFalse(validator.isValidPassword("secret word7"));
        assertFalse(validator.isValidPassword("secret7"));
    }

    @Test
    public void consentReminderIsStoredAndReadBackByTheNextRun() {
        StoredValues device = new StoredValues();
        ConsentReminderPreferences first = new ConsentReminderPreferences(device);
        assertFalse(first.isAvailable());
        // The value must reach the shared StoredValues here, because the next instance sees
        // nothing else.
        first.setAvailable(true);

        ConsentReminderPreferences next = new ConsentReminderPreferences(device);
        // Without load the new instance would still report its default, false, as the first one
        // did.
        next.load();
        assertTrue(next.isAvailable());
    }

    @Test
    public void failedLoginsAreCountedUntilReset() {
        UserData login = new UserData(new StoredValues());
        assertEquals(0, login.getFailedLoginAttempts());
        // Each failure adds one to the count; the reset brings it back to 0.
        login.recordLoginFailure();
        login.recordLoginFailure();
        assertEquals(2, login.getFailedLoginAttempts());
        login.resetFailedLoginAttempts();
        assertEquals(0, login.getFailedLoginAttempts());
    }

    /** The form's text fields, by id; errors shown through the form's OptionValidator. */
    static class Form implements LabelSource, OptionValidator {
        final Map<Integer, String> texts = new HashMap<>();
        final Map<Integer, String> errors = new HashMap<>();

        public String getLabel(int id) { return texts.get(id); }
        public void bind(ObservableListener toCall) { }
        public void setText(int field, String value) { texts.put(field, value); }
        public void setEnabled(int i, boolean b) { }
        public boolean isChecked2(int i) { return false; }
        public void setVisible(int i, boolean b) { }
        public boolean isEnabled(int i) { return true; }
        /**
         * Stores the error text for the field; isRequired below removes it, so a field without an
         * entry in errors shows no error.
         */
        public boolean acceptsValue(int id, String error) { errors.put(id, error); return true; }
        public boolean isRequired(int id) { errors.remove(id); return true; }
    }

    @Test
    public void forgotPasswordFormShowsEachFieldsErrorUntilItIsFixed() {
        int nickname = 1, email = 2;
        Form form = new Form();
        InputFieldGroup group = new InputFieldGroup();
        group.setListener(form);
        // "length" is the message for a bad length and "characters" for bad characters, as the
        // assertions below show.
        group.addValidator(nickname, new UsernameValidator(nickname, form, new CredentialsValidator(), "length", "characters"));
        group.addValidator(email, new EmailValidator(email, form, new CredentialsValidator(), "email"));

        form.setText(nickname, "ab");
        form.setText(email, "ann@mail");
        // validate reads each field's current text through the form, so setText must come first.
        group.validate(nickname);
        group.validate(email);
        assertEquals("length", form.errors.get(nickname));
        assertEquals("email", form.errors.get(email));
        assertFalse(group.isValid(nickname) || group.isValid(email));

        // With an accepted length but a hyphen, the length message is replaced by the characters
        // message.
        form.setText(nickname, "ann-42");
        group.validate(nickname);
        assertEquals("characters", form.errors.get(nickname));

        form.setText(nickname, "ann_42");
        form.setText(email, "ann@mail.com");
        group.validate(nickname);
        group.validate(email);
        // Both fields now pass, so each error was removed through isRequired and the map is empty.
        assertTrue(form.errors.isEmpty());
        assertTrue(group.isValid(nickname) && group.isValid(email));
    }

    @Test
    public void logoutForgetsTheSessionAndOnlyAFullResetForgetsNameAndConsent() {
        UserModel user = new UserModel(new StoredValues());
        user.setUserId("42");
        user.setAutoLoginToken("token");
        user.setNickname("ann_42");
        user.setGtcConsent(new ConsentRecord(true, "2", "2", null, "gtc"));

        // resetUser(false) clears the user id and auto-login token but keeps nickname and GTC
        // consent; resetUser(true) then clears those too.
        user.resetUser(false);
        assertEquals(null, user.getUserId());
        assertEquals(null, user.getAutoLoginToken());
        assertEquals("ann_42", user.getNickname());
        assertTrue(user.getGtcConsent().getGranted());

        user.resetUser(true);
        assertEquals(null, user.getNickname());
        assertEquals(null, user.getGtcConsent());
    }
}
