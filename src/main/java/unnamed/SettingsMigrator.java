/*
 * Moves legacy preference values into the current models, removes the old keys, and deletes
 * leftover legacy files. migrate runs a fixed sequence of steps: device id, sound flags,
 * credentials, promotions switch, timed-bonus push, shop-bonus push, big-win and app audio flags,
 * then user audio flags. Most steps act only when their old key exists and delete it after
 * copying, so a second run finds nothing to move. Two steps instead write a marker key first, so
 * they run once. Some legacy flags are stored as Base64 text holding a Java-serialized Boolean and
 * are read through parseBoolean.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.List;

public class SettingsMigrator extends MigratorBase {

    public static final String PREFS_FILE = "device_id.xml";
    public static final String PREFS_DEVICE_ID = "device_id";
    public static final String SOUNDENABLED = "soundenabled";
    public static final String MUSICENABLED = "musicenabled";
    public final Context context;

    public SettingsMigrator(Context context) {
        this.context = context;
    }

    @Override
    public void migrate(ConsentInfo consentInfo, UserModel userModel, SwitchStore switchStore, LocalPushManager localPushManager) {
        // Order matters where steps write the same flag: sound can be set by three steps and music
        // by two, and the last key present wins, so user audio settings override app settings,
        // which override the plain soundenabled flag.
        migrateDeviceId();
        migrateSoundSettings(consentInfo);
        migrateCredentials(userModel);
        migrateXtremePush(switchStore);
        migrateTimedBonus(localPushManager);
        migrateShopBonusNotification(localPushManager, switchStore);
        migrateBigWinSettings(consentInfo);
        migrateUserAudioSettings(consentInfo);
    }

    @Override
    public boolean clearLegacyData() {
        // Both deletions must succeed for true; the && skips the zip cleanup when the directory
        // delete fails.
        return deleteDirectory(StorageUtils.getStorageDirectory() + "/com/") && deleteZipFiles();
    }

    /**
     * Decodes with the default Base64 alphabet (flag 0), then deserializes; returns null when
     * reading the stream fails or the object is not a Boolean.
     */
    public final Boolean parseBoolean(String str) {
        try {
            byte[] data = Base64.decode(str, 0);
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(data));
            Object object = ois.readObject();

            if (object instanceof Boolean) {
                return (Boolean) object;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public final boolean deleteZipFiles() {
        try {
            // Only names ending in .zip pass the filter, through either accept overload; an
            // exception stops the loop, leaves any later files in place and yields false.
            for (File file : (List<File>) FileHelper.listFiles(new File(StorageUtils.getStorageDirectory() + ""), new FileAcceptor() {
                @Override
                public boolean accept(File file) {
                    return file.getName().endsWith(".zip");
                }

                @Override
                public boolean accept(File file, String s) {
                    return s.endsWith(".zip");
                }
            }, null)) {
                FileHelper.forceDelete(file);
            }
            return true;
        } catch (IOException | NullPointerException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void deleteMatchingFiles(String name) {
        // Matches exact file names in the storage root; if listFiles returns null, the loop's
        // exception is caught and the call does nothing further.
        File[] array = new File(StorageUtils.getStorageDirectory() + "").listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File file, String s) {
                return name.equals(s);
            }
        });

        try {
            for (File file : array) {
                FileHelper.forceDelete(file);
            }
        } catch (IOException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    public final boolean deleteDirectory(String path) {
        try {
            FileHelper.deleteDirectory(new File(path));
            return true;
        } catch (Throwable e) {
            Logger.error(e.getMessage());
            return false;
        }
    }

    public final void migrateDeviceId() {
        // A non-empty cached id is kept; the old file is read only when the key is missing or
        // empty, and the old id is not removed.
        if (Prefs.contains("cached_ad_id")) {
            String s = Prefs.getString("cached_ad_id", null);
            if (s != null && s.length() > 0) {
                return;
            }
        }
        // A missing legacy id leaves the cached value untouched.
        SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        String oldId = prefs.getString(PREFS_DEVICE_ID, null);
        if (oldId != null) {
            Prefs.putString("cached_ad_id", oldId);
        }
    }

    public final void migrateCredentials(UserModel userModel) {
        if (Prefs.contains("password")) {
            String token = Prefs.getString("password", null);
            // The legacy password key holds the auto-login token; each key is removed only when a
            // value was actually moved.
            if (token != null) {
                userModel.setAutoLoginToken(token);
                Prefs.remove("password");
            }
        }
        if (Prefs.contains("username")) {
            String username = Prefs.getString("username", null);
            if (username != null) {
                userModel.setNickname(username);
                Prefs.remove("username");
            }
        }
    }

    public final void migrateTimedBonus(LocalPushManager localPushManager) {
        if (Prefs.contains("TimedBonus_settingsPushTime")) {
            Boolean enabled = parseBoolean(Prefs.getString("TimedBonus_settingsPushTime", null));
            // A missing or unreadable value counts as false; only true turns the timed-bonus
            // channel on, otherwise its state is left as is, and the key is removed either way.
            boolean enabled2 = (enabled != null && enabled.booleanValue());
            if (enabled2) {
                localPushManager.setActive(((LocalPushManager.BonusChannel) null).TIMED_BONUS, (boolean) enabled2, false);
            }
            Prefs.remove("TimedBonus_settingsPushTime");
        }
    }

    public final void migrateShopBonusNotification(LocalPushManager localPushManager, SwitchStore switchStore) {
        // The marker is written before the work, so the step is not retried on later runs even
        // when the manager or store is null.
        if (!Prefs.contains("shopBonusNotificationMigrate")) {
            Prefs.putBoolean("shopBonusNotificationMigrate", true);
            if (localPushManager != null && switchStore != null) {
                if (GameHelpers.isShopBonusAvailable(switchStore, localPushManager)) {
                    localPushManager.setActive(((LocalPushManager.BonusChannel) null).SHOP_BONUS, true, false);
                }
            }
        }
    }

    public final void migrateXtremePush(SwitchStore switchStore) {
        if (!Prefs.contains("xtremePushMigrate")) {
            Prefs.putBoolean("xtremePushMigrate", true);
            if (switchStore != null) {
                // Writes the promotions switch with a value equal to whether the store already
                // contains that key.
                switchStore.set("channel.promotions", switchStore.contains("channel.promotions"), false);
            }
        }
    }

    public final void migrateBigWinSettings(ConsentInfo consentInfo) {
        if (Prefs.contains("AppSettingsModel_settingsMegaBigWin")) {
            String data = Prefs.getString("AppSettingsModel_settingsMegaBigWin", null);
            Boolean bool = parseBoolean(data);
            // An unreadable value falls back to enabled.
            consentInfo.setBigWinEnabled(bool != null ? bool : true);
            Prefs.remove("AppSettingsModel_settingsMegaBigWin");
        }
        if (Prefs.contains("AppSettingsModel_settingsAudio")) {
            String data = Prefs.getString("AppSettingsModel_settingsAudio", null);
            Boolean bool = parseBoolean(data);
            consentInfo.setSoundEnabled(bool != null ? bool : true);
            Prefs.remove("AppSettingsModel_settingsAudio");
        }
    }

    public final void migrateUserAudioSettings(ConsentInfo consentInfo) {
        if (Prefs.contains("UserSettingsModel_settingsAudio")) {
            String data = Prefs.getString("UserSettingsModel_settingsAudio", null);
            Boolean bool = parseBoolean(data);
            // One stored flag drives both sound and music: a stored false disables both, while
            // true or an unreadable value enables both.
            consentInfo.setSoundEnabled(bool == null || bool.booleanValue());
            consentInfo.setMusicEnabled(bool == null || bool.booleanValue());
            Prefs.remove("UserSettingsModel_settingsAudio");
        }
    }

    public final void migrateSoundSettings(ConsentInfo consentInfo) {
        if (Prefs.contains("soundenabled")) {
            // Plain boolean preferences, unlike the serialized ones above, read directly with true
            // as the default.
            consentInfo.setSoundEnabled(Prefs.getBoolean(SOUNDENABLED, true));
            Prefs.remove(SOUNDENABLED);
        }
        // The music flag is applied, then removed.
        if (Prefs.contains("musicenabled")) {
            consentInfo.setMusicEnabled(Prefs.getBoolean(MUSICENABLED, true));
            Prefs.remove(MUSICENABLED);
        }
    }
}
