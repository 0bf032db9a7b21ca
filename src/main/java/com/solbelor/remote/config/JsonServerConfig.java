/*
 * Server settings for JSON requests: text/json content in UTF-8, with the base URL read from the
 * gamebox.server.url system property or a built-in default.
 */
package com.solbelor.remote.config;

public final class JsonServerConfig extends BaseServerConfig {
   @Override
   public final String getBaseUrl() {
      return baseUrl;
   }

   @Override
   public final String getContentType() {
      return "text/json";
   }

   @Override
   public final String getEncoding() {
      return "UTF-8";
   }

   protected String baseUrl = System.getProperty("gamebox.server.url", "http://203.0.113.10:8080/gamebox-server/");
}
