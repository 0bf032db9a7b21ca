/*
 * Click handler for the download button on FirstPage. It reads a package name from the page's
 * AdBanner. If the name is not empty, it opens a market search when Config.hasMarket is set, or a
 * direct web download otherwise. If the market intent fails to start, it tries the web link
 * instead. It then stores a clicked flag in shared preferences and reports the click through
 * BannerManager.
 */
package com.solbelor.blockbreaker;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.view.View;

import com.solbelor.banner.BannerManager;
import com.solbelor.util.Config;
import com.solbelor.util.StringUtil;

final class AdClickListener implements View.OnClickListener {
    final FirstPage page;

    AdClickListener (FirstPage page) {
        this.page = page;
    }

    @Override
    public final void onClick (View v) {
        String packageName = page.adHelper.getMarketLink();
        if (StringUtil.isNotEmpty(packageName)) {
            Uri uri = Config.hasMarket
                      ? Uri.parse("market://search?q=pname:" + packageName)
                      : Uri.parse("http://www.studio.example/games/" + packageName + ".apk");
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                page.startActivity(intent);
            } catch (Exception ex) {
                // Only the market case retries. A failure to open the web link is caught and
                // nothing opens.
                if (Config.hasMarket) {
                    uri = Uri.parse("http://www.studio.example/games/" + packageName + ".apk");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    page.startActivity(intent);
                }
            }

            // The clicked flag is written whether or not any activity was started.
            SharedPreferences preferences = page.getSharedPreferences(
                                                "game_ad_version_preference", 
                                                Context.MODE_WORLD_READABLE);
            Editor editor = preferences.edit();
            editor.putBoolean("game_ad_isclicked", true);
            editor.commit();
            try {
                // A failing report is only printed, so the click handler always completes.
                BannerManager.reportClick(page.getApplicationContext(), packageName);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }
}
