/*
 * A plain stand-in for the studio's GameBox server, which cannot be had. It answers the requests
 * of GameBoxClient and AdClient under /gamebox-server/ on 127.0.0.1, from what it was sent and
 * from the games and the ad in stubs/gamebox-data.json, and serves the placeholder images in the
 * images/ folder beside that file. Everything it is sent is kept in memory only.
 *
 * Alone: java -cp <classes>:<android-all jar> com.solbelor.stub.GameBoxServer [port]  (default 8080)
 */
package com.solbelor.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GameBoxServer implements HttpHandler {
   static final String PATH      = "/gamebox-server/";
   static final String DATA_FILE = "stubs/gamebox-data.json";

   final HttpServer    server;
   final File          imageDir;
   final JSONArray     games;
   final JSONObject    ad;

   // per game (package or label name)
   final Map<String, Set<String>>       users  = new HashMap<String, Set<String>>();
   final Map<String, List<JSONObject>>  scores = new HashMap<String, List<JSONObject>>();
   final List<JSONObject>               installs  = new ArrayList<JSONObject>();
   final List<JSONObject>               clicks    = new ArrayList<JSONObject>();
   final List<JSONObject>               analytics = new ArrayList<JSONObject>();

   private GameBoxServer(int port, File dataFile) throws IOException, JSONException {
      JSONObject data = new JSONObject(new String(readAll(new FileInputStream(dataFile)), "UTF-8"));
      this.games = data.getJSONArray("games");
      this.ad = data.getJSONObject("ad");
      this.imageDir = new File(dataFile.getAbsoluteFile().getParentFile(), "images");
      this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
      this.server.createContext(PATH, this);
      this.server.start();
   }

   public static GameBoxServer start(int port) throws IOException, JSONException {
      return new GameBoxServer(port, new File(DATA_FILE));
   }

   public String baseUrl() {
      return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
   }

   public void stop() {
      server.stop(0);
   }

   public static void main(String[] args) throws Exception {
      GameBoxServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
      System.out.println(s.baseUrl());
   }

   public void handle(HttpExchange exchange) throws IOException {
      String name = exchange.getRequestURI().getPath().substring(PATH.length());
      String body = new String(readAll(exchange.getRequestBody()), "UTF-8");
      try {
         if (name.startsWith("images/")) {
            File file = new File(imageDir, name.substring(name.lastIndexOf('/') + 1));
            if (!file.isFile()) {
               answer(exchange, 404, "text/plain", "no such image".getBytes("UTF-8"));
               return;
            }
            answer(exchange, 200, "image/png", readAll(new FileInputStream(file)));
            return;
         }
         JSONObject result = answer(name, body);
         if (result == null) {
            answer(exchange, 404, "text/plain", ("unknown request " + name).getBytes("UTF-8"));
            return;
         }
         answer(exchange, 200, "text/json; charset=UTF-8", result.toString().getBytes("UTF-8"));
      } catch (JSONException e) {
         // a request it can't read
         answer(exchange, 400, "text/plain", String.valueOf(e.getMessage()).getBytes("UTF-8"));
      }
   }

   JSONObject answer(String name, String body) throws JSONException {
      JSONObject ok = new JSONObject().put("result", "ok");
      if (name.equals("getgamelist")) {
         JSONArray results = new JSONArray();
         for (int i = 0; i < games.length(); i++) {
            JSONObject g = games.getJSONObject(i);
            results.put(new JSONObject()
                     .put("labelName", g.getString("labelName"))
                     .put("packageName", g.getString("packageName"))
                     .put("iconLink", baseUrl() + "images/" + g.getString("icon"))
                     .put("downloadURI", g.getString("downloadURI"))
                     .put("desc", g.getString("desc"))
                     .put("isHot", g.getBoolean("isHot"))
                     .put("isOwn", g.getBoolean("isOwn"))
                     .put("downloadCnt", g.getInt("downloadCnt"))
                     .put("clickCnt", g.optInt("clickCnt", 0)));
         }
         return new JSONObject().put("results", results);
      }

      JSONObject request = new JSONObject(body);
      if (name.equals("loadBannerads")) {
         JSONArray ads = new JSONArray();
         for (int i = 0; i < games.length(); i++) {
            JSONObject g = games.getJSONObject(i);
            ads.put(new JSONObject()
                     .put("name", g.getString("labelName"))
                     .put("description", g.getString("desc"))
                     .put("packageName", g.getString("packageName"))
                     .put("iconUrl", baseUrl() + "images/" + g.getString("icon"))
                     .put("downloadUrl", g.getString("downloadURI"))
                     .put("downloadType", g.getInt("downloadType")));
         }
         return new JSONObject().put("ads", ads);
      } else if (name.equals("submitInstall")) {
         installs.add(request);
         return ok;
      } else if (name.equals("submitClick")) {
         clicks.add(request);
         return ok;
      } else if (name.equals("submitAnalyticRecords")) {
         analytics.add(request);
         return ok;
      } else if (name.equals("creategameuser")) {
         usersOf(request.getString("labelName")).add(request.getString("username"));
         return ok;
      } else if (name.equals("submitgamescore")) {
         String game = request.getString("packageName");
         usersOf(game).add(request.getString("userName"));
         scoresOf(game).add(new JSONObject()
                  .put("userName", request.getString("userName"))
                  .put("packageName", game)
                  .put("score", request.getInt("score"))
                  .put("dateTime", request.getLong("dateTime"))
                  .put("locale", request.getString("locale")));
         return ok;
      } else if (name.equals("getrank")) {
         int score = request.getInt("score");
         int rank = 1;
         for (JSONObject s : scoresOf(request.getString("packageName"))) {
            if (s.getInt("score") > score) {
               rank++;
            }
         }
         return new JSONObject().put("rank", rank);
      } else if (name.equals("getgametopscores")) {
         List<JSONObject> sorted = new ArrayList<JSONObject>(scoresOf(request.getString("gameName")));
         Collections.sort(sorted, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
               return b.optInt("score") - a.optInt("score");
            }
         });
         int offset = request.getInt("offset");
         int end = Math.min(sorted.size(), offset + request.getInt("length"));
         JSONArray results = new JSONArray();
         for (int i = offset; i < end; i++) {
            results.put(sorted.get(i));
         }
         return new JSONObject().put("results", results);
      } else if (name.equals("increasegameclickcnt")) {
         JSONObject g = game(request.getString("packageName"));
         g.put("clickCnt", g.optInt("clickCnt", 0) + 1);
         return ok;
      } else if (name.equals("loadads")) {
         JSONArray images = ad.getJSONArray(request.getBoolean("isPortrait")
                  ? "portraitImages" : "landscapeImages");
         JSONArray links = new JSONArray();
         for (int i = 0; i < images.length(); i++) {
            links.put(new JSONObject().put("imagelink", baseUrl() + "images/" + images.getString(i)));
         }
         return new JSONObject()
                  .put("version", ad.getInt("version"))
                  .put("numberofimages", links.length())
                  .put("fps", ad.getInt("fps"))
                  .put("marketlink", ad.getString("marketlink"))
                  .put("imagelinks", links);
      }
      return null;
   }

   JSONObject game(String packageName) throws JSONException {
      for (int i = 0; i < games.length(); i++) {
         if (games.getJSONObject(i).getString("packageName").equals(packageName)) {
            return games.getJSONObject(i);
         }
      }
      throw new JSONException("unknown game " + packageName);
   }

   Set<String> usersOf(String game) {
      if (!users.containsKey(game)) {
         users.put(game, new LinkedHashSet<String>());
      }
      return users.get(game);
   }

   List<JSONObject> scoresOf(String game) {
      if (!scores.containsKey(game)) {
         scores.put(game, new ArrayList<JSONObject>());
      }
      return scores.get(game);
   }

   static void answer(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
      exchange.getResponseHeaders().set("Content-Type", type);
      exchange.sendResponseHeaders(status, body.length);
      OutputStream out = exchange.getResponseBody();
      out.write(body);
      out.close();
   }

   static byte[] readAll(InputStream in) throws IOException {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      int n;
      while ((n = in.read(buffer)) != -1) {
         out.write(buffer, 0, n);
      }
      in.close();
      return out.toByteArray();
   }
}
