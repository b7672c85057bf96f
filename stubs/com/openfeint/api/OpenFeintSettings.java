// Stand-in for the com.openfeint.api SDK, which cannot be had here.
package com.openfeint.api;

public class OpenFeintSettings {
	public OpenFeintSettings(String name, String key, String secret, String id) {
	}
}
