/*
 * Runs main under Robolectric in a single test. It advances the main looper 3 s, then prints the
 * title, six labels and every row of both lists to standard output. It then draws the window's
 * decor view into an ARGB_8888 bitmap and writes it as a PNG. It does not extend MainTestBase, so
 * none of that class's process reset or fixed clock applies.
 */
package rensavo.space_martiantime;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command: runs the app under Robolectric in landscape at 480x320 dp, lets the Mars clock
 * run a few seconds, prints what the screen shows and saves it as target/martiantime.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
	@Test
	public void launch() throws Exception {
		main activity = Robolectric.buildActivity(main.class).setup().get();
		// Three seconds of looper time let the app's timers update the labels before they are
		// read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		System.out.println("Title: " + activity.getTitle());
		for (TextView label : new TextView[] {activity._labtime.getObject(), activity._labamt.getObject(),
				activity._labsunrs.getObject(), activity._labearrs.getObject(), activity._labdatel.getObject(),
				activity._labdater.getObject()})
			System.out.println(label.getText());
		for (ListView list : new ListView[] {activity._lvsun.getObject(), activity._lvearth.getObject()})
			for (int i = 0; i < list.getAdapter().getCount(); i++)
				System.out.println(list.getAdapter().getItem(i));
		View root = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, which setup() has produced.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		// The path is relative to the working directory. try-with-resources closes the file even
		// if compress throws.
		try (FileOutputStream out = new FileOutputStream("target/martiantime.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen saved to target/martiantime.png");
	}
}
