/*
 * Checks the main screen after start, then that sixty idle seconds move the Mars clock by the
 * matching number of Martian seconds.
 */
package rensavo.space_martiantime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The app starts on its main screen with the Mars clock running. */
public class StartTest extends MainTestBase {
	/**
	 * Turns hh:mm:ss into seconds since midnight, e.g. 01:02:03 gives 3723.
	 */
	private static int seconds(CharSequence hhmmss) {
		String[] p = hhmmss.toString().split(":");
		return Integer.parseInt(p[0]) * 3600 + Integer.parseInt(p[1]) * 60 + Integer.parseInt(p[2]);
	}

	@Test
	public void startsWithTheClockAndBothLists() {
		start();
		assertEquals("Gale Crater, LMST, 5.40°S | 137.70°E (8K)", app.getTitle().toString());
		assertTrue(app._labtime.getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));
		assertEquals(14, app._lvsun.getObject().getAdapter().getCount());
		assertEquals(13, app._lvearth.getObject().getAdapter().getCount());
		assertTrue(app._labdatel.getText().toString().matches("Y\\d+/M\\d+/D\\d+ \\(\\w+\\)"));
		assertTrue(app._labdater.getText().toString().matches("(Early |Late )?[NS]H \\w+ \\(AL [\\d.]+°\\)"));
		assertTrue(app._labsunrs.getText().toString().contains("Rise: "));
	}

	@Test
	public void theClockTicks() {
		start();
		CharSequence time = app._labtime.getText(), amt = app._labamt.getText();
		idle(60000);
		// Adding 86400 before the modulo keeps a wrap past midnight positive: 23:59:30 to 00:00:28
		// gives 58.
		int marsSeconds = (seconds(app._labtime.getText()) - seconds(time) + 86400) % 86400;
		// 60 / 1.0274912510 is about 58.4 Mars seconds; the tolerance of 1 allows for labels that
		// show whole seconds only.
		assertEquals(60 / 1.0274912510, marsSeconds, 1);
		assertNotEquals(amt, app._labamt.getText());
	}
}
