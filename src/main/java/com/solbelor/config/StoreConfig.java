/*
 * A build-time constant, inlined into every class that reads it.
 */
package com.solbelor.config;

/**
 * Which store this build is for: true sends "more games" to the store's publisher page, false to
 * the web page.
 */
public final class StoreConfig {
	public static final boolean AMAZON = true;
}
