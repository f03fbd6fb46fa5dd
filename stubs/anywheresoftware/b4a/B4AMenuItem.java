// Stand-in for the missing runtime library (anywheresoftware.b4a), written from this project's callers.
package anywheresoftware.b4a;

import android.graphics.drawable.Drawable;

/** One options menu item: its title, icon, event name and whether it goes into the action bar. */
public class B4AMenuItem {
	public final CharSequence title;
	public final Drawable drawable;
	public final String eventName;
	public final boolean addToBar;

	public B4AMenuItem(CharSequence title, Drawable drawable, String eventName, boolean addToBar) {
		this.title = title;
		this.drawable = drawable;
		this.eventName = eventName;
		this.addToBar = addToBar;
	}
}
