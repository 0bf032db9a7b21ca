/*
 * A plain holder for one promoted game, filled field by field by AdParser from JSON.
 */
package com.solbelor.remote.client.model;

public final class GameInfo {
   public String name;
   public String description;
   public String packageName;
   public String iconUrl;
   public String downloadUrl;
   // 0: from the market, 1: from the web (DownloadHelper.startDownload)
   public int    downloadType;
}
