/*
 * Drives the app's real start sequence under Robolectric. It starts the backend server, runs
 * AsyncTasks inline and opens the launcher intent. It then follows each activity that the current
 * one starts, until an activity starts nothing. Finally it prints the visible texts of the last
 * screen depth-first and saves a screenshot of it.
 */
package com.cydelix.mobile.android.en;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import backend.BackendServer;

/**
 * README's start, not a test: runs the manifest's launcher activity under Robolectric against the
 * backend stand-in, prints the texts on screen and writes target/screen.png. Each run is a new
 * install; -Dstarts=2 starts the app a second time, as a returning user.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		BackendServer.start();
		// Tasks run inline on the calling thread, so background work such as page fetches finishes
		// during activity setup.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity activity = null;
		// Every iteration starts again from the launcher intent. Integer.getInteger falls back to
		// 1 when the property is absent or not a number.
		for (int i = 0; i < Integer.getInteger("starts", 1); i++) {
			System.out.println("== start " + (i + 1));
			activity = run(launch);
		}
		// Only the activity reached by the last start is printed and drawn.
		View screen = activity.getWindow().getDecorView();
		print(screen);
		// The bitmap takes the decor view's laid-out size. NATIVE graphics mode gives the canvas
		// real pixels to draw.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The target directory must exist, or opening the stream throws.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Opens the intent's activity as Android would, then follows the activity it starts. */
	private static Activity run(Intent intent) throws Exception {
		System.out.println("screen: " + intent.getComponent().getClassName());
		// setup moves the activity through create, start and resume. visible attaches its window
		// so its views get a size.
		Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
				.setup().visible().get();
		// Idling the main looper runs posted work, which is where a follow-up activity may be
		// started.
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(activity).getNextStartedActivity();
		// The recursion stops at the first activity that starts nothing, and that activity is
		// returned.
		return next == null ? activity : run(next);
	}

	private static void print(View view) {
		// A hidden view, or one with no part on screen, is skipped together with all its children.
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		// The loop condition checks ViewGroup on every pass, so a plain view visits no children.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			print(((ViewGroup) view).getChildAt(i));
		}
	}
}
