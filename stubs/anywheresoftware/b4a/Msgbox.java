// Stand-in for the missing runtime library (anywheresoftware.b4a), written from this project's callers.
package anywheresoftware.b4a;

import android.app.Dialog;

import java.lang.ref.WeakReference;

/** Keeps the dialog that is open, so that pausing can close it. */
public class Msgbox {
	public static boolean isDismissing;
	private static WeakReference<Dialog> current;

	public static void setCurrent(Dialog dialog) {
		current = new WeakReference<Dialog>(dialog);
	}

	public static void dismiss(boolean closeDialog) {
		Dialog d = current == null ? null : current.get();
		if (closeDialog && d != null && d.isShowing()) {
			isDismissing = true;
			d.dismiss();
		}
		current = null;
	}
}
