/*
 * Converts a JSON array of ad objects into GameInfo entries in the same order. Every key is
 * required: a missing key, or a downloadType that is not a number, throws JSONException and
 * abandons the whole array.
 */
package com.solbelor.remote.client.parser;

import com.solbelor.remote.client.model.GameInfo;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdParser {
   /**
    * Returns a raw List, but every element it adds is a GameInfo.
    */
   public static List parseAds(JSONArray jsonAdsArray) throws JSONException {
      List<GameInfo> ads = new LinkedList<GameInfo>();
      for (int i = 0; i < jsonAdsArray.length(); i++) {
         JSONObject jsonAdObject = jsonAdsArray.getJSONObject(i);

         GameInfo gameInfo = new GameInfo();
         gameInfo.name = jsonAdObject.getString("name");
         gameInfo.description = jsonAdObject.getString("description");
         gameInfo.packageName = jsonAdObject.getString("packageName");
         gameInfo.iconUrl = jsonAdObject.getString("iconUrl");
         gameInfo.downloadUrl = jsonAdObject.getString("downloadUrl");
         gameInfo.downloadType = jsonAdObject.getInt("downloadType");
         ads.add(gameInfo);
      }
      return ads;
   }
}
