/*
 * Runs the app's startup work once per task, keeping shared state in the static fields.
 * doInBackground sets the shared contexts, then language settings, preferences and the database,
 * queues the course sync and sets up analytics. onPostExecute then runs on the main thread: it
 * marks the app initialized, notifies and drops the waiting listeners, queues the static page
 * loads and records an install or a launch. start() makes a new task only when none exists or the
 * last one has finished, and it executes only a task that is still pending. ensureInitialized()
 * blocks the caller on the current task.
 */
package com.cydelix.mobile.android.en;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.AdX.tag.AdXConnect;
import com.cydelix.mobile.android.en.analytics.AnalyticsEvents;
import com.cydelix.mobile.android.en.database.ContentRepository;
import com.cydelix.mobile.android.en.database.UserDataStore;
import com.cydelix.mobile.android.en.model.AppContext;
import com.cydelix.mobile.android.en.model.CourseSyncTaskHolder;
import com.cydelix.mobile.android.en.model.LanguageSettings;
import com.cydelix.mobile.android.en.util.Analytics;
import com.cydelix.mobile.android.en.util.PreferenceSetup;
import com.cydelix.mobile.android.en.util.StaticPageLoader;
import com.cydelix.mobile.android.en.util.TaskExecutor;
import com.cydelix.mobile.android.en.version.AppVersionInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * Asynchronous initialization of all core components with correct order. Static
 * methods ensure that all listeners always get notified and that initialization
 * tasks run only once at a time.
 */
public final class AppInitTask extends AsyncTask<Void, Void, Void> {
	
	/**
	 * Latest task. A finished task is replaced on the next start() call, so initialization can run
	 * again.
	 */
	private static AppInitTask instance;
	/**
	 * Listeners waiting for the next onPostExecute. They are added while initialized is false and
	 * cleared once notified.
	 */
	private static List<InitListener> listeners = new ArrayList<InitListener>();
	/**
	 * True from onPostExecute until the next task's onPreExecute resets it.
	 */
	private static boolean initialized = false;
	
	private Context context;
	
	private AppInitTask(Context context) {
		// Only the application context is kept, so the task holds no activity while it runs in the
		// background.
		this.context = context.getApplicationContext();
	}
	
	public static void start (Context context) {
		
		// A running task matches neither this test nor the PENDING test below, so calling start()
		// during a run does nothing.
		if (instance == null || instance.getStatus() == Status.FINISHED) {
			instance = new AppInitTask(context);
		} 
		
		if (instance.getStatus() == Status.PENDING) {
			TaskExecutor.execute(instance);
		}
	}
	
	public static void ensureInitialized (Context context) 
			throws InterruptedException, ExecutionException {
		
		if (!initialized) {
			if (instance == null) {
				start(context);
			}
			// get() returns once doInBackground is done, which can be before onPostExecute sets
			// initialized and notifies listeners. If the instance has already finished, get()
			// returns at once.
			instance.get();
		}
	}
	

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		
		// Reset so that addInitListener queues listeners during a rerun instead of calling them
		// straight away.
		initialized = false;
	}

	@Override
	protected final Void doInBackground(Void... params) {
		// Both shared context holders are filled before LanguageSettings.init, which receives
		// AppContext.getInstance().
		UserDataStore.setAppContext(context);
		AppContext.context = context;
		
		
		LanguageSettings.init(context, AppContext.getInstance());
		
		AppConfig.context = context;
		
		PreferenceSetup.setup(AppConfig.getAppName(context), AppConfig.getAppVersion(context));
		
		ContentRepository.getInstance(context).openDatabase(context);
		// The course sync goes to the executor as its own task, and this task does not wait for
		// it.
		TaskExecutor.execute(CourseSyncTaskHolder.getInstance(context));
		
		AppVersionInfo.init();
		// The learning language's locale is passed to AnalyticsEvents.init only when this is not
		// the first start.
		if(!AppVersionInfo.isFirstStart(context))
		{
			AnalyticsEvents.init(context, !AppConfig.debug, LanguageSettings.getLearningLanguage().getLocale());
		} else {
			AnalyticsEvents.init(context, !AppConfig.debug);
		}
		
		return null;
	}

	
	@Override
	protected final void onPostExecute(Void result) {
		super.onPostExecute(result);
		
		// Set before the loop, so a listener that adds another listener from onInitialized gets
		// called at once and is not queued.
		initialized = true;
		// Each listener is notified once and then let go, so a rerun does not notify it again.
		for (InitListener listener : listeners) {
			listener.onInitialized();
		}
		listeners.clear();
		
		// Each static page is loaded by its own task on the executor.
		TaskExecutor.execute(new StaticPageLoader(context, "terms"));
		TaskExecutor.execute(new StaticPageLoader(context, "privacy"));
		TaskExecutor.execute(new StaticPageLoader(context, "imprint"));
		
		AppContext.getInstance();
		
	    // The "Installed" flag in the "userInfo" preferences is false only until the first run
	    // writes it. That first run tracks an install; every later run logs "Start". The tag
	    // library call differs only in its second argument between the two branches.
	    SharedPreferences prefs = AppContext.context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
	    if (!prefs.getBoolean("Installed", false))
	    {
	    	AnalyticsEvents.track("app:install");
	    	AdXConnect.getAdXConnectInstance(context, false, 5);
	    	
			Analytics.logEvent("Launch", "Install", new HashMap<String, String>());
			
	      	SharedPreferences.Editor editor = AppContext.context.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit();
	      	editor.putBoolean("Installed", true);
	      	// commit() writes synchronously, so the flag is on disk before this method returns.
	      	editor.commit();
	    }
	    else
	    {
	    	AdXConnect.getAdXConnectInstance(context, true, 5);
	    	
			Analytics.logEvent("Launch", "Start", new HashMap<String, String>());
	    }
	}

	/**
	 * Adds an {@link InitListener}. If initialization is already done, the
	 * listener is notified immediately, otherwise it is notified when the
	 * initialization task has finished.
	 * 
	 * @param listener
	 *            new InitListener
	 */
	public static void addInitListener (InitListener listener) {
		
		if (initialized) {
			listener.onInitialized();
		} else {
			listeners.add(listener);
		}
	}
}
