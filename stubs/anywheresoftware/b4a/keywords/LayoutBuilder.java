// Stand-in for the missing runtime library (anywheresoftware.b4a), written from this project's callers.
package anywheresoftware.b4a.keywords;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;

/**
 * Loads a layout file from the assets, binds each view to the activity's field _name, then runs
 * the layout's designer script (designerscripts.LS_name): LS_general, then the variant's sub.
 * <p>
 * File format: a line "variant=480x320_1", then one line per view, fields separated by '|':
 * name|type|parent|event|tag|text|left|top|width|height|color|textcolor|textsize|gravity|visible,
 * with sizes in dip at the variant, colours as #AARRGGBB and type Label, Button, ImageView, Panel
 * or ListView. Lines starting with '#' are comments.
 */
public class LayoutBuilder {
	private static int screenWidth, screenHeight;
	private static float screenScale = 1f;
	private static double autoScale = 1;

	/** A view of the layout as the designer script sees it. */
	public static class ViewWrapperAndAnchor {
		public final ViewWrapper<?> vw;

		public ViewWrapperAndAnchor(ViewWrapper<?> vw) {
			this.vw = vw;
		}
	}

	/** Sets how much of the change of screen size, from the 480x320 dip reference, views follow. */
	public static void setScaleRate(double rate) {
		double delta = (screenWidth + screenHeight) / screenScale / (480.0 + 320.0) - 1;
		autoScale = 1 + rate * delta;
	}

	/** Scales every view's place, size and text size by the scale that setScaleRate set. */
	public static void scaleAll(LinkedHashMap<String, ViewWrapperAndAnchor> views) {
		for (ViewWrapperAndAnchor v : views.values()) {
			ViewWrapper<?> w = v.vw;
			w.setLeft((int) (w.getLeft() * autoScale));
			w.setTop((int) (w.getTop() * autoScale));
			w.setWidth((int) (w.getWidth() * autoScale));
			w.setHeight((int) (w.getHeight() * autoScale));
			if (w.getObject() instanceof TextView) {
				TextView t = (TextView) w.getObject();
				t.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (t.getTextSize() * autoScale));
			}
		}
	}

	@SuppressWarnings("unchecked")
	public static void loadLayout(String file, BA ba, BALayout parent) throws Exception {
		List lines = File.ReadList(File.getDirAssets(), file);
		String variant = String.valueOf(lines.Get(0)).split("=")[1].trim();
		float density = BALayout.getDeviceScale();
		LinkedHashMap<String, ViewWrapperAndAnchor> views = new LinkedHashMap<String, ViewWrapperAndAnchor>();
		for (int i = 1; i < lines.getSize(); i++) {
			String line = String.valueOf(lines.Get(i));
			if (line.trim().length() == 0 || line.startsWith("#"))
				continue;
			String[] f = line.split("\\|", -1);
			String name = f[0];
			View view = newView(f[1], ba);
			Field field = ba.activity.getClass().getField("_" + name);
			ViewWrapper<View> w = (ViewWrapper<View>) field.get(ba.activity);
			if (w == null) {
				w = (ViewWrapper<View>) field.getType().newInstance();
				field.set(ba.activity, w);
			}
			w.setObject(view);
			w.innerInitialize(ba, f[3]);
			if (f[4].length() > 0)
				view.setTag(f[4]);
			view.setBackgroundColor(Color.parseColor(f[10]));
			if (view instanceof TextView) {
				TextView t = (TextView) view;
				t.setText(f[5]);
				t.setTextColor(Color.parseColor(f[11]));
				t.setTextSize(TypedValue.COMPLEX_UNIT_SP, Float.parseFloat(f[12]));
				t.setGravity(Integer.parseInt(f[13]));
				t.setPadding(0, 0, 0, 0);
			}
			view.setVisibility(Boolean.parseBoolean(f[14]) ? View.VISIBLE : View.INVISIBLE);
			ViewGroup container = f[2].equals("activity") ? parent : (ViewGroup) views.get(f[2]).vw.getObject();
			container.addView(view, new BALayout.LayoutParams(Math.round(Float.parseFloat(f[6]) * density),
					Math.round(Float.parseFloat(f[7]) * density), Math.round(Float.parseFloat(f[8]) * density),
					Math.round(Float.parseFloat(f[9]) * density)));
			views.put(name, new ViewWrapperAndAnchor(w));
		}
		screenWidth = parent.getWidth();
		screenHeight = parent.getHeight();
		screenScale = density;
		Class<?> script = Class.forName(ba.activity.getClass().getPackage().getName() + ".designerscripts.LS_" + file);
		for (String sub : new String[] {"LS_general", "LS_" + variant})
			script.getMethod(sub, LinkedHashMap.class, int.class, int.class, float.class).invoke(null, views,
					screenWidth, screenHeight, density);
	}

	private static View newView(String type, BA ba) {
		switch (type) {
			case "Label":
				return new TextView(ba.context);
			case "Button":
				return new Button(ba.context);
			case "ImageView":
				return new ImageView(ba.context);
			case "Panel":
				return new BALayout(ba.context);
			case "ListView":
				return new ListView(ba.context);
			default:
				throw new IllegalArgumentException("Unknown view type: " + type);
		}
	}
}
