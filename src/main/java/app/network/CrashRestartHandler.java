/*
 * Prints the stack trace of an uncaught exception, then starts the splash screen from the stored
 * activity and ends the whole process.
 */
package app.network;

import android.app.Activity;
import android.content.Intent;

import com.gardevia.activity.SplashScreen;

public class CrashRestartHandler implements Thread.UncaughtExceptionHandler {

	public Activity activity;

	public CrashRestartHandler(Activity a) {
		activity = a;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable exception) {

		exception.printStackTrace();

		// Restart from the splash screen, then end this process
		Intent intent = new Intent(activity, SplashScreen.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		// The new activity is only requested here; killing the process right after ends this
		// process, and System.exit follows as a second stop.
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}
}
