// Stand-in for the missing runtime library (anywheresoftware.b4a), written from this project's callers.
package anywheresoftware.b4a.objects;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

/** A label: a TextView. */
public class LabelWrapper extends ViewWrapper<TextView> {
	public CharSequence getText() {
		return getObject().getText();
	}

	public void setText(CharSequence text) {
		getObject().setText(text);
	}

	public void setTextColor(int color) {
		getObject().setTextColor(color);
	}

	/** The text size in scaled points (sp). */
	public void setTextSize(float size) {
		getObject().setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}

	public void setGravity(int gravity) {
		getObject().setGravity(gravity);
	}

	public void setTypeface(Typeface typeface) {
		getObject().setTypeface(typeface);
	}
}
