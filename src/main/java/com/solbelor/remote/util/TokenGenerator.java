/*
 * Turns a key and a timestamp into a 32-character lowercase hex string, always the same for the
 * same pair.
 */
package com.solbelor.remote.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class TokenGenerator {
   // MD5 hex of key + timestamp
   public static String generate(String key, String timestamp) {
      try {
         // The strings are joined before hashing, so key ab with timestamp c gives the same token
         // as key a with timestamp bc.
         byte[] digest = MessageDigest.getInstance("MD5").digest(
                  (key + timestamp).getBytes(StandardCharsets.UTF_8));
         StringBuilder hex = new StringBuilder();
         for (byte b : digest) {
            // The mask maps a negative byte into 0-255 and %02x pads to two digits, so byte -1
            // gives ff and byte 5 gives 05.
            hex.append(String.format("%02x", b & 0xff));
         }
         return hex.toString();
      } catch (NoSuchAlgorithmException e) {
         throw new IllegalStateException(e);
      }
   }
}
