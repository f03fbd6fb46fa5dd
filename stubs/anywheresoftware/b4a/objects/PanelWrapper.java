// Stand-in for the missing runtime library (anywheresoftware.b4a), written from this project's callers.
package anywheresoftware.b4a.objects;

import android.view.MotionEvent;
import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

/** A panel holding views; raises <event>_touch(action, x, y). */
public class PanelWrapper extends ViewWrapper<BALayout> {
	@Override
	public void innerInitialize(final BA ba, String eventName) {
		super.innerInitialize(ba, eventName);
		if (this.eventName.length() == 0)
			return;
		getObject().setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent e) {
				ba.raiseEvent(v, PanelWrapper.this.eventName + "_touch", e.getAction(), e.getX(), e.getY());
				return true;
			}
		});
	}

	public void AddView(View view, int left, int top, int width, int height) {
		getObject().addView(view, new BALayout.LayoutParams(left, top, width, height));
	}
}
