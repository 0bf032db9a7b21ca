/*
 * A singleton client for the game-box service, covering user creation, score submission and
 * ranking, the game catalogue, click counting, animated ads and analytics. Every method builds a
 * JSON request and sends its text through the one Transport made from JsonServerConfig under an
 * endpoint name. Where a reply is needed, it is parsed field by field into model objects, and a
 * missing or mistyped field raises JSONException. All URISyntaxException, IOException and
 * JSONException failures are rethrown as RemoteException. createUser and submitScore also attach a
 * timestamp and a token from TokenGenerator.
 */
package com.solbelor.remote.service;

import com.solbelor.remote.Transport;
import com.solbelor.remote.exception.RemoteException;
import com.solbelor.remote.config.JsonServerConfig;
import com.solbelor.remote.http.HttpTransport;
import com.solbelor.remote.util.TokenGenerator;
import com.solbelor.remote.service.model.AdInfo;
import com.solbelor.remote.service.model.GameInfo;
import com.solbelor.remote.service.model.ScoreEntry;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GameBoxClient {
   /**
    * Built eagerly at class load; the constructor is private, so all callers share this instance
    * and its transport.
    */
   public static GameBoxClient instance = new GameBoxClient(new JsonServerConfig());

   private GameBoxClient(JsonServerConfig config) {
      this.config = config;
      try {
         transport = new HttpTransport(this.config);
      } catch (URISyntaxException e) {
         e.printStackTrace();
      }
   }

   public final void createUser(String userName, String labelName) throws RemoteException {
      try {
         JSONObject jsonRequestObject = new JSONObject();
         // The timestamp is Date.toString text in the device's default time zone; the same string
         // is both sent and fed into the token, so the two stay consistent.
         String timestamp = (new Date()).toString();
         String token = TokenGenerator.generate("", timestamp);

         jsonRequestObject.put("username", userName);
         jsonRequestObject.put("labelName", labelName);
         jsonRequestObject.put("timestamp", timestamp);
         jsonRequestObject.put("token", token);

         // The reply is discarded; success means only that no exception was thrown.
         transport.send("creategameuser", jsonRequestObject.toString());
      } catch (URISyntaxException e) {
         throw new RemoteException(e);
      } catch (IOException e) {
         throw new RemoteException(e);
      } catch (JSONException e) {
         throw new RemoteException(e);
      }
   }

   public final void submitScore(String userName, String packageName, int score, String locale,
            String imei) throws RemoteException {
      try {
         JSONObject jsonRequestObject = new JSONObject();
         // This uses the same timestamp-and-token pairing as createUser, while dateTime below is a
         // separate epoch-millisecond value taken a moment later.
         String timestamp = (new Date()).toString();
         String token = TokenGenerator.generate("", timestamp);

         jsonRequestObject.put("imei", imei);
         jsonRequestObject.put("timestamp", timestamp);
         jsonRequestObject.put("token", token);
         jsonRequestObject.put("userName", userName);
         jsonRequestObject.put("packageName", packageName);
         jsonRequestObject.put("score", score);
         jsonRequestObject.put("dateTime", System.currentTimeMillis());
         jsonRequestObject.put("locale", locale);

         transport.send("submitgamescore", jsonRequestObject.toString());
      } catch (URISyntaxException e) {
         throw new RemoteException(e);
      } catch (IOException e) {
         throw new RemoteException(e);
      } catch (JSONException e) {
         throw new RemoteException(e);
      }
   }

   /**
    * Sends an empty body and reads the results array, returning a raw List of GameInfo in reply
    * order. Every element must carry all nine fields, or the whole call fails with
    * RemoteException, so a partial list is never returned.
    */
   public final List getGameList() throws RemoteException {
      List<GameInfo> gameList = new LinkedList<GameInfo>();

      try {
         String ret = transport.send("getgamelist", "");

         JSONObject jsonResponseObject = new JSONObject(ret);
         JSONArray jsonResultArray = jsonResponseObject.getJSONArray("results");
         for (int i = 0; i < jsonResultArray.length(); i++) {
            JSONObject jsonDataObject = jsonResultArray.getJSONObject(i);

            GameInfo gameInfo = new GameInfo();
            gameInfo.labelName = jsonDataObject.getString("labelName");
            gameInfo.packageName = jsonDataObject.getString("packageName");
            gameInfo.iconLink = jsonDataObject.getString("iconLink");
            // The reply key is spelled downloadURI while the field is downloadUri; both spellings
            // must stay as they are.
            gameInfo.downloadUri = jsonDataObject.getString("downloadURI");
            gameInfo.desc = jsonDataObject.getString("desc");
            gameInfo.isHot = jsonDataObject.getBoolean("isHot");
            gameInfo.isOwn = jsonDataObject.getBoolean("isOwn");
            // The counts arrive under the abbreviated keys downloadCnt and clickCnt.
            gameInfo.downloadCount = jsonDataObject.getInt("downloadCnt");
            gameInfo.clickCount = jsonDataObject.getInt("clickCnt");
            gameList.add(gameInfo);
         }

         return gameList;
      } catch (URISyntaxException e) {
         throw new RemoteException(e);
      } catch (IOException e) {
         throw new RemoteException(e);
      } catch (JSONException e) {
         throw new RemoteException(e);
      }
   }

   /**
    * Sends the package and score, then returns the integer rank field from the reply as is, with
    * no range check.
    */
   public final int getRank(String packageName, int score) throws RemoteException {
      try {
         JSONObject jsonRequestObject = new JSONObject();
         jsonRequestObject.put("packageName", packageName);
         jsonRequestObject.put("score", score);
         String ret = transport.send("getrank", jsonRequestObject.toString());

         JSONObject jsonResponseObject = new JSONObject(ret);
         int rank = jsonResponseObject.getInt("rank");

         return rank;
      } catch (URISyntaxException e) {
         throw new RemoteException(e);
      } catch (IOException e) {
         throw new RemoteException(e);
      } catch (JSONException e) {
         throw new RemoteException(e);
      }
   }

   /**
    * Requests one leaderboard page. The package name goes out under gameName, the page length is
    * fixed at 8, and offset is sent unchanged, so the caller decides how to step it. Each results
    * element becomes a ScoreEntry in reply order.
    */
   public final List getTopScores(String packageName, int offset) throws RemoteException {
      List<ScoreEntry> scoreList = new LinkedList<ScoreEntry>();
      try {
         JSONObject jsonRequestObject = new JSONObject();
         jsonRequestObject.put("gameName", packageName);
         jsonRequestObject.put("length", 8);
         jsonRequestObject.put("offset", offset);
         String ret = transport.send("getgametopscores", jsonRequestObject.toString());

         JSONObject jsonResponseObject = new JSONObject(ret);
         JSONArray jsonResultArray = jsonResponseObject.getJSONArray("results");
         for (int i = 0; i < jsonResultArray.length(); i++) {
            JSONObject jsonDataObject = jsonResultArray.getJSONObject(i);

            ScoreEntry s = new ScoreEntry();
            s.userName = jsonDataObject.getString("userName");
            s.packageName = jsonDataObject.getString("packageName");
            s.score = jsonDataObject.getInt("score");
            // dateTime is read as a long, the same type that submitScore sends under this key.
            s.dateTime = jsonDataObject.getLong("dateTime");
            s.locale = jsonDataObject.getString("locale");

            scoreList.add(s);
         }

         return scoreList;
      } catch (URISyntaxException e) {
         throw new RemoteException(e);
      } catch (IOException e) {
         throw new RemoteException(e);
      } catch (JSONException e) {
         throw new RemoteException(e);
      }
   }

   /**
    * Only the package name is sent, and the reply is ignored.
    */
   public final void increaseClickCount(String packageName) throws RemoteException {
      try {
         JSONObject jsonRequestObject = new JSONObject();
         jsonRequestObject.put("packageName", packageName);
         transport.send("increasegameclickcnt", jsonRequestObject.toString());
      } catch (URISyntaxException e) {
         throw new RemoteException(e);
      } catch (IOException e) {
         throw new RemoteException(e);
      } catch (JSONException e) {
         throw new RemoteException(e);
      }
   }

   /**
    * Always returns an AdInfo, even when no ad is offered. A version of 0 stops parsing, so
    * numberOfImages, fps, marketLink and imageLinks are left unset by this method; callers should
    * test version first.
    */
   public final AdInfo loadAds(boolean isPortrait) throws RemoteException {
      AdInfo adInfo = new AdInfo();
      try {
         JSONObject jsonRequestObject = new JSONObject();
         jsonRequestObject.put("isPortrait", isPortrait);
         String ret = transport.send("loadads", jsonRequestObject.toString());

         // parse it
         JSONObject jsonResponseObject = new JSONObject(ret);
         // version must be present in every reply; if it is missing, the call fails even when no
         // ad would follow.
         adInfo.version = jsonResponseObject.getInt("version");
         if (adInfo.version != 0) {
            adInfo.numberOfImages = jsonResponseObject.getInt("numberofimages");
            adInfo.fps = jsonResponseObject.getInt("fps");
            adInfo.marketLink = jsonResponseObject.getString("marketlink");
            adInfo.imageLinks = new LinkedList<String>();
            // imagelinks is an array of objects, each holding one imagelink string; the links are
            // kept in array order.
            JSONArray jsonImageLinksArray = jsonResponseObject.getJSONArray("imagelinks");
            for (int i = 0; i < jsonImageLinksArray.length(); i++) {
               JSONObject jsonImageObject = jsonImageLinksArray.getJSONObject(i);
               adInfo.imageLinks.add(jsonImageObject.getString("imagelink"));
            }
         }
         return adInfo;
      } catch (URISyntaxException e) {
         throw new RemoteException(e);
      } catch (IOException e) {
         throw new RemoteException(e);
      } catch (JSONException e) {
         throw new RemoteException(e);
      }
   }

   /**
    * Forwards the timing values as given; duration and startTime are longs whose units are left to
    * the caller, and the reply is ignored.
    */
   public final void submitAnalytics(String packageName, String imei, String gmt, long duration,
            long startTime, String paramString) throws RemoteException {
      try {
         JSONObject jsonRequestObject = new JSONObject();
         jsonRequestObject.put("packageName", packageName);
         jsonRequestObject.put("imei", imei);
         jsonRequestObject.put("gmt", gmt);
         jsonRequestObject.put("duration", duration);
         jsonRequestObject.put("startTime", startTime);
         jsonRequestObject.put("paramString", paramString);
         transport.send("submitAnalyticRecords", jsonRequestObject.toString());
      } catch (URISyntaxException e) {
         throw new RemoteException(e);
      } catch (IOException e) {
         throw new RemoteException(e);
      } catch (JSONException e) {
         throw new RemoteException(e);
      }
   }

   /**
    * Both fields are set once in the constructor, and transport is shared by every request method.
    */
   protected JsonServerConfig config;
   protected Transport        transport;
}
