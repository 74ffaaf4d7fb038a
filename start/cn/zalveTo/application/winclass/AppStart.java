package cn.zalveTo.application.winclass;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowMediaPlayer;

import stub.server.ContentServer;

/**
 * The start: what a phone does with the app, under Robolectric. It starts the content server
 * stand-in, launches the manifest's launcher activity and follows the app as it goes on by itself
 * (auto-login, grade screen), presses "next" and opens each of the four tabs, printing every
 * screen it reaches. Run by the README's start command (mvn -Pstart test); the tests use its
 * helpers to drive the app the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	/** The phone's part: the server is on this machine, and audio has a length to play. */
	public static void phone() throws Exception {
		ContentServer.ensureStarted();
		// Every data source gets a 30 s duration and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
	}

	/** Sets the grade screen's "check for updates at start" setting, as Settings does. */
	public static void updateCheck(boolean on) {
		// commit rather than apply, so the value is written before the launch reads it.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("updateNotify", on).commit();
	}

	/** Opens the launcher activity of the manifest, as the home screen does. */
	public static Activity launch() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		return open(intent);
	}

	/** Creates, starts and shows the activity an intent names. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) throws Exception {
		// The intent must name a component.
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		// setup() takes the activity through create, start, post-create and resume, and makes it
		// visible.
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		idle(50);
		return activity;
	}

	/** Waits for the activity to start another one, and opens that one. */
	public static <T extends Activity> T follow(Activity from, long timeoutMs) throws Exception {
		final Intent[] next = new Intent[1];
		// getNextStartedActivity takes the intent off the shadow's queue, so each started activity
		// is followed once.
		boolean started = waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, timeoutMs);
		if (!started) {
			throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
		}
		return open(next[0]);
	}

	/** Runs the main looper while the app's own threads work, until cond holds or time is up. */
	public static boolean waitFor(BooleanSupplier cond, long timeoutMs) throws InterruptedException {
		// A wall-clock deadline, since the app's own threads run in real time.
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			// The looper always runs at least once, even with a timeout of 0, and cond is checked
			// before the time, so a cond that holds at the deadline still counts.
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			// Gives the background threads time between runs of the looper.
			Thread.sleep(20);
		}
	}

	public static void idle(long ms) throws InterruptedException {
		// cond never holds, so this runs the looper for ms.
		waitFor(() -> false, ms);
	}

	/** The activity and the texts it shows. */
	public static String describe(Activity activity) {
		StringBuilder s = new StringBuilder("[" + activity.getClass().getSimpleName() + "]");
		texts(activity.getWindow().getDecorView(), s);
		return s.toString();
	}

	private static void texts(View v, StringBuilder s) {
		// A view that is not VISIBLE hides its whole subtree, and its texts are left out.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			s.append(" | ").append(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), s);
			}
		}
	}

	/** The first shown view of that class under v that passes the test, as a user would spot it. */
	@SuppressWarnings("unchecked")
	public static <T extends View> T find(View v, Class<T> cls, Predicate<T> test) {
		// isShown also needs every ancestor visible. Search is depth first, parent before
		// children; null when nothing matches.
		if (cls.isInstance(v) && v.isShown() && test.test((T) v)) {
			return (T) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = find(((ViewGroup) v).getChildAt(i), cls, test);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Opens tab i of the tab screen and gives the activity it shows. Robolectric's TabHost keeps
	 * the tabs without starting them, so this does the TabHost's part: the tab's activity runs in
	 * the group's LocalActivityManager and its window becomes the tab content.
	 */
	public static Activity tab(Activity tabs, int i) throws InterruptedException {
		TabHost host = (TabHost) tabs.findViewById(R.id.tabhost);
		host.setCurrentTab(i);
		TabHost.TabSpec spec = shadowOf(host).getCurrentTabSpec();
		LocalActivityManager manager = ((ActivityGroup) tabs).getLocalActivityManager();
		// The tab's tag is its id in the manager, so reopening a tab reuses its activity.
		View content = manager.startActivity(spec.getTag(), shadowOf(spec).getContentAsIntent()).getDecorView();
		FrameLayout frame = (FrameLayout) tabs.findViewById(android.R.id.tabcontent);
		// Only the chosen tab's window stays in the content frame.
		frame.removeAllViews();
		frame.addView(content);
		idle(100);
		return manager.getActivity(spec.getTag());
	}

	/** Presses the menu key of a screen and picks item i of the menu it pops up. */
	public static void menu(Activity activity, int i) throws InterruptedException {
		// The app shows its menu as its own PopupWindow from onCreateOptionsMenu, so that popup is
		// read rather than the RoboMenu.
		activity.onCreateOptionsMenu(new RoboMenu(activity));
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		GridView grid = (GridView) ((ViewGroup) ((ViewGroup) popup.getContentView()).getChildAt(0)).getChildAt(0);
		// Item i is given as both position and id.
		grid.performItemClick(grid.getChildAt(i), i, i);
		idle(50);
	}

	/** From the launcher to the four tabs, as the app goes by itself and a user presses "next". */
	public static Activity startToTabs(boolean print) throws Exception {
		phone();
		Activity login = launch();
		print(print, login);
		// Login may reach the content server before it moves on, hence the longer wait.
		Activity query = follow(login, 15000);
		print(print, query);
		query.findViewById(R.id.next).performClick();
		Activity tabs = follow(query, 5000);
		print(print, tabs);
		return tabs;
	}

	private static void print(boolean print, Activity activity) {
		if (print) {
			System.out.println(describe(activity));
		}
	}

	@Test
	public void start() throws Exception {
		Activity tabs = startToTabs(true);
		for (int i = 0; i < 4; i++) {
			System.out.println(describe(tab(tabs, i)));
		}
		// Lets the tabs' background work finish and print before the test ends.
		idle(2000);
	}
}
