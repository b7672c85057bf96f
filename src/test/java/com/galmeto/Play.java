package com.galmeto;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Runs the game on its own GameThread and plays the script given in -Dplay, commands
 * separated by ';': wait MS, tap X Y, down X Y [ID], up X Y [ID], shot NAME, back, yes, no, hide,
 * show. Run it with: mvn -q test -Dtest=Play -Dplay="wait 9000; shot title"
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
	@Test
	public void play() throws Exception {
		// The SD card folder is relative to the working directory.
		Host host = new Host("target/sdcard");
		// Exit is trapped before the game starts, so a System.exit from any thread ends up in
		// m_iExitStatus.
		Host.TrapExit(true);
		try {
			host.m_View.surfaceCreated(host);
			for (String szCommand : System.getProperty("play", "").split(";")) {
				String[] w = szCommand.trim().split("\\s+");
				// After an exit, the remaining commands are skipped. Empty commands, such as from
				// a trailing ';' or an unset -Dplay, are skipped too.
				if (Host.m_iExitStatus != null || w[0].isEmpty()) {
					continue;
				}
				System.out.println("> " + szCommand.trim());
				switch (w[0]) {
					case "wait":
						host.Wait(Long.parseLong(w[1]));
						break;
					case "tap":
						host.Touch(true, Float.parseFloat(w[1]), Float.parseFloat(w[2]), 0);
						// Down and up are 60 ms apart in real time.
						host.Wait(60);
						host.Touch(false, Float.parseFloat(w[1]), Float.parseFloat(w[2]), 0);
						break;
					case "down":
					case "up":
						// The pointer id defaults to 0, the same id that tap uses.
						host.Touch(w[0].equals("down"), Float.parseFloat(w[1]), Float.parseFloat(w[2]), w.length > 3 ? Integer.parseInt(w[3]) : 0);
						break;
					case "shot":
						host.Shot(w[1]);
						break;
					case "back":
						host.m_Activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
						break;
					case "yes":
					case "no":
						// A dialog must have been shown, or this is null.
						AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
						dialog.getButton(w[0].equals("yes") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
						try {
							// This runs the work posted by the click. A trapped exit there shows
							// up as a RuntimeException and is dropped only if a status was
							// recorded.
							shadowOf(Looper.getMainLooper()).idle();
						} catch (RuntimeException e) {
							if (Host.m_iExitStatus == null) {
								throw e;
							}
						}
						break;
					case "hide":
						host.m_View.surfaceDestroyed(host);
						break;
					case "show":
						host.m_View.surfaceCreated(host);
						break;
					default:
						System.out.println("unknown command: " + w[0]);
				}
			}
			if (Host.m_iExitStatus != null) {
				System.out.println("the game ended with System.exit(" + Host.m_iExitStatus + ")");
			}
		} finally {
			// Exit is released even when a command fails, so later tests end the JVM normally.
			Host.TrapExit(false);
		}
	}
}
