// Stand-in for the missing runtime library (anywheresoftware.b4a), written from this project's callers.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

/** Raises <event>_tick every Interval milliseconds on the main looper while enabled. */
public class Timer {
	private BA ba;
	private String eventName;
	private long interval;
	private boolean enabled;
	private final Runnable tick = new Runnable() {
		public void run() {
			if (!enabled)
				return;
			BA.handler.postDelayed(this, interval);
			ba.raiseEvent(Timer.this, eventName);
		}
	};

	public void Initialize(BA ba, String eventName, long interval) {
		this.ba = ba;
		this.eventName = eventName.toLowerCase(BA.cul) + "_tick";
		this.interval = interval;
	}

	public void setEnabled(boolean enabled) {
		if (enabled == this.enabled)
			return;
		this.enabled = enabled;
		BA.handler.removeCallbacks(tick);
		if (enabled)
			BA.handler.postDelayed(tick, interval);
	}
}
