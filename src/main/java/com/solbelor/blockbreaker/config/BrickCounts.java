/*
 * Maps a brick type to the points it awards: types 1 to 4 give 50, types 6 to 8 give 30, and every
 * other type, 5 included, gives 0.
 */
package com.solbelor.blockbreaker.config;

public final class BrickCounts {
   public static int getBrickScore(int type) {
      int score;
      switch (type) {
         case 1:
         case 2:
         case 3:
         case 4:
            score = 50;
            break;
         case 6:
         case 7:
         case 8:
            score = 30;
            break;
         default:
            score = 0;
            break;
      }

      return score;
   }
}
