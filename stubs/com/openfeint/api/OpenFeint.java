// Stand-in for the com.openfeint.api SDK, which cannot be had here.
package com.openfeint.api;

import android.content.Context;

public class OpenFeint {
	public static void initialize(Context context, OpenFeintSettings settings, OpenFeintDelegate delegate) {
	}

	public static void onPause() {
	}

	public static void onResume() {
	}

	public static void onExit() {
	}
}
