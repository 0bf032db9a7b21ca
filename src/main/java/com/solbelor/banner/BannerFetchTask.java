/*
 * Runs on the worker thread that BannerManager.fetchAds starts. While the settings flag is set, it
 * reports the install and clears the flag only after that call succeeds, so a failed report is
 * tried again on the next run. It then requests banner ads for this device's id, language, country
 * and SDK level, removes games that are already installed, and stores the result for createDialog.
 */
package com.solbelor.banner;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;

import com.solbelor.remote.client.AdClient;
import com.solbelor.remote.client.model.GameInfo;
import com.solbelor.remote.exception.RemoteException;
import com.solbelor.util.DeviceUtil;
import com.solbelor.util.settings.SettingsUtil;

import java.util.List;
import java.util.Locale;

final class BannerFetchTask implements Runnable {
    private final Context context;

    BannerFetchTask(final Context context) {
        this.context = context;
    }

    public final void run() {

        if (SettingsUtil.getBoolean(context, "banner_ad_first_run")) {
            try {
                AdClient.instance.submitInstall(context.getPackageName(), DeviceUtil.getAndroidId(context));
                SettingsUtil.setBoolean(context, "banner_ad_first_run", false);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        try {

            String androidId = DeviceUtil.getAndroidId(context);
            // getDisplayLanguage gives the language's name in the default locale, while getCountry
            // gives the region code, which may be empty.
            String language = Locale.getDefault().getDisplayLanguage();
            String country = Locale.getDefault().getCountry();
            int sdkVersion = android.os.Build.VERSION.SDK_INT;

            // Replaces the shared list on every fetch, once it is filtered. A null result makes the
            // manager skip creating and showing the dialog.
            List bannerList = AdClient.instance.loadBannerAds(androidId, language, country, sdkVersion);

            if (bannerList != null) {

                // drop the games that are already installed on this device
                int i = bannerList.size() - 1;
                GameInfo game = null;

                // Iterates from the end so that removing index i leaves the indexes still to be
                // visited unchanged.
                while (i >= 0) {
                    game = (GameInfo) (bannerList.get(i));
                    try {
                        PackageInfo pi = context.getPackageManager().getPackageInfo(game.packageName, 0);
                        // getPackageInfo throws NameNotFoundException for a package that is not
                        // installed, so reaching this line means the game is installed.
                        if (pi != null) {
                            bannerList.remove(i);
                        }
                    } catch (NameNotFoundException nameNotFoundException) {
                        // not installed, keep it
                    } catch (Exception e) {
                    }

                    i--;
                }
            }
            // A failed request throws before this line, which leaves the previous list in place.
            BannerManager.bannerList = bannerList;

        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

}
