// Stand-in for the com.google.ads SDK, which cannot be had here.
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	public int m_iLoadCount = 0;	// how many times loadAd was called

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * In this stub loadAd only counts calls; the Google Ads SDK would request an ad.
	 */
	public void loadAd(AdRequest request) {
		m_iLoadCount++;
	}

	public void destroy() {
	}
}
