// Stand-in for the com.imadpush.ad.poster SDK, which cannot be had here.
package com.imadpush.ad.poster;

import android.app.Activity;

public class AppPosterManager {
	public AppPosterManager(Activity activity, boolean flag) {
	}
}
