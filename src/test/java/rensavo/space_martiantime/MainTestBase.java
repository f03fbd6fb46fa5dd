package rensavo.space_martiantime;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import anywheresoftware.b4a.BA;

/**
 * Runs main as a new process would: fresh process state, the device clock at T0 in UTC, and the
 * runtime's clock (instrumented) following the main looper's, so that idling moves time on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land", instrumentedPackages = "anywheresoftware.b4a")
public abstract class MainTestBase {
	/** 2024-06-21 03:00 UTC. */
	static final long T0 = 1718938800000L;
	private TimeZone zone;
	ActivityController<main> controller;
	main app;

	@Before
	public void newProcess() throws Exception {
		zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		main.processBA = null;
		main.mostCurrent = null;
		main.previousOne = null;
		main.isFirst = true;
		Field f = main.class.getDeclaredField("processGlobalsRun");
		f.setAccessible(true);
		f.set(null, false);
		BA.applicationContext = null;
		SystemClock.setCurrentTimeMillis(T0);
	}

	/** Closes what the app leaves open, as the end of its process would, and restores the zone. */
	@After
	public void endProcess() {
		if (app != null)
			app._cursor.getObject().close();
		if (main._sql1 != null && main._sql1.IsInitialized())
			main._sql1.getObject().close();
		TimeZone.setDefault(zone);
	}

	/** Starts main and lets it lay out and create. */
	main start() {
		controller = Robolectric.buildActivity(main.class).setup();
		idle(100);
		return app = controller.get();
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Clicks the options menu item with that title, and runs its event. */
	void menu(String title) {
		Menu m = shadowOf(app).getOptionsMenu();
		for (int i = 0; i < m.size(); i++) {
			MenuItem item = m.getItem(i);
			if (title.contentEquals(item.getTitle())) {
				((com.android.internal.view.menu.MenuItemImpl) item).invoke();
				idle(10);
				return;
			}
		}
		throw new AssertionError("no menu item " + title);
	}
}
