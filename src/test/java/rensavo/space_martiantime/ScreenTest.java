/*
 * Tests main's screen as a user meets it under Robolectric: menus, the landmark list, the
 * information boxes, list-row toasts, label taps, saved settings and Back. Each test starts a
 * fresh process through MainTestBase, acts through menu(), clicks or key events, and idles the
 * main looper so timers and animations run. Shared helpers read the screen as text (title, Mars
 * time, list rows, rise and set labels) and turn HH:MM:SS values into seconds. Settings tests stop
 * the activity with restart() and check or write marstime.ini before the next start.
 */
package rensavo.space_martiantime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ListViewWrapper;

/** Menus, dialogs, list rows, label taps, saved settings and Back, as a user meets them. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenTest extends MainTestBase {
	/**
	 * Expected titles for the default site and for the site after picking item 3 of Landmarks.
	 */
	static final String GALE = "Gale Crater, LMST, 5.40°S | 137.70°E (8K)";
	static final String HELLAS = "Hellas Planitia, LMST, 42.40°S | 70.50°E (8K)";

	static int seconds(CharSequence s) {
		// Takes the first HH:MM:SS in s. For example, "04:28:48" gives 14400 + 1680 + 48 = 16128.
		Matcher m = Pattern.compile("(\\d\\d):(\\d\\d):(\\d\\d)").matcher(s);
		assertTrue(s.toString(), m.find());
		return Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60 + Integer.parseInt(m.group(3));
	}

	/** The title, Mars time, first rows of both lists and both rise/set labels. */
	String[] screen() {
		return new String[] {app.getTitle().toString(), app._labtime.getText().toString(), row(app._lvsun, 0),
				row(app._lvearth, 0), app._labsunrs.getText().toString(), app._labearrs.getText().toString()};
	}

	static String row(ListViewWrapper lv, int i) {
		return lv.getObject().getAdapter().getItem(i).toString();
	}

	/**
	 * Opens Landmarks; 3 s later checks the open list (the clock ran on meanwhile, current row
	 * checked), notes the screen and picks item (-1: cancels). Returns the screen noted.
	 */
	String[] landmarks(int checked, int item) {
		String[] seen = new String[6];
		String time = app._labtime.getText().toString();
		// The check is queued before the menu is clicked, so it runs 3 s into the open dialog, and
		// it is what closes the dialog. The @Test timeouts bound the wait if it never runs.
		BA.handler.postDelayed(() -> {
			AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
			ListView lv = d.getListView();
			assertTrue(d.isShowing());
			assertEquals(ListView.CHOICE_MODE_SINGLE, lv.getChoiceMode());
			assertEquals(checked, lv.getCheckedItemPosition());
			assertEquals("Hellas Planitia", lv.getItemAtPosition(3).toString());
			assertNotEquals(time, app._labtime.getText().toString());
			// Copied into seen, because the lambda cannot assign a captured local but can fill its
			// array.
			System.arraycopy(screen(), 0, seen, 0, 6);
			if (item < 0)
				d.cancel();
			else
				shadowOf(d).clickOnItem(item);
		}, 3000);
		menu("Landmarks");
		return seen;
	}

	View photo() {
		return app._imvphoto.getObject();
	}

	boolean photoShown() {
		return photo().getVisibility() == View.VISIBLE && photo().getAlpha() == 1f;
	}

	int photoColour() {
		return ((BitmapDrawable) photo().getBackground()).getBitmap().getPixel(1, 1);
	}

	@Test(timeout = 60000)
	public void landmarksListWaitsForThePickAndMovesTheSite() {
		start();
		menu("Image");
		idle(600);
		String[] seen = landmarks(1, 3);
		String[] now = screen();
		assertEquals(GALE, seen[0]);
		assertEquals(HELLAS, now[0]);
		// 67.2° further west: the mean solar time is 4:28:48 earlier
		assertEquals(16128, (seconds(seen[1]) - seconds(now[1]) + 86400) % 86400, 1);
		for (int i = 2; i < 6; i++)
			assertNotEquals(seen[i], now[i]);
		assertTrue(photoShown());
		assertEquals(Color.rgb(0x29, 0x80, 0xb9), photoColour());

		// The dialog now has item 3 checked, the landmark picked before.
		landmarks(3, 6);
		assertEquals("Olympus Mons, LMST, 18.65°N | 133.80°W (8K)", app.getTitle().toString());
		assertEquals(Color.rgb(0xe6, 0x7e, 0x22), photoColour());

		seen = landmarks(6, -1);
		// Cancelling leaves everything on screen as it was during the dialog.
		assertEquals(Arrays.asList(seen), Arrays.asList(screen()));
		assertTrue(photoShown());
		assertEquals(Color.rgb(0xe6, 0x7e, 0x22), photoColour());
	}

	@Test
	public void imageShowsTheLandmarkPhotoOnlyInTheLockedMarsView() {
		start();
		menu("Image");
		idle(600);
		assertTrue(photoShown());
		assertEquals(Color.rgb(0xc0, 0x39, 0x2b), photoColour());
		photo().performClick();
		idle(600);
		assertEquals(View.INVISIBLE, photo().getVisibility());
		menu("Image");
		idle(600);
		assertTrue(photoShown());
		menu("Image");
		idle(600);
		assertEquals(View.INVISIBLE, photo().getVisibility());

		// A baseline, since toasts from earlier in the run count too.
		int toasts = ShadowToast.shownToastCount();
		app._btn_lock.getObject().performClick();
		menu("Image");
		menu("Earth/Mars");
		menu("Image");
		idle(600);
		// Image gave a toast, and no photo, both while unlocked and in the Earth view.
		assertEquals(toasts + 2, ShadowToast.shownToastCount());
		assertEquals("Please change to Mars view and select a landmark.", ShadowToast.getTextOfLatestToast());
		assertEquals(View.INVISIBLE, photo().getVisibility());
		menu("Earth/Mars");
		menu("Image");
		idle(600);
		assertTrue(photoShown());
		// Back in the locked Mars view, Image shows the photo without a toast.
		assertEquals(toasts + 2, ShadowToast.shownToastCount());
	}

	/** The box now open: checks title and Close, returns its message after closing it. */
	static String box(String title, String icon) throws Exception {
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		assertEquals(title, shadowOf(d).getTitle().toString());
		BitmapDrawable i = (BitmapDrawable) ((ImageView) d.findViewById(android.R.id.icon)).getDrawable();
		// The icon must be pixel-equal to the named asset.
		assertTrue(i.getBitmap().sameAs(BitmapFactory.decodeStream(d.getContext().getAssets().open(icon))));
		String message = shadowOf(d).getMessage().toString();
		Button close = d.getButton(AlertDialog.BUTTON_NEUTRAL);
		assertEquals("Close", close.getText().toString());
		close.performClick();
		idle(10);
		assertFalse(d.isShowing());
		return message;
	}

	@Test
	public void ephemerisAndAboutBoxes() throws Exception {
		start();
		menu("Ephemeris");
		String m = box("Mars Ephemeris", "menu_elements.png");
		assertTrue(m, m.startsWith("Jun 21, 2024 03:00 Local\nJun 21, 2024 03:00 UTC\nas observed from Earth\n"));
		// MarsAssist's figures agree with the Earth list's
		assertTrue(m, m.contains("\n" + row(app._lvearth, 11) + "\n"));
		assertTrue(m, m.contains(row(app._lvearth, 7).replace(":", " to Earth:").replace(" AU", "AU\n")));
		// (?s) lets .* cross lines, so the message must end with the Prime Meridian line.
		assertTrue(m, m.matches("(?s).*\nPrime Meridian: \\d+\\.\\d+°\n"));
		menu("About");
		m = box("App Information", "info.png");
		assertTrue(m, m.startsWith("Martian Time Ver 1.00\n"));
		assertTrue(m, m.contains("is time keeping software for the planet Mars"));
	}

	/**
	 * Row 5 of the Sun list, the null entry, must show no toast when tapped.
	 */
	static final String[] SUN = {"altitude", "azimuth", "latitude", "longitude", "crossing", null, "Right ascension",
			"Declination", "distance", "angular diameter", "magnitude", "travels", "Sidereal", "constellation"};
	static final String[] EARTH = {"altitude", "azimuth", "latitude", "longitude", "crossing", "Right ascension",
			"Declination", "distance", "phase", "angular diameter", "magnitude", "travels", "constellation"};

	@Test
	public void listRowsExplainThemselves() {
		start();
		for (String[] words : new String[][] {SUN, EARTH}) {
			ListView lv = (words == SUN ? app._lvsun : app._lvearth).getObject();
			assertEquals(words.length, lv.getCount());
			for (int i = 0; i < words.length; i++) {
				int n = ShadowToast.shownToastCount();
				// A real row view from the adapter is passed, as a tap on screen would supply.
				lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
				assertEquals(words[i] == null ? n : n + 1, ShadowToast.shownToastCount());
				if (words[i] != null)
					assertTrue(i + ": " + ShadowToast.getTextOfLatestToast(),
							ShadowToast.getTextOfLatestToast().contains(words[i]));
			}
		}
	}

	/** The shown Mars time less AMT, in seconds, and the TZ the AMT label shows. */
	int[] offset() {
		// Matches "AMT hh:mm:ss  (TZ n)" with two spaces, dropping a leading "+". It returns the
		// Mars time less AMT modulo one day, with the TZ.
		Matcher m = Pattern.compile("AMT (\\S+) {2}\\(TZ \\+?(-?\\d+)\\)").matcher(app._labamt.getText());
		assertTrue(app._labamt.getText().toString(), m.matches());
		return new int[] {(seconds(app._labtime.getText()) - seconds(m.group(1)) + 86400) % 86400,
				Integer.parseInt(m.group(2))};
	}

	@Test
	public void labelTapsSwitchTimeColourAndLongitude() {
		start();
		View time = app._labtime.getObject();
		// 137.70 / 15 = 9.18 h, and 9.18 · 3600 = 33048 s ahead of AMT.
		assertEquals(33048, offset()[0], 1); // LMST at 137.70°E
		time.performClick();
		assertTrue(app.getTitle().toString().startsWith("Gale Crater, LMZT, "));
		assertEquals(9, offset()[1]);
		// Zone time is AMT plus a whole 9 h: 32400 s.
		assertEquals(9 * 3600, offset()[0], 1);
		time.performClick();
		assertTrue(app.getTitle().toString().startsWith("Gale Crater, LTST, "));
		// True solar time differs from mean time by more than a minute and less than an hour.
		int eot = offset()[0] - 33048;
		assertTrue("" + eot, Math.abs(eot) > 60 && Math.abs(eot) < 3600);
		time.performClick();
		assertEquals(GALE, app.getTitle().toString());
		assertEquals(33048, offset()[0], 1);

		app._labamt.getObject().performClick();
		assertEquals(Color.rgb(215, 90, 0), ((ColorDrawable) time.getBackground()).getColor());
		app._labamt.getObject().performClick();
		assertEquals(Color.rgb(120, 150, 100), ((ColorDrawable) time.getBackground()).getColor());

		app._labcoords.getObject().performClick();
		// The same longitude written west: 360 - 137.70 = 222.30.
		assertEquals("Gale Crater, LMST, 5.40°S | 222.30°W (8K)", app.getTitle().toString());
		app._labcoords.getObject().performClick();
		assertEquals(GALE, app.getTitle().toString());
	}

	void restart() {
		controller.pause();
		// The activity must already be finishing when paused.
		assertTrue(app.isFinishing());
		controller.stop().destroy();
		// The cursor is closed as endProcess would, since the next start() opens a new one.
		app._cursor.getObject().close();
	}

	@Test(timeout = 60000)
	public void pauseSavesTheSettingsAndTheNextStartRestoresThem() throws Exception {
		start();
		landmarks(1, 3);
		app._labtime.getObject().performClick();
		app._btn_plus.getObject().performClick();
		menu("Shadow");
		restart();
		// "19" is one zoom step in from 20, and "false" follows the Shadow toggle.
		assertEquals(Arrays.asList("3", "Hellas Planitia", "-42.4", "289.5", "19", "false", "1", "0", "0", "0", "0", "0", "0"),
				Files.readAllLines(new File(app.getFilesDir(), "marstime.ini").toPath()));
		start();
		assertEquals(HELLAS.replace("LMST", "LMZT"), app.getTitle().toString());
		assertEquals(View.VISIBLE, app._btn_reset.getObject().getVisibility());
		assertFalse(main._showphase);
	}

	void assertDefaults() {
		assertEquals(GALE, app.getTitle().toString());
		assertEquals(View.INVISIBLE, app._btn_reset.getObject().getVisibility());
		assertTrue(main._showphase);
	}

	@Test
	public void missingOrBrokenSettingsGiveTheDefaults() throws Exception {
		start();
		assertDefaults();
		restart();
		// One unreadable line makes the whole file fall back to the defaults.
		Files.write(new File(app.getFilesDir(), "marstime.ini").toPath(),
				"3\nHellas Planitia\n-42.4\n289.5\n19\nfalse\nbroken\n".getBytes());
		start();
		assertDefaults();
	}

	@Test
	public void backKeyFinishes() {
		start();
		assertFalse(app.isFinishing());
		app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Both key-down and key-up are sent, as a real press would be.
		app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle(10);
		assertTrue(app.isFinishing());
	}
}
