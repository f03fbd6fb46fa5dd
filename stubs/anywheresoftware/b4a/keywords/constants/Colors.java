// Stand-in for the missing runtime library (anywheresoftware.b4a), written from this project's callers.
package anywheresoftware.b4a.keywords.constants;

import android.graphics.Color;

/** Colour values. */
public class Colors {
	public static int RGB(int r, int g, int b) {
		return Color.rgb(r, g, b);
	}
}
