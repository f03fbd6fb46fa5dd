// Stand-in for the missing runtime library (anywheresoftware.b4a), written from this project's callers.
package anywheresoftware.b4a.keywords.constants;

import android.content.DialogInterface;

/** The answers a dialog returns. */
public class DialogResponse {
	public static final int CANCEL = DialogInterface.BUTTON_NEUTRAL;
}
