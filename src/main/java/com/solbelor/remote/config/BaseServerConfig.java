/*
 * Abstract settings a transport reads: base URL, content type and text encoding.
 */
package com.solbelor.remote.config;

public abstract class BaseServerConfig {
   public abstract String getBaseUrl();

   public abstract String getContentType();

   public abstract String getEncoding();
}
