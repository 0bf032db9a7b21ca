package com.solbelor.banner;

import android.view.View;
import android.widget.AdapterView;

import com.solbelor.remote.client.AdClient;
import com.solbelor.remote.client.model.GameInfo;
import com.solbelor.remote.exception.RemoteException;
import com.solbelor.util.DeviceUtil;

final class DialogItemClickListener implements AdapterView.OnItemClickListener {

    final BannerDialog dialog;

    DialogItemClickListener(final BannerDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * position is the row's and indexes both items and games. The two lists line up because
     * items is built from games in the same order. Dismisses first, then starts the download and
     * reports with 1.
     */
    public final void onItemClick(final AdapterView parent, final View view,
                                  final int position, final long id) {

        this.dialog.dismiss();

        DownloadHelper.startDownload(this.dialog.context, ((BannerItem) this.dialog.items.get(position)).info.downloadUrl, ((BannerItem) this.dialog.items.get(position)).info.downloadType);

        try {
            AdClient.instance.submitClick(this.dialog.context.getPackageName(), DeviceUtil.getAndroidId(this.dialog.context),
                    ((GameInfo) this.dialog.games.get(position)).packageName, 1);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

}
