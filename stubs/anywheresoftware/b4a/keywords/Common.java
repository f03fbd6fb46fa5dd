// Stand-in for the missing runtime library (anywheresoftware.b4a), written from this project's callers.
package anywheresoftware.b4a.keywords;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.widget.Toast;

import java.lang.reflect.Method;
import java.text.NumberFormat;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper;

/** The keywords: constants, conversions, maths and dialogs. */
public class Common {
	public static final boolean True = true;
	public static final boolean False = false;
	public static final String CRLF = "\n";
	public static final double PI = Math.PI;
	public static float Density = 1f;

	public static DateTime DateTime;
	public static anywheresoftware.b4a.objects.streams.File File;
	public static Colors Colors;
	public static android.view.Gravity Gravity;
	public static Bit Bit;
	public static DialogResponse DialogResponse;

	public static boolean Not(boolean value) {
		return !value;
	}

	public static char Chr(int code) {
		return (char) code;
	}

	public static double Abs(double n) {
		return Math.abs(n);
	}

	public static double Floor(double n) {
		return Math.floor(n);
	}

	public static double SinD(double degrees) {
		return Math.sin(Math.toRadians(degrees));
	}

	public static double CosD(double degrees) {
		return Math.cos(Math.toRadians(degrees));
	}

	public static double Round2(double number, int decimalPlaces) {
		double shift = Math.pow(10, decimalPlaces);
		return Math.round(number * shift) / shift;
	}

	public static String NumberFormat2(double number, int minimumIntegers, int maximumFractions,
			int minimumFractions, boolean groupingUsed) {
		NumberFormat nf = NumberFormat.getInstance(BA.cul);
		nf.setMinimumIntegerDigits(minimumIntegers);
		nf.setMaximumFractionDigits(maximumFractions);
		nf.setMinimumFractionDigits(minimumFractions);
		nf.setGroupingUsed(groupingUsed);
		return nf.format(number);
	}

	public static int DipToCurrent(int length) {
		return Math.round(length * BALayout.getDeviceScale());
	}

	/** The sender of the event that is being handled. */
	public static Object Sender(BA ba) {
		return ba.getSender();
	}

	public static BitmapWrapper LoadBitmap(String dir, String fileName) throws java.io.IOException {
		BitmapWrapper b = new BitmapWrapper();
		b.Initialize(dir, fileName);
		return b;
	}

	public static void ToastMessageShow(CharSequence message, boolean longDuration) {
		Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	/** Shows a message box with an icon and returns at once; its buttons close it. */
	public static Object Msgbox2Async(CharSequence message, CharSequence title, String positive, String cancel,
			String negative, BitmapWrapper icon, BA ba, boolean cancelable) {
		AlertDialog.Builder b = new AlertDialog.Builder(ba.sharedProcessBA.activityBA.get().activity)
				.setTitle(title).setMessage(message).setCancelable(cancelable);
		if (icon != null && icon.IsInitialized())
			b.setIcon(new BitmapDrawable(ba.context.getResources(), icon.getObject()));
		// No button gets a listener here, so a press only closes the box and raises no
		// Msgbox_Result event, unlike the library, where the chosen DialogResponse comes back
		// through that event.
		if (positive.length() > 0)
			b.setPositiveButton(positive, null);
		if (cancel.length() > 0)
			b.setNeutralButton(cancel, null);
		if (negative.length() > 0)
			b.setNegativeButton(negative, null);
		AlertDialog d = b.show();
		Msgbox.setCurrent(d);
		return d;
	}

	/**
	 * Shows the items as a single-choice list with one checked, and returns only when the user has
	 * picked one (its index) or cancelled (DialogResponse.CANCEL). Meanwhile it runs the main
	 * thread's messages, so the app stays alive.
	 */
	public static int InputList(List items, CharSequence title, int checkedItem, BA ba) throws Exception {
		final int[] result = {Integer.MIN_VALUE};
		CharSequence[] texts = new CharSequence[items.getSize()];
		for (int i = 0; i < texts.length; i++)
			texts[i] = BA.ObjectToCharSequence(items.Get(i));
		AlertDialog d = new AlertDialog.Builder(ba.activity).setTitle(title)
				.setSingleChoiceItems(texts, checkedItem, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						result[0] = which;
						dialog.dismiss();
					}
				}).setOnDismissListener(new DialogInterface.OnDismissListener() {
					public void onDismiss(DialogInterface dialog) {
						if (result[0] == Integer.MIN_VALUE)
							result[0] = DialogResponse.CANCEL;
					}
				}).show();
		Msgbox.setCurrent(d);
		MessageQueue queue = Looper.myQueue();
		Method next = MessageQueue.class.getDeclaredMethod("next");
		next.setAccessible(true);
		Method recycle = Message.class.getDeclaredMethod("recycleUnchecked");
		recycle.setAccessible(true);
		while (result[0] == Integer.MIN_VALUE) {
			// A message that is due runs now; until one is, time passes as the user decides.
			if (queue.isIdle()) {
				SystemClock.sleep(10);
				continue;
			}
			Message msg = (Message) next.invoke(queue);
			if (msg == null)
				break;
			msg.getTarget().dispatchMessage(msg);
			recycle.invoke(msg);
		}
		return result[0] == Integer.MIN_VALUE ? DialogResponse.CANCEL : result[0];
	}
}
