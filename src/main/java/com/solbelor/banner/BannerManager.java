/*
 * Static entry point for the banner ads; each method does nothing while Config.isAdFree is true.
 * fetchAds and reportClick each start a new thread. createDialog needs a fetch to have stored a
 * non-empty bannerList first, and showDialog also needs createDialog to have run.
 */
package com.solbelor.banner;

import android.content.Context;

import com.solbelor.util.Config;

import java.util.List;

public final class BannerManager {
    public static BannerDialog dialog;

    /**
     * Written by the fetch thread and read by createDialog and showDialog.
     */
    static List bannerList;

    public static void fetchAds(final Context context) {
        if(!Config.isAdFree()) {
            new Thread(new BannerFetchTask(context)).start();
        }
    }

    public static void createDialog(final Context context) {
        if(!Config.isAdFree()) {
            if (bannerList != null && bannerList.size() > 0) {
                dialog = new BannerDialog(context, bannerList);
            }
        }
    }

    public static void showDialog() {
        if(!Config.isAdFree()) {
            if (bannerList != null && bannerList.size() > 0 && dialog != null) {
                dialog.show();
            }
        }
    }

    public static void reportClick(final Context context, final String packageName) {
        if(!Config.isAdFree()) {
            new Thread(new BannerReportTask(context, packageName)).start();
        }
    }
}
