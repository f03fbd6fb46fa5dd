// Stand-in for the missing runtime library (anywheresoftware.b4a), written from this project's callers.
package anywheresoftware.b4a.objects;

import android.app.Activity;

import anywheresoftware.b4a.BA;

/** Services. */
public class ServiceHelper {
	public static class StarterHelper {
		/** The app has no starter service, so the caller's wait starts at once (true). */
		public static boolean startFromActivity(Activity activity, BA processBA, Runnable waitForLayout,
				boolean fromActivity) {
			return true;
		}
	}
}
