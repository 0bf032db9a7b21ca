/*
 * A checked exception that only wraps another throwable as its cause.
 */
package com.solbelor.remote.exception;

public class RemoteException extends Exception {
   public RemoteException(Throwable cause) {
      super(cause);
   }
}
