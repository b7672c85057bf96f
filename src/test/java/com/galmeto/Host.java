package com.galmeto;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.security.Permission;
import java.time.Duration;
import java.util.LinkedHashMap;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * What Play and the tests share: a device set up as a phone has it
 * (480x320 landscape mdpi, country from -Dcountry, ANDROID_ID from -Ddevice, a mounted SD card
 * in the given folder), SDFighter2Activity built by Robolectric, and a surface for the GameView that
 * draws into a 480x320 bitmap.
 */
class Host implements SurfaceHolder {
	SDFighter2Activity m_Activity;
	GameView m_View;
	/**
	 * Every lockCanvas returns a new Canvas over this one bitmap, so each frame draws over what
	 * the last one left.
	 */
	Bitmap m_Surface = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);
	/**
	 * Each post stores a fresh copy here. Shot can read it from another thread while the game
	 * keeps drawing into m_Surface.
	 */
	volatile Bitmap m_Frame;
	volatile int m_iPosts;
	/**
	 * Pointer id to its last x and y. Insertion order is the pointer order, so an id's position
	 * here is its pointer index in the MotionEvent.
	 */
	LinkedHashMap<Integer, float[]> m_Pointer = new LinkedHashMap<Integer, float[]>();
	static volatile Integer m_iExitStatus;

	Host(String szSdCard) {
		String szCountry = System.getProperty("country", "");
		// With -Dcountry=KR this gives "en-rKR-w480dp-h320dp-land-mdpi". With no country there is
		// no locale part.
		RuntimeEnvironment.setQualifiers((szCountry.isEmpty() ? "" : "en-r" + szCountry + "-") + "w480dp-h320dp-land-mdpi");
		File sdcard = new File(szSdCard).getAbsoluteFile();
		// The folder must exist before it is set as the external storage directory.
		sdcard.mkdirs();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowEnvironment.setExternalStorageDirectory(sdcard.toPath());
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
				System.getProperty("device", "0123456789abcdef"));
		// Every track lasts longer than any run (about 24 days): a short looping track keeps the main
		// looper busy with playback events, so idling it never returned.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(Integer.MAX_VALUE, 0));

		// setup() takes the activity through create, start and resume, so its view tree exists
		// before the GameView is looked up.
		m_Activity = Robolectric.buildActivity(SDFighter2Activity.class).setup().get();
		ViewGroup content = m_Activity.findViewById(android.R.id.content);
		// This expects the GameView to be the first child of the first child of content. Shot
		// relies on the same layout: the banners are siblings after it.
		m_View = (GameView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		// From here on the game locks and posts through this object instead of a real surface.
		m_View.mHolder = this;
	}

	/**
	 * While trapped, System.exit throws instead of ending the JVM and leaves its status in
	 * m_iExitStatus.
	 */
	static void TrapExit(boolean bTrap) {
		if (bTrap) {
			// The status is cleared only when trapping. After TrapExit(false) the last status can
			// still be read.
			m_iExitStatus = null;
		}
		// The empty checkPermission lets every other check pass, including the later call that
		// removes this manager.
		System.setSecurityManager(!bTrap ? null : new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				// The status is stored before throwing, so code that catches the exception can
				// still see which exit was asked for.
				m_iExitStatus = status;
				throw new SecurityException("System.exit(" + status + ")");
			}
		});
	}

	/** One frame as the GameThread runs it, on the calling thread. */
	void Frame() {
		GameMain.GetInstance().GameProc();
		// Each call posts exactly one frame, so m_iPosts grows by one.
		Define.GetInstance().canvas = lockCanvas(null);
		GameMain.GetInstance().GameDraw();
		unlockCanvasAndPost(Define.GetInstance().canvas);
	}

	/** Idles the main looper for ms milliseconds of real time. */
	void Wait(long ms) throws InterruptedException {
		// This waits by wall clock. Each step sleeps 10 ms and moves the looper clock on by 10 ms,
		// so the two stay close: Wait(60) is about six steps.
		long lEnd = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < lEnd) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
	}

	/** A finger down or up; the pointers still down ride along as on a touch screen. */
	void Touch(boolean bDown, float x, float y, int id) {
		// A new id is added at the end. An id already down keeps its place and only gets new
		// coordinates.
		m_Pointer.put(id, new float[]{x, y});
		int index = 0;
		for (int key : m_Pointer.keySet()) {
			if (key == id) break;
			index++;
		}
		// With ids 0 and 1 down, lifting id 1 gives ACTION_POINTER_UP | 1 << 8. The only finger
		// left gives plain ACTION_UP.
		int action = m_Pointer.size() == 1 ? (bDown ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP)
				: (bDown ? MotionEvent.ACTION_POINTER_DOWN : MotionEvent.ACTION_POINTER_UP) | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[m_Pointer.size()];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[m_Pointer.size()];
		int i = 0;
		for (int key : m_Pointer.keySet()) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = key;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = m_Pointer.get(key)[0];
			coords[i].y = m_Pointer.get(key)[1];
			i++;
		}
		long now = SystemClock.uptimeMillis();
		m_View.onTouchEvent(MotionEvent.obtain(now, now, action, props.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
		// The lifted pointer is removed only after dispatch, so the up event still lists it.
		if (!bDown) {
			m_Pointer.remove(id);
		}
	}

	/** The last posted frame with the visible ad banners over it, as the screen shows them. */
	void Shot(String szName) throws Exception {
		// A frame must have been posted first; m_Frame is null until then.
		Bitmap shot = m_Frame.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(shot);
		ViewGroup layout = (ViewGroup) m_View.getParent();
		// This starts at 1 because child 0 is the GameView itself.
		for (int i = 1; i < layout.getChildCount(); i++) {
			View view = layout.getChildAt(i);
			if (view.getVisibility() == View.VISIBLE) {
				canvas.save();
				canvas.translate(view.getLeft(), view.getTop());
				view.draw(canvas);
				canvas.restore();
			}
		}
		// The path is relative to the working directory.
		File file = new File("target/play/" + szName + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality of 100 has no effect.
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Override
	public Canvas lockCanvas(Rect dirty) {
		// The dirty rectangle is ignored; the whole bitmap is always handed out.
		return new Canvas(m_Surface);
	}

	@Override
	public Canvas lockCanvas() {
		return lockCanvas(null);
	}

	@Override
	public void unlockCanvasAndPost(Canvas canvas) {
		// The copy keeps the posted frame fixed while the game goes on drawing into m_Surface.
		m_Frame = m_Surface.copy(Bitmap.Config.ARGB_8888, false);
		m_iPosts++;
	}

	@Override
	public void addCallback(Callback callback) {
	}

	@Override
	public void removeCallback(Callback callback) {
	}

	@Override
	public boolean isCreating() {
		return false;
	}

	@Override
	public void setType(int type) {
	}

	@Override
	public void setFixedSize(int width, int height) {
	}

	@Override
	public void setSizeFromLayout() {
	}

	@Override
	public void setFormat(int format) {
	}

	@Override
	public void setKeepScreenOn(boolean screenOn) {
	}

	@Override
	public Rect getSurfaceFrame() {
		// This matches the 480x320 size of m_Surface.
		return new Rect(0, 0, 480, 320);
	}

	@Override
	public Surface getSurface() {
		return null;
	}
}
