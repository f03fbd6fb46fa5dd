// Stand-in for the missing runtime library (anywheresoftware.b4a), written from this project's callers.
package anywheresoftware.b4a.objects;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/** An image view that shows its background image. */
public class ImageViewWrapper extends ViewWrapper<ImageView> {
	/** How the background image is placed, e.g. Gravity.FILL to stretch it over the view. */
	public void setGravity(int gravity) {
		if (getObject().getBackground() instanceof BitmapDrawable)
			((BitmapDrawable) getObject().getBackground()).setGravity(gravity);
	}
}
