/*
 * Reports, through AdClient on its own thread, a click on the given package with value 0, and
 * prints any remote failure.
 */
package com.solbelor.banner;

import android.content.Context;

import com.solbelor.remote.client.AdClient;
import com.solbelor.remote.exception.RemoteException;
import com.solbelor.util.DeviceUtil;

final class BannerReportTask implements Runnable {

    private final Context context;
    private final String packageName;

    BannerReportTask(final Context context, final String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    public final void run() {
        try {
            // The value here is 0, whereas the download button's click handler reports 1.
            AdClient.instance.submitClick(context.getPackageName(), DeviceUtil.getAndroidId(context), packageName, 0);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}
