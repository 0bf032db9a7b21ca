/*
 * A plain data holder for one listed game: names, links, description, two flags, and download and
 * click counts.
 */
package com.solbelor.remote.service.model;

public final class GameInfo {
   public String  labelName;
   public String  packageName;
   public String  iconLink;
   public String  downloadUri;
   public String  desc;
   public boolean isHot;
   public boolean isOwn;
   public int     downloadCount;
   public int     clickCount;
}
