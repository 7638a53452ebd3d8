// Stand-in for the location SDK (not on any registry; the location device is not rebuilt): written from this app's callers only.
package com.baidu.location;

/**
 * Keeps the options it is given. No location is ever looked up.
 */
public class LocationClient {

	private LocationClientOption option;

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}
}
