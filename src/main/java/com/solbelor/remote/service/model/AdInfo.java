/*
 * A plain data holder for one house ad: version, image count, frame rate, market link and image
 * links.
 */
package com.solbelor.remote.service.model;

import java.util.List;

public final class AdInfo {
   public int          version;
   public int          numberOfImages;
   public int          fps;
   public String       marketLink;
   public List<String> imageLinks;
}
