/*
 * Publishes the app's dynamic launcher shortcuts on API 25 and up, where ShortcutManager exists.
 * Both publish methods start the list with the coin-shop shortcut built by addCoinShopShortcut.
 * They then call setDynamicShortcuts, which replaces the whole dynamic set, so each call
 * overwrites the previous one. Every shortcut opens MainActivity with a "shortcut" extra that
 * tells it which action to take. A game shortcut also carries a game id extra.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Icon;
import android.os.Build;

import com.ixledor.gta.MainActivity;
import com.ixledor.gta.app.usecases.CrmActionUseCases;

import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

import resources.R;

public class ShortcutHelper extends ShortcutSupport {

    /**
     * Supplies the activity used as Context, as the intent target and for ShortcutManager. It must
     * hold a live activity when any publish method runs.
     */
    public ActivityProvider activityProvider;

    //region creation
    public ShortcutHelper(ActivityProvider activityProvider) {
        this.activityProvider = activityProvider;
    }
    //endregion

    //region publish
    @Override
    public void publishShortcuts() {
        // Only the coin-shop shortcut is published here. Unlike publishGameShortcuts, there is no
        // null check on the provider or its activity.
        if (!isSupported()) return;

        ArrayList<ShortcutInfo> shortcuts = new ArrayList<ShortcutInfo>(1);
        addCoinShopShortcut(shortcuts);

        ShortcutManager shortcutManager = activityProvider.getActivity().getSystemService(ShortcutManager.class);
        shortcutManager.setDynamicShortcuts(shortcuts);
    }

    @Override
    public boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1;
    }

    @Override
    public void publishGameShortcuts(Vector gameIds, Vector gameIcons, Vector gameNames) {
        if (!isSupported()) return;

        // Without an activity there is no Context for the intents or the ShortcutManager, so
        // nothing is published.
        if (activityProvider == null || activityProvider.getActivity() == null) return;

        ShortcutManager shortcutManager = activityProvider.getActivity().getSystemService(ShortcutManager.class);
        ArrayList<ShortcutInfo> shortcuts = new ArrayList<ShortcutInfo>(5);
        addCoinShopShortcut(shortcuts);

        // The three vectors are read in parallel by index, so gameNames and gameIcons need at
        // least as many elements as gameIds. The loop stops once the per-activity maximum is
        // reached, and the coin-shop shortcut counts toward that limit.
        for (int i = 0; i < gameIds.size() && shortcuts.size() < shortcutManager.getMaxShortcutCountPerActivity(); i++) {
            String gameName = (String) gameNames.get(i);
            String gameIcon = (String) gameIcons.get(i);
            if (gameName == null) {
                continue;
            }

            // A name longer than 10 characters is cut to 9, and one longer than 20 is cut to 19.
            // "Monopoly Deluxe Edition" gives the short label "Monopoly " and the long label
            // "Monopoly Deluxe Edi".
            String shortLabel = gameName.length() <= 10 ? gameName : gameName.substring(0, 9);
            String longLabel = gameName.length() <= 20 ? gameName : gameName.substring(0, 19);
            String iconPath = null;

            Intent shortcutIntent = new Intent(Intent.ACTION_VIEW, null, activityProvider.getActivity(), MainActivity.class);
            shortcutIntent.putExtra("shortcut", CrmActionUseCases.ActionType.LAUNCH.toString());
            shortcutIntent.putExtra("shortcutGameId", (String) gameIds.get(i));

            if (gameIcon != null) {
                // Icons are looked up as <storage dir>/<icon name>.webp.
                iconPath = StorageUtils.getStorageDirectory().getAbsolutePath() + "/" + gameIcon + ".webp";
            }

            // The id uses the loop index, so a game skipped for a null name leaves a gap. The same
            // index always reuses the same id across calls.
            String id = CrmActionUseCases.ActionType.LAUNCH + "_" + String.valueOf(i);
            ShortcutInfo.Builder builder = new ShortcutInfo.Builder(activityProvider.getActivity(), id)
                    .setShortLabel(shortLabel)
                    .setLongLabel(longLabel)
                    .setIntent(shortcutIntent);

            // A missing or undecodable file leaves the shortcut without an icon instead of
            // failing.
            if (iconPath != null && new File(iconPath).exists()) {
                Bitmap iconBitmap = BitmapFactory.decodeFile(iconPath);
                if (iconBitmap != null) {
                    Icon icon = Icon.createWithBitmap(iconBitmap);
                    builder.setIcon(icon);
                }
            }

            ShortcutInfo shortcut = builder.build();
            shortcuts.add(shortcut);
        }

        shortcutManager.setDynamicShortcuts(shortcuts);
    }

    /**
     * Appends the coin-shop shortcut, with labels and icon from app resources. Its id is the
     * COINSHOP value, so it stays the same across publishes.
     */
    public final void addCoinShopShortcut(ArrayList<ShortcutInfo> shortcuts) {
        if (!isSupported()) return;

        Intent shortcutIntent = new Intent(Intent.ACTION_VIEW, null, activityProvider.getActivity(), MainActivity.class);
        shortcutIntent.putExtra("shortcut", CrmActionUseCases.Shortcut.COINSHOP.toString());
        Context context = activityProvider.getActivity().getApplicationContext();

        ShortcutInfo shortcut = new ShortcutInfo.Builder(activityProvider.getActivity(), CrmActionUseCases.Shortcut.COINSHOP.toString() )
                .setShortLabel(context.getString(R.string.loc_lobby_buy))
                .setLongLabel(context.getString(R.string.loc_coin_title))
                .setIcon(Icon.createWithResource(context, R.drawable.twist))
                .setIntent(shortcutIntent)
                .build();

        shortcuts.add(shortcut);
    }
    //endregion
}
