/*
 * Stand-in for the ads library's AdRequest (not served here): a request that asks for nothing
 * from the network.
 */
package com.google.android.gms.ads;

public final class AdRequest {
	private AdRequest() {
	}

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
