// Stand-in for the com.google.ads SDK, which cannot be had here.
package com.google.ads;

public class AdRequest {
	public AdRequest() {
	}
}
