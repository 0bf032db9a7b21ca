/*
 * A plain data holder for one score: user, package, score, time and locale.
 */
package com.solbelor.remote.service.model;

public final class ScoreEntry {
   public String userName;
   public String packageName;
   public int    score;
   public long   dateTime;
   public String locale;
}
