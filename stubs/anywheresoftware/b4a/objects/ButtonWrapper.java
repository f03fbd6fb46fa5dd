// Stand-in for the missing runtime library (anywheresoftware.b4a), written from this project's callers.
package anywheresoftware.b4a.objects;

import android.widget.Button;

/** A button. */
public class ButtonWrapper extends ViewWrapper<Button> {
}
