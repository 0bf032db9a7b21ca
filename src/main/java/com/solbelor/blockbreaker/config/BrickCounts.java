package com.solbelor.blockbreaker.config;

public final class BrickCounts {
   public static int getBrickCount(int level) {
      int brickCount;
      switch (level) {
         case 1:
         case 2:
         case 3:
         case 4:
            brickCount = 50;
            break;
         case 6:
         case 7:
         case 8:
            brickCount = 30;
            break;
         default:
            brickCount = 0;
            break;
      }

      return brickCount;
   }
}
