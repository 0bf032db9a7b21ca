/*
 * Downloads each item's icon in order, blocking the thread it runs on, and then creates the
 * adapter that BannerDialog.show attaches.
 */
package com.solbelor.banner;

final class DialogImageLoader implements Runnable {

    final BannerDialog dialog;

    DialogImageLoader(final BannerDialog dialog) {
        this.dialog = dialog;
    }

    public final void run() {

        for (Object entry : this.dialog.items) {
            BannerItem item = (BannerItem) entry;
            // A failed download leaves icon null.
            item.icon = BannerDialog.downloadBitmap(item.info.iconUrl);
        }

        this.dialog.adapter = new BannerListAdapter(this.dialog.context,
                this.dialog.items);
    }
}
