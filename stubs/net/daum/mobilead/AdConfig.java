// Stand-in for the net.daum.mobilead SDK, which cannot be had here.
package net.daum.mobilead;

public class AdConfig {
	public static void setClientId(String clientId) {
	}
}
