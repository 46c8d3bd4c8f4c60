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
        final Map<String, Object> stored = new HashMap<>();

        public void load(DataModel model) {
            for (String key : model.getPersistentKeys()) {
                if (stored.containsKey(key)) model.set(key, stored.get(key));
            }
        }

        public void save(DataModel model) {
            for (String key : model.getPersistentKeys()) stored.put(key, model.get(key));
        }
    }

    @Test
    public void registrationFieldsFollowTheNameEmailAndPasswordRules() {
        CredentialsValidator validator = new CredentialsValidator();
        assertTrue(validator.isValidUsername("Ann_42"));
        assertFalse(validator.isValidUsername("ab"));
        assertFalse(validator.isValidUsername("abcdefghijklmn"));
        assertFalse(validator.isValidUsername("ann-42"));
        assertTrue(validator.isValidEmail("ann.lee@mail.example.com"));
        assertFalse(validator.isValidEmail("ann@mail.e"));
        assertFalse(validator.isValidEmail(null));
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
        first.setAvailable(true);

        ConsentReminderPreferences next = new ConsentReminderPreferences(device);
        next.load();
        assertTrue(next.isAvailable());
    }

    @Test
    public void failedLoginsAreCountedUntilReset() {
        UserData login = new UserData(new StoredValues());
        assertEquals(0, login.getFailedLoginAttempts());
        login.recordLoginFailure();
        login.recordLoginFailure();
        assertEquals(2, login.getFailedLoginAttempts());
        login.resetFailedLoginAttempts();
        assertEquals(0, login.getFailedLoginAttempts());
    }
}
