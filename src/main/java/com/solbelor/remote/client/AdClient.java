/*
 * A singleton client for the ad endpoints. Each call builds a JSON object from its arguments and
 * passes the text to the shared Transport under an endpoint name. For banner ads it also parses
 * the JSON reply through AdParser. The transport is built once in the constructor from a
 * JsonServerConfig. Every URISyntaxException, IOException and JSONException is rethrown wrapped in
 * RemoteException, so callers handle one checked type.
 */
package com.solbelor.remote.client;

import com.solbelor.remote.Transport;
import com.solbelor.remote.exception.RemoteException;
import com.solbelor.remote.client.parser.AdParser;
import com.solbelor.remote.config.JsonServerConfig;
import com.solbelor.remote.http.HttpTransport;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdClient {
   /**
    * Created eagerly when the class loads; because the constructor is private, this is the only
    * instance.
    */
   public static AdClient instance = new AdClient(new JsonServerConfig());

   private AdClient(JsonServerConfig config) {
      this.config = config;
      try {
         transport = new HttpTransport(this.config);
      } catch (URISyntaxException e) {
         e.printStackTrace();
      }
   }

   /**
    * Sends imei, language, country and the os code under the keys imei, lan, con and os. It
    * expects a JSON object whose ads array is handed to AdParser; a reply without ads raises
    * JSONException, which surfaces as RemoteException.
    */
   public final List loadBannerAds(String imei, String language, String country, int os)
            throws RemoteException {
      try {
         JSONObject jsonRequestObject = new JSONObject();
         jsonRequestObject.put("imei", imei);
         jsonRequestObject.put("lan", language);
         jsonRequestObject.put("con", country);
         jsonRequestObject.put("os", os);

         String ret = transport.send("loadBannerads", jsonRequestObject.toString());

         JSONObject jsonResponseObject = new JSONObject(ret);
         JSONArray jsonAdsArray = jsonResponseObject.getJSONArray("ads");

         return AdParser.parseAds(jsonAdsArray);
      } catch (URISyntaxException e) {
         throw new RemoteException(e);
      } catch (IOException e) {
         throw new RemoteException(e);
      } catch (JSONException e) {
         throw new RemoteException(e);
      }
   }

   public final void submitInstall(String packageName, String imei)
            throws RemoteException {
      try {
         JSONObject jsonRequestObject = new JSONObject();
         jsonRequestObject.put("packageName", packageName);
         jsonRequestObject.put("imei", imei);
         // The reply text is ignored, so only transport or JSON failures reach the caller.
         transport.send("submitInstall", jsonRequestObject.toString());
      } catch (URISyntaxException e) {
         throw new RemoteException(e);
      } catch (IOException e) {
         throw new RemoteException(e);
      } catch (JSONException e) {
         throw new RemoteException(e);
      }
   }

   /**
    * Records a click from one package to another; type is sent exactly as given, with no check on
    * its value, and the reply is ignored.
    */
   public final void submitClick(String fromPackageName, String imei, String toPackageName,
            int type) throws RemoteException {
      try {
         JSONObject jsonRequestObject = new JSONObject();
         jsonRequestObject.put("fromPackageName", fromPackageName);
         jsonRequestObject.put("imei", imei);
         jsonRequestObject.put("toPackageName", toPackageName);
         jsonRequestObject.put("type", type);
         transport.send("submitClick", jsonRequestObject.toString());
      } catch (URISyntaxException e) {
         throw new RemoteException(e);
      } catch (IOException e) {
         throw new RemoteException(e);
      } catch (JSONException e) {
         throw new RemoteException(e);
      }
   }

   protected JsonServerConfig config;
   protected Transport    transport;
}
