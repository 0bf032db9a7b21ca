/*
 * Handler that applies GameActivity UI requests on its own thread. Code 1 hides the ad view, 2
 * shows it, and 3 asks BannerManager to show its dialog; other codes are ignored. adView is null
 * until setupContent has run, hence the checks.
 */
package com.solbelor.blockbreaker;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.solbelor.banner.BannerManager;

final class GameActivityHandler extends Handler {
    final GameActivity activity;

    GameActivityHandler (GameActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage (Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
          case 1:
              if (null != activity.adView) {
                  activity.adView.setVisibility(View.GONE);
              }
              break;

          case 2:
              if (null != activity.adView) {
                  activity.adView.setVisibility(View.VISIBLE);
              }
              break;
          case 3:
        	  BannerManager.showDialog();
        	  break;

          default:
              break;
        }
    }

}
