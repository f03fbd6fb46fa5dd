// Stand-in for the missing runtime library (anywheresoftware.b4a), written from this project's callers.
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.LayoutBuilder;

/** The activity: its layout, menu items and title. */
public class ActivityWrapper extends ViewWrapper<BALayout> {
	public static final int ACTION_DOWN = MotionEvent.ACTION_DOWN;
	public static final int ACTION_MOVE = MotionEvent.ACTION_MOVE;
	public static final int ACTION_UP = MotionEvent.ACTION_UP;

	public ActivityWrapper(BA ba, String eventName) {
		this.ba = ba;
		this.eventName = eventName;
		setObject(ba.vg);
	}

	/** No shell (debugger) process runs here, so there is nothing to set up again. */
	public void reinitializeForShell(BA ba, String eventName) {
	}

	public void LoadLayout(String layoutFile, BA ba) throws Exception {
		LayoutBuilder.loadLayout(layoutFile, ba, getObject());
	}

	public void AddMenuItem3(CharSequence title, String eventName, Bitmap bitmap, boolean addToBar) {
		((B4AActivity) ba.activity).addMenuItem(new B4AMenuItem(title,
				bitmap == null ? null : new BitmapDrawable(ba.context.getResources(), bitmap), eventName, addToBar));
	}

	public void setTitle(CharSequence title) {
		ba.activity.setTitle(title);
	}

	public void Finish() {
		ba.activity.finish();
	}
}
