/*
 * Sends a string payload to a request URL and returns the reply text.
 */
package com.solbelor.remote;

import java.io.IOException;
import java.net.URISyntaxException;

public interface Transport {
   String send(String requestUrl, String data) throws IOException, URISyntaxException;
}
