// Stand-in for the missing runtime library (anywheresoftware.b4a), written from this project's callers.
package anywheresoftware.b4a.objects.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.streams.File;

/** Drawing: here only its bitmap. */
public class CanvasWrapper {
	public static class BitmapWrapper extends AbsObjectWrapper<Bitmap> {
		/** Decodes an image file. */
		public void Initialize(String dir, String fileName) throws IOException {
			try (InputStream in = File.OpenInput(dir, fileName).getObject()) {
				Bitmap b = BitmapFactory.decodeStream(in);
				if (b == null)
					throw new IOException("Error loading bitmap: " + fileName);
				setObject(b);
			}
		}
	}
}
