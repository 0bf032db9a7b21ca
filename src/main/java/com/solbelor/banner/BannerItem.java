/*
 * Pairs a game's server info with its downloaded icon, which stays null until loaded.
 */
package com.solbelor.banner;

import android.graphics.Bitmap;

import com.solbelor.remote.client.model.GameInfo;

public final class BannerItem {

    public GameInfo info; // banner info
    public Bitmap icon; // banner icon.

}
