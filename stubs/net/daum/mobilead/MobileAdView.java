// Stand-in for the net.daum.mobilead SDK, which cannot be had here.
// With no ad server here, once the view is attached and has a listener,
// it reports one failed download to that listener.
package net.daum.mobilead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MobileAdView extends View {
	private AdHttpListener m_pListener = null;
	private boolean m_bReported = false;

	public MobileAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdHttpListener listener) {
		m_pListener = listener;
		ReportFailure();
	}

	public void destroy() {
		m_pListener = null;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		ReportFailure();
	}

	private void ReportFailure() {
		if (m_bReported || m_pListener == null || !isAttachedToWindow())
			return;
		m_bReported = true;
		post(() -> {
			if (m_pListener != null)
				m_pListener.failedDownloadAd_AdListener(-1, "no ad server");
		});
	}
}
