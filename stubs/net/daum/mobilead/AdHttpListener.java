// Stand-in for the net.daum.mobilead SDK, which cannot be had here.
package net.daum.mobilead;

public interface AdHttpListener {
	void didDownloadAd_AdListener();
	void failedDownloadAd_AdListener(int errorCode, String message);
}
