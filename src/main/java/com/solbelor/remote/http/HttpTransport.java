/*
 * Posts a string body to a path under a base URL taken from a server config, and returns the reply
 * body as a string. The constructor parses the base URL once. Each send builds the full URL by
 * plain string concatenation, writes the body in the config's encoding, and reads the reply in
 * that same encoding. A status of 400 or above throws IOException instead of returning a body.
 */
package com.solbelor.remote.http;

import com.solbelor.remote.Transport;
import com.solbelor.remote.config.BaseServerConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

public final class HttpTransport implements Transport {
   public HttpTransport(BaseServerConfig config) throws URISyntaxException {
      this.config = config;
      // A malformed base URL fails here, at construction, rather than on the first send.
      this.baseUri = new URI(config.getBaseUrl());
   }

   public final String send(String requestUrl, String data) throws IOException, URISyntaxException {
      HttpURLConnection connection = (HttpURLConnection) new URL(baseUri + requestUrl)
               .openConnection();
      try {
         connection.setRequestMethod("POST");
         connection.setDoOutput(true);
         connection.setRequestProperty("Content-Type",
                  config.getContentType() + "; charset=" + config.getEncoding());
         OutputStream out = connection.getOutputStream();
         out.write(data.getBytes(config.getEncoding()));
         out.close();

         int status = connection.getResponseCode();
         // Error statuses are rejected before any reply body is read.
         if (status >= 400) {
            throw new IOException("HTTP " + status + " from " + connection.getURL());
         }

         InputStream in = connection.getInputStream();
         ByteArrayOutputStream body = new ByteArrayOutputStream();
         byte[] buffer = new byte[4096];
         int n;
         while ((n = in.read(buffer)) != -1) {
            body.write(buffer, 0, n);
         }
         in.close();
         return body.toString(config.getEncoding());
      } finally {
         // Runs on every path, including the thrown status error.
         connection.disconnect();
      }
   }

   protected BaseServerConfig config;
   protected URI              baseUri;
}
