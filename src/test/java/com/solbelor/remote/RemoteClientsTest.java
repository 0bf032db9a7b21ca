/*
 * Tests GameBoxClient and AdClient against a GameBoxServer started on a free local port for the
 * whole class. One server serves every test, so each test uses its own game name or measures a
 * change from a value it read first. The failure test builds fresh clients through create instead,
 * pointing them at a closed port and at a small HttpServer that answers with errors or with text
 * that is not JSON.
 */
package com.solbelor.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solbelor.remote.client.AdClient;
import com.solbelor.remote.client.model.GameInfo;
import com.solbelor.remote.config.JsonServerConfig;
import com.solbelor.remote.exception.RemoteException;
import com.solbelor.remote.service.GameBoxClient;
import com.solbelor.remote.service.model.AdInfo;
import com.solbelor.remote.service.model.ScoreEntry;
import com.solbelor.stub.GameBoxServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Constructor;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

// The clients' static instances read gamebox.server.url when their classes load: it is set here
// before either class is first used.
public class RemoteClientsTest {
   static GameBoxServer server;
   static GameBoxClient gameBox;
   static AdClient      adClient;

   @BeforeClass
   public static void startServer() throws Exception {
      server = GameBoxServer.start(0);
      System.setProperty("gamebox.server.url", server.baseUrl());
      gameBox = GameBoxClient.instance;
      adClient = AdClient.instance;
   }

   @AfterClass
   public static void stopServer() {
      server.stop();
   }

   @Test
   public void scoresAreRankedAndListedBestFirst() throws Exception {
      // createUser only registers the name and adds no score, so only the three submitted scores
      // are ranked below.
      gameBox.createUser("ann", "test.scores");
      gameBox.submitScore("ann", "test.scores", 100, "en_US", "mac-a");
      gameBox.submitScore("bob", "test.scores", 300, "de_DE", "mac-b");
      gameBox.submitScore("cid", "test.scores", 200, "en_US", "mac-c");

      // The rank is one plus the number of scores strictly above: 300 and 200 beat 150, giving 3,
      // and nothing beats 400, giving 1.
      assertEquals(3, gameBox.getRank("test.scores", 150));
      assertEquals(1, gameBox.getRank("test.scores", 400));

      // The second argument is an offset into the best-first list: 0 gives all three, 1 starts at
      // 200.
      List top = gameBox.getTopScores("test.scores", 0);
      assertEquals(3, top.size());
      ScoreEntry best = (ScoreEntry) top.get(0);
      assertEquals("bob", best.userName);
      assertEquals(300, best.score);
      assertEquals("de_DE", best.locale);
      assertEquals(200, ((ScoreEntry) gameBox.getTopScores("test.scores", 1).get(0)).score);
   }

   @Test
   public void gameListCountsClicksAndAdsLinkToServer() throws Exception {
      // Read first and compared after, because the game list is shared server state that other
      // tests can change.
      int before = clicks(gameBox.getGameList(), "com.example.marblerun");
      gameBox.increaseClickCount("com.example.marblerun");
      assertEquals(before + 1, clicks(gameBox.getGameList(), "com.example.marblerun"));

      AdInfo ad = gameBox.loadAds(true);
      // The version comes from the server's data file, and the image links are built on the
      // server's base URL.
      assertEquals(1, ad.version);
      assertEquals(ad.numberOfImages, ad.imageLinks.size());
      assertTrue(ad.imageLinks.get(0).startsWith(server.baseUrl()));
      // Only checks that the call succeeds.
      gameBox.submitAnalytics("com.solbelor.blockbreaker", "mac-a", "GMT+01:00", 60000L,
               System.currentTimeMillis(), "level=3");
   }

   @Test
   public void bannerAdsParseIntoGames() throws Exception {
      // Three banner ads, one per game in the server's data file; the third is checked field by
      // field.
      List ads = adClient.loadBannerAds("id-1", "English", "US", 35);
      assertEquals(3, ads.size());
      GameInfo web = (GameInfo) ads.get(2);
      assertEquals("com.example.wordgarden", web.packageName);
      assertEquals(1, web.downloadType);
      assertTrue(web.iconUrl.startsWith(server.baseUrl()));
      adClient.submitInstall("com.solbelor.blockbreaker", "id-1");
      adClient.submitClick("com.solbelor.blockbreaker", "id-1", web.packageName, 1);
   }

   @Test
   public void downErrorOrNonJsonServerThrowsRemoteException() throws Exception {
      // A port taken from the system and released at once, so nothing listens there and
      // connections are refused.
      ServerSocket closed = new ServerSocket(0);
      int downPort = closed.getLocalPort();
      closed.close();
      HttpServer bad = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
      // Paths under /error/ get status 500 and all others 200; both bodies are plain text, so
      // every call made here fails either on the status or on parsing.
      bad.createContext("/", (HttpExchange e) -> {
         byte[] body = "not json".getBytes("UTF-8");
         e.sendResponseHeaders(e.getRequestURI().getPath().startsWith("/error/") ? 500 : 200, body.length);
         e.getResponseBody().write(body);
         e.close();
      });
      bad.start();
      String base = "http://127.0.0.1:" + bad.getAddress().getPort();
      try {
         // Each client is tried against a refused connection, an HTTP error and a 200 answer that
         // is not JSON, and must throw RemoteException every time; fail names the URL that did
         // not.
         for (String url : new String[] { "http://127.0.0.1:" + downPort + "/", base + "/error/",
                  base + "/text/" }) {
            try {
               create(GameBoxClient.class, url).getRank("test.scores", 1);
               fail(url);
            } catch (RemoteException expected) {
            }
            try {
               create(AdClient.class, url).loadBannerAds("id-1", "English", "US", 35);
               fail(url);
            } catch (RemoteException expected) {
            }
         }
         // a call that does not read the answer throws on an HTTP error too
         try {
            create(AdClient.class, base + "/error/").submitInstall("p", "id-1");
            fail();
         } catch (RemoteException expected) {
         }
      } finally {
         // Stopped even when an assertion fails, so its port is freed.
         bad.stop(0);
      }
   }

   // a client built as its static instance is, with gamebox.server.url set to url
   static <T> T create(Class<T> type, String url) throws Exception {
      // The property must already be set: it is restored in finally, and System.setProperty
      // rejects a null value.
      String saved = System.getProperty("gamebox.server.url");
      System.setProperty("gamebox.server.url", url);
      try {
         // The private constructor that takes a JsonServerConfig is used, and the config is built
         // while the property holds url.
         Constructor<T> c = type.getDeclaredConstructor(JsonServerConfig.class);
         c.setAccessible(true);
         return c.newInstance(new JsonServerConfig());
      } finally {
         System.setProperty("gamebox.server.url", saved);
      }
   }

   /**
    * Casts each item of the raw list to the service model's GameInfo, not the client one imported
    * above, and fails with the package name when that game is absent.
    */
   static int clicks(List games, String packageName) {
      for (Object g : games) {
         com.solbelor.remote.service.model.GameInfo game = (com.solbelor.remote.service.model.GameInfo) g;
         if (game.packageName.equals(packageName)) {
            return game.clickCount;
         }
      }
      throw new AssertionError(packageName);
   }
}
