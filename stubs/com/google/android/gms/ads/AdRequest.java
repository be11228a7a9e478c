/*
 * Stand-in for the ad network's request. No ad network is reached here, so a request carries
 * nothing; the builder takes the test devices that the app names and drops them.
 */
package com.google.android.gms.ads;

public class AdRequest {
	public static final String DEVICE_ID_EMULATOR = "emulator";

	public static class Builder {

		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
