/*
 * Closes its banner dialog when the OK button it is set on is clicked.
 */
package com.solbelor.banner;

import android.view.View;

final class DialogCloseListener implements View.OnClickListener {

    final BannerDialog dialog;

    DialogCloseListener(final BannerDialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(final View v) {
        this.dialog.dismiss();
    }

}
