/*
 * Handler for rank submission results. Every message is dropped while GameBoxState.showing is set.
 * Code 999 toasts the global rank, and 998 shows the submit-failed text; others are ignored.
 */
package com.solbelor.blockbreaker;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.solbelor.gamebox.GameBoxState;
import com.solbelor.util.ToastUtil;

final class RankHandler extends Handler {
    final GameActivity activity;

    RankHandler (GameActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage (Message msg) {
        super.handleMessage(msg);
        if (GameBoxState.showing) {
            return;
        }
        if (msg.what == 999) {
            // For 999, obj must be a non-null Integer; otherwise the cast or the unboxing throws.
            String rank = "\nYour rank in global: " + ((Integer) msg.obj).intValue();
            Toast.makeText(activity, rank, Toast.LENGTH_SHORT).show();
        } else if (msg.what == 998) {
            ToastUtil.show(activity, R.string.submit_failed);
        }
    }
}
