/*
 * Stand-in for AdBuddiz's errors.
 */
package com.purplebrain.adbuddiz.sdk;

public enum AdBuddizError {
	/**
	 * The SDK's enum has more values.
	 */
	NO_AD_CACHED
}
