/*
 * Runs one Android screen that shows Martian time, Sun and Earth data for a chosen Mars landmark,
 * and an OpenGL globe of Mars or Earth that turns to face that point. The Android lifecycle
 * methods pass into the B4A runtime held in processBA, which then raises the lowercase event
 * methods below by name (_activity_create, _marstimer_tick, _glsv_draw and others). Those methods
 * share state through static fields and the mostCurrent instance: MarsAssist computes time and
 * ephemerides, a landmark cursor supplies coordinates, and the renderer reads the rotation, zoom
 * and light fields. Process globals run once, then the per-activity globals, then activity_create;
 * settings are read after the landmark list is built and written again on pause.
 */
package rensavo.space_martiantime;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.agraham.opengl.GLWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import zentario.com.astro_assist.AstroAssist;
import zentario.com_mars_assist.MarsAssist;

public class main extends Activity implements B4AActivity{
	/**
	 * The instance that lifecycle and event code acts on. onCreate and onResume set it, and
	 * onPause clears it unless dontPause is set. Static event methods reach their views through
	 * it, so they need a live activity.
	 */
	public static main mostCurrent;
	static boolean afterFirstLayout;
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide runtime object, created on the first onCreate and reused by later activity
	 * instances; it dispatches events and runs the hooks for each lifecycle callback.
	 */
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = true;
    /**
     * Weak link to an instance that paused without finishing; a later onCreate finishes it if it
     * is still alive and is not the new instance.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but leaves the process marked as running and
     * keeps mostCurrent set.
     */
    public static boolean dontPause;
    public static boolean _showphase = false;
public static String _app_name = "";
public static String _app_vers = "";
public static String _app_mail = "";
public static String _app_make = "";
public static String _app_wurl = "";
/**
 * Created once per process in _process_globals and initialized only on the first activity_create.
 * The Mars timer ticks every 1000 ms to refresh labels and lists; the globe timer ticks every
 * 60000 ms to re-aim the globe.
 */
public static anywheresoftware.b4a.objects.Timer _marstimer = null;
public static anywheresoftware.b4a.objects.Timer _globetimer = null;
public static double _local_lat = 0;
public static double _local_lon = 0;
/**
 * Local time zone offset in hours, from DateTime.GetTimeZoneOffsetAt; _marsephems multiplies it by
 * 60*60*1000 to get milliseconds.
 */
public static double _local_zt = 0;
/**
 * Selected site in degrees. It is passed to MarsAssist as latitude and longitude and saved to the
 * settings file.
 */
public static double _lat = 0;
public static double _lon = 0;
public static anywheresoftware.b4a.sql.SQL _sql1 = null;
public static double _mars_oblateness = 0;
public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.collections.List _objfiledata = null;
/**
 * Camera distance along -z in the renderer; a larger value shows a smaller globe. The buttons keep
 * it between 2 and 50, long presses jump to _distz_min or _distz_max, and reset restores
 * _distz_reset.
 */
public static float _distz = 0f;
public static float _distz_reset = 0f;
public static float _distz_max = 0f;
public static float _distz_min = 0f;
/**
 * Globe rotations in degrees, applied by _glsv_draw. _roty holds _xoffset plus the site longitude,
 * and _rotx holds the site latitude.
 */
public static float _rotx = 0f;
public static float _roty = 0f;
public static float _rotz = 0f;
public static float _fov = 0f;
/**
 * Added to a longitude to give _roty, and subtracted again when _roty is turned back into a
 * longitude or a meridian label.
 */
public static float _xoffset = 0f;
/**
 * Parsing cursor shared by the model loader. _vertdata holds the part of the current line not yet
 * split on commas, and _lineindex is the next line of _objfiledata to read.
 */
public static String _vertdata = "";
public static boolean _earth = false;
public static int _lineindex = 0;
/**
 * GL_LIGHT0 parameters as four-float arrays. The "on" position has w = 1, a positional light; the
 * "off" position has w = 0, a directional light.
 */
public static float[] _lightdiffuse = null;
public static float[] _lightpositionon = null;
public static float[] _lightpositionoff = null;
public static float[] _lightambient = null;
/**
 * Light direction vector, recomputed from _latx and _lonx at the start of each draw.
 */
public static float _xa = 0f;
public static float _ya = 0f;
public static float _za = 0f;
/**
 * Angles in degrees from which _glsv_draw builds the light direction. The timers and landmark
 * selection set them from sub-solar values.
 */
public static float _lonx = 0f;
public static float _latx = 0f;
public GLWrapper.GLSurfaceViewWrapper _glsv = null;
/**
 * Last touch point; each move event turns the difference from it into a rotation step.
 */
public static float _lastx = 0f;
public static float _lasty = 0f;
public static String _currentmap = "";
/**
 * Text shown in brackets in the title. The Earth/Mars menu keeps it matched to the chosen texture
 * name.
 */
public static String _map_resolution = "";
public _globject _obj_mars = null;
public AstroAssist _ast = null;
public anywheresoftware.b4a.sql.SQL.CursorWrapper _cursor = null;
public anywheresoftware.b4a.keywords.constants.TypefaceWrapper _timefont = null;
/**
 * Holds 180/PI once _globals runs, so multiplying a value in radians by it gives degrees.
 */
public static double _rad = 0;
/**
 * Time definition index 0, 1 or 2. Tapping the time label cycles it, and it is copied to
 * MarsAssist.TimeDef.
 */
public static int _tdef = 0;
/**
 * Selected row of the landmark cursor. It equals the index in _loclist because both come from the
 * same ordered query. Row 0 makes the globe follow ephemeris values instead of stored coordinates.
 */
public static int _last_sel = 0;
public static String _last_landmark = "";
/**
 * Chooses which longitude formula _meridian uses; tapping the coordinates label toggles it.
 */
public static boolean _west_lon = false;
/**
 * True while the view is tied to a landmark. Touches on the globe panel are ignored until the lock
 * button clears it.
 */
public static boolean _locked = false;
public static boolean _landmark_photo = false;
public static boolean _darken = false;
public MarsAssist _ma = null;
public anywheresoftware.b4a.objects.collections.List _loclist = null;
public anywheresoftware.b4a.objects.LabelWrapper _labtime = null;
public anywheresoftware.b4a.objects.LabelWrapper _labsunrs = null;
public anywheresoftware.b4a.objects.LabelWrapper _labearrs = null;
public anywheresoftware.b4a.objects.LabelWrapper _labdatel = null;
public anywheresoftware.b4a.objects.LabelWrapper _labdater = null;
public anywheresoftware.b4a.objects.LabelWrapper _labcoords = null;
public anywheresoftware.b4a.objects.ListViewWrapper _lvsun = null;
public anywheresoftware.b4a.objects.ListViewWrapper _lvearth = null;
public anywheresoftware.b4a.objects.LabelWrapper _labamt = null;
public anywheresoftware.b4a.objects.PanelWrapper _panglsv = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_minus = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_plus = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_lock = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_reset = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _imvphoto = null;
public anywheresoftware.b4a.objects.LabelWrapper _labcrosshair = null;

/**
 * Lets the runtime find this activity class.
 */
public static Class<?> getObject() {
		return main.class;
	}
    /**
     * Results of subExists, looked up on the first key event and reused after that.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
@Override
	public void onCreate(Bundle savedInstanceState) {
        
		super.onCreate(savedInstanceState);
        mostCurrent = this;
		// The process runtime is built only once. Later creates reuse it and instead finish any
		// earlier instance that onPause recorded.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "rensavo.space_martiantime", "rensavo.space_martiantime.main");
			processBA.loadHtSubs(this.getClass());
	        // The density scales dip units used by layouts.
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
        else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (main).");
				p.finish();
			}
		}
        // The activity counts as paused until afterFirstLayout raises the resume event.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        if (fullScreen) {
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        			WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
		
        // Drops the old activity runtime link until afterFirstLayout sets a new one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// Cleared so WaitForLayout does its work for this new layout.
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // the starter service decides whether the layout wait starts now
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, true))
		    BA.handler.postDelayed(wl, 5);
	}

	/**
	 * Collects menu items added by activity code before the options menu exists;
	 * onCreateOptionsMenu turns each one into a real menu item.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        try {
            // Turns on the action bar home button through reflection, and only when an
            // activity_actionbarhomeclick handler exists. Reflection failures are printed and
            // otherwise ignored.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that returns true takes over menu creation entirely.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		// With no items added there is no menu, and returning false keeps it hidden.
		if (menuItems == null)
			return false;
		for (final B4AMenuItem bmi : menuItems) {
			MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        // The value 1 asks for the item to appear in the action bar when there is
				        // room.
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Event names are lowercased with the runtime's culture, so "MenuSelect" reaches
			// _menuselect_click.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}

/**
 * Raises <eventName>_click with the item title as sender; _menuselect_click then matches that
 * title against its strings.
 */
private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener{
	private final String eventName;
	public B4AMenuItemsClickListener(String eventName) {
		this.eventName = eventName;
	}
	public boolean onMenuItemClick(MenuItem item) {
		processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
		return true;
	}
}
 @Override
 public boolean onOptionsItemSelected(MenuItem item) {
    // The home button goes to the runtime event, and any other item falls back to default
    // handling.
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
     else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
 }
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Polls every 5 ms until the layout has a nonzero width. It then fixes the layout size and
	 * runs afterFirstLayout once. If the instance has been cleared in the meantime, it stops
	 * without doing anything.
	 */
	private class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
            
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Fixing the measured height and width keeps the layout size steady for views loaded
			// afterwards.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Builds the per-activity runtime, runs the one-time process globals and then the per-create
	 * globals, and raises activity_create followed by activity_resume. The globals must run first
	 * because the event methods use the wrappers they create. Returns early if another instance
	 * became current in the meantime.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "rensavo.space_martiantime", "rensavo.space_martiantime.main");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Restarts view id numbering for the new activity.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // In shell mode the runtime gets extra events before the normal create.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
		    processBA.raiseEvent2(null, true, "CREATE", true, "rensavo.space_martiantime.main", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
		    _activity.reinitializeForShell(activityBA, "activity");
		}
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        // Only the first create after the process starts sees isFirst true. activity_create uses
        // that to set up the timers and copy the database.
        isFirst = false;
		// activity_create may have made another instance current, so the resume step is skipped if
		// this one no longer is.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // _activity is still null if the first layout never completed, and then there is nothing
        // to pause.
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		// Any open message box is dismissed before the pause event runs.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (main) Pause event (activity is not paused). **");
        // UserClosed is reported as whether the activity is finishing.
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // Only an instance that is not finishing is remembered, so the next onCreate can finish
        // it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

    @Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// Resume is posted, not run directly, so it runs after the current lifecycle call
        	// returns.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}

    /**
     * Holds the activity weakly and raises activity_resume only if that activity is still current
     * when the posted message runs. The check is repeated after the process is marked as running
     * and before the event is raised.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
		    if (mostCurrent != activity.get())
				return;
			processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	      android.content.Intent data) {
		// The runtime gets the full result first; hooks then receive only the two codes, without
		// the intent.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
    /**
     * Raises the globals event, which reaches _globals and recreates the per-activity fields.
     */
    private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

public void onRequestPermissionsResult(int requestCode,
    String permissions[], int[] grantResults) {
    for (int i = 0;i < permissions.length;i++) {
        // One event is raised per permission, so both arrays must have the same length.
        Object[] o = new Object[] {permissions[i], grantResults[i] == android.content.pm.PackageManager.PERMISSION_GRANTED};
        processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
    }
            
}

/**
 * True from the time an instance becomes current until a pausing onPause clears it.
 */
public static boolean isAnyActivityVisible() {
return mostCurrent != null;}
	
	/**
	 * Sends a key to activity_keypress. A null or true result consumes the key. A false result for
	 * Back finishes the activity and also consumes it. Any other key with a false result goes on
	 * to default handling.
	 */
	private class HandleKeyDelayed implements Runnable {
		int keyCode;
		public void run() {
			runDirectly(keyCode);
		}
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true) {
                return true;
            }
            else if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
			}
            return false;
		}
		
	}
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On API 18 and above, Back is posted to the handler and reported as handled at once;
			// the event then runs afterwards.
			if (keyCode == KeyEvent.KEYCODE_BACK && android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hke = new HandleKeyDelayed();
				hke.keyCode = keyCode;
				BA.handler.post(hke);
				return true;
			}
			else {
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			// A null or true result from activity_keyup consumes the key; false passes it to the
			// default handler.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
/**
 * Builds the information text line by line from the app fields and shows it in a non-blocking
 * dialog with a single Close button.
 */
public static String  _about() throws Exception{
String _s = "";
_s = _app_name+" "+"Ver"+" "+_app_vers+anywheresoftware.b4a.keywords.Common.CRLF;
_s = _s+_app_make+anywheresoftware.b4a.keywords.Common.CRLF;
_s = _s+_app_mail+anywheresoftware.b4a.keywords.Common.CRLF+anywheresoftware.b4a.keywords.Common.CRLF;
_s = _s+"'"+_app_name+"' is time keeping software for the planet Mars, inspired by NASA/GISS's Mars24 Sunclock.\n\n";
// Chr(176) is the degree sign, used in the same way throughout this code.
_s = _s+"The system for solar and terran longitudes are from 0 to 360"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(176))+".\n\n";
_s = _s+"Free, private software (full version, no ads), shared with the astronomy community, no liability assumed whatsoever.\n\n";
_s = _s+"Download and Help:"+anywheresoftware.b4a.keywords.Common.CRLF;
_s = _s+_app_wurl+anywheresoftware.b4a.keywords.Common.CRLF;
anywheresoftware.b4a.keywords.Common.Msgbox2Async(BA.ObjectToCharSequence(_s),BA.ObjectToCharSequence("App Information"),"","Close","",anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"info.png"),processBA,anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Loads the layout, adds six menu items, sets up lighting and the sphere model, attaches the GL
 * view, sets the camera, then restores saved settings and starts both timers. _populatelocations
 * must run after SQL setup, and _getsettings must run after it. MarsAssist is initialized only
 * after _getsettings has set _lat and _lon.
 */
public static String  _activity_create(boolean _firstTime) throws Exception{
// Loading the layout fills the view wrapper fields used by the lines below.
mostCurrent._activity.LoadLayout("layout_mars",mostCurrent.activityBA);
// All six items share the MenuSelect event; _menuselect_click switches on the title string.
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Landmarks"),"MenuSelect",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"menu_mlo.png").getObject()),anywheresoftware.b4a.keywords.Common.True);
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Earth/Mars"),"MenuSelect",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"menu_mgl.png").getObject()),anywheresoftware.b4a.keywords.Common.True);
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Image"),"MenuSelect",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"menu_mph.png").getObject()),anywheresoftware.b4a.keywords.Common.True);
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Shadow"),"MenuSelect",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"menu_shd.png").getObject()),anywheresoftware.b4a.keywords.Common.True);
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Ephemeris"),"MenuSelect",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"menu_elements.png").getObject()),anywheresoftware.b4a.keywords.Common.True);
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("About"),"MenuSelect",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"menu_info.png").getObject()),anywheresoftware.b4a.keywords.Common.True);
_showphase = anywheresoftware.b4a.keywords.Common.True;
_lightdiffuse = new float[]{1,1,1,0};
_lightpositionon = new float[]{0,0,0,1};
_lightpositionoff = new float[]{1,1,1,0};
_lightambient = new float[]{0,0,0,1};
// Filtering off means nearest-neighbour sampling in _globject_inittexture.
mostCurrent._obj_mars.Initialize();
mostCurrent._obj_mars.filteredtexture = anywheresoftware.b4a.keywords.Common.False;
// Reads vertex, texture and normal data from the asset model into _obj_mars.
_globject_load(mostCurrent._obj_mars,"sphere.model");
// The "glsv" prefix sends the surface events to _glsv_surfacecreated, _glsv_surfacechanged and
// _glsv_draw.
mostCurrent._glsv.Initialize(mostCurrent.activityBA,0,"glsv");
// The GL view fills the whole panel.
mostCurrent._panglsv.AddView((android.view.View)(mostCurrent._glsv.getObject()),0,0,mostCurrent._panglsv.getWidth(),mostCurrent._panglsv.getHeight());
// globe rotation offset so that the view faces 50 degrees east
_xoffset = 130;
_distz_max = 40;
_distz = 20;
_distz_min = 2;
_distz_reset = 20;
_rotx = 0;
_roty = 130;
_rotz = 0;
// Field of view in degrees, used by _glsv_surfacechanged to build the projection.
_fov = 5.0f;
// These formats apply to the whole process until _activity_pause restores the device defaults.
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("MMM dd, yyyy");
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm");
// Offset in hours for the current instant.
_local_zt = anywheresoftware.b4a.keywords.Common.DateTime.GetTimeZoneOffsetAt(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
// Fixed site for AstroAssist, which _globetimer_tick asks for the Sun declination in Earth view.
_local_lat = 26.178;
_local_lon = 127.819;
mostCurrent._ast.Initialize(_local_lat,_local_lon,_local_zt,0);
// Loads a font from assets for the time label.
mostCurrent._timefont = (anywheresoftware.b4a.keywords.constants.TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.constants.TypefaceWrapper(), anywheresoftware.b4a.keywords.constants.TypefaceWrapper.LoadFromAssets("digital-7.ttf"));
mostCurrent._labtime.setTypeface((android.graphics.Typeface)(mostCurrent._timefont.getObject()));
mostCurrent._lvsun.getSingleLineLayout().setItemHeight(anywheresoftware.b4a.keywords.Common.DipToCurrent(30));
mostCurrent._lvsun.getSingleLineLayout().Label.setTextSize(18);
mostCurrent._lvearth.getSingleLineLayout().setItemHeight(anywheresoftware.b4a.keywords.Common.DipToCurrent(30));
mostCurrent._lvearth.getSingleLineLayout().Label.setTextSize(18);
mostCurrent._lvearth.getSingleLineLayout().Label.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.RIGHT);
// Makes the label 15 dip narrower than the list, with its text right-aligned.
mostCurrent._lvearth.getSingleLineLayout().Label.setWidth((int) (mostCurrent._lvearth.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent(15)));
mostCurrent._labtime.setColor(anywheresoftware.b4a.keywords.Common.Colors.RGB(120,150,100));
mostCurrent._labtime.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.RGB(30,30,30));
// The overlay controls are brought above the GL panel so they stay visible and clickable.
mostCurrent._labcoords.BringToFront();
mostCurrent._btn_plus.BringToFront();
mostCurrent._btn_minus.BringToFront();
mostCurrent._btn_lock.BringToFront();
mostCurrent._btn_reset.BringToFront();
mostCurrent._labcrosshair.BringToFront();
// Reset stays hidden until the zoom changes or a saved distance differs from the default.
mostCurrent._btn_reset.setVisible(anywheresoftware.b4a.keywords.Common.False);
// The timers are process globals, and isFirst is true only once per process. So the timer setup
// and the database copy happen only once, and later creates reuse both.
if (_firstTime) { 
_marstimer.Initialize(processBA,"MarsTimer",1000);
_globetimer.Initialize(processBA,"GlobeTimer",60000);
// Copies the landmark database from assets to internal storage.
anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"marsfeatures.db",anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"marsfeatures.db");
};
// The SQL object is a process global, so a later create reuses the database that is already open.
if (anywheresoftware.b4a.keywords.Common.Not(_sql1.IsInitialized())) { 
_sql1.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"marsfeatures.db",anywheresoftware.b4a.keywords.Common.False);
};
_populatelocations();
_getsettings();
// A saved zoom other than the default shows the reset button straight away.
if (_distz!=_distz_reset) { 
mostCurrent._btn_reset.setVisible(anywheresoftware.b4a.keywords.Common.True);
 };
mostCurrent._ma.Initialize(_lat,_lon);
// Starts locked to the restored landmark, so touches do not move the globe until the lock button
// clears the lock.
_locked = anywheresoftware.b4a.keywords.Common.True;
_marstimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_globetimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
// Title suffix for the starting Mars map.
_map_resolution = "8K";
return "";
}
/**
 * Saves settings, restores the device date and time formats, stops both timers, finishes the
 * activity and closes the landmark cursor. The next start builds a new cursor in
 * _populatelocations.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
_savesettings();
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat(anywheresoftware.b4a.keywords.Common.DateTime.getDeviceDefaultDateFormat());
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat(anywheresoftware.b4a.keywords.Common.DateTime.getDeviceDefaultTimeFormat());
_marstimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_globetimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._activity.Finish();
mostCurrent._cursor.Close();
return "";
}
public static String  _activity_resume() throws Exception{
// Resumes GL rendering; the lines below then refresh every label at once.
mostCurrent._glsv.Resume();
// textures must be loaded again
mostCurrent._obj_mars.ready = anywheresoftware.b4a.keywords.Common.False;
// Runs both ticks now; otherwise the labels would wait up to 1 s and the globe up to 60 s.
_marstimer_tick();
_globetimer_tick();
_showamt();
_coords();
return "";
}
/**
 * Floor division keeps negative input in range. For -30, -30 - 360*floor(-0.083) = -30 + 360 =
 * 330; for 370, 370 - 360*1 = 10.
 */
public static double  _ang(double _x) throws Exception{
// normalizes an angle to 0..360
return (_x-360*anywheresoftware.b4a.keywords.Common.Floor(_x/(double)360));
}
/**
 * Handles all four overlay buttons by tag, then redraws and refreshes the title. "plus" moves the
 * camera closer and "minus" moves it away, one unit per click. "lock" frees the globe for touch,
 * and "reset" restores the default distance.
 */
public static String  _buttonselect_click() throws Exception{
anywheresoftware.b4a.objects.ButtonWrapper _b = null;
_b = new anywheresoftware.b4a.objects.ButtonWrapper();
_b.setObject((android.widget.Button)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
switch (BA.switchObjectToInt(_b.getTag(),(Object)("plus"),(Object)("minus"),(Object)("lock"),(Object)("reset"))) {
case 0: {
// Plus lowers the distance, so the globe appears larger; at 20 one click gives 19, and the value
// never drops below 2.
_distz = _distz-1;
if (_distz<2) { 
_distz = 2;};
mostCurrent._btn_reset.setVisible(anywheresoftware.b4a.keywords.Common.True);
 break; }
case 1: {
// Minus raises the distance, from 20 to 21 for example, and never above 50.
_distz = _distz+1;
if (_distz>50) { 
_distz = 50;};
mostCurrent._btn_reset.setVisible(anywheresoftware.b4a.keywords.Common.True);
 break; }
case 2: {
// Unlocking lets _panglsv_touch rotate the globe; _menuselect_click shows the button again when a
// landmark is picked.
_locked = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._btn_lock.setVisible(anywheresoftware.b4a.keywords.Common.False);
 break; }
case 3: {
_distz = _distz_reset;
mostCurrent._btn_reset.setVisible(anywheresoftware.b4a.keywords.Common.False);
 break; }
}
;
mostCurrent._glsv.RequestRender();
_coords();
return "";
}
/**
 * A long press on plus jumps straight to the nearest distance (_distz_min), and on minus to the
 * farthest (_distz_max).
 */
public static String  _buttonselect_longclick() throws Exception{
anywheresoftware.b4a.objects.ButtonWrapper _b = null;
_b = new anywheresoftware.b4a.objects.ButtonWrapper();
_b.setObject((android.widget.Button)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
switch (BA.switchObjectToInt(_b.getTag(),(Object)("plus"),(Object)("minus"))) {
case 0: {
_distz = _distz_min;
 break; }
case 1: {
_distz = _distz_max;
 break; }
}
;
mostCurrent._btn_reset.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._glsv.RequestRender();
_coords();
return "";
}
/**
 * Builds the action bar title from the view mode, the two rotation angles and the map resolution;
 * Mars view adds the landmark name and the MarsAssist time definition. With _rotx 20 and _roty
 * 180, _latitude gives "20.00°N" and _meridian gives "50.00°W", followed by " (8K)".
 */
public static String  _coords() throws Exception{
String _s = "";
if (_earth) { 
_s = "Earth from Mars, "+_latitude(_rotx)+" | "+_meridian(_roty);
 }else {
_s = _last_landmark+", "+mostCurrent._ma.GetTimeDef()+", "+_latitude(_rotx)+" | "+_meridian(_roty);
 };
mostCurrent._activity.setTitle(BA.ObjectToCharSequence(_s+" ("+_map_resolution+")"));
return "";
}
/**
 * Sets _lat, _lon and the MarsAssist site, then turns the globe so the site faces the viewer. Row
 * 0 takes indices 17 and 16 of MarsEphems converted to degrees. Other rows read lat and lon from
 * the cursor's current row, so the caller must position the cursor first; the argument only
 * chooses the branch.
 */
public static String  _getlocationcoords(int _rec) throws Exception{
double[] _e = null;
// record 0 follows the sub-Earth point from the ephemeris
if (_rec==0) { 
mostCurrent._ma.MartianTime(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
_e = mostCurrent._ma.MarsEphems();
_lat = _e[17]*_rad;
_lon = _e[16]*_rad;
mostCurrent._ma.setLatitudeValue(_lat);
mostCurrent._ma.setLongitudeValue(_lon);
 }else {
_lat = mostCurrent._cursor.GetDouble("lat");
_lon = mostCurrent._cursor.GetDouble("lon");
mostCurrent._ma.setLatitudeValue(_lat);
mostCurrent._ma.setLongitudeValue(_lon);
 };
// For longitude 50 and latitude -5, _roty becomes 130 + 50 = 180 and _rotx becomes -5.
_roty = (float) (_xoffset+mostCurrent._ma.getLongitudeValue());
_rotx = (float) (mostCurrent._ma.getLatitudeValue());
return "";
}
/**
 * Reads seven lines from marstime.ini in the order _savesettings writes them. A missing file or an
 * unparsable line falls back to defaults, but values read before the failure are kept. Afterwards
 * the cursor row for _last_sel replaces the landmark name, _lat and _lon, and _getlocationcoords
 * aims the globe. _populatelocations must run first because it opens the cursor.
 */
public static String  _getsettings() throws Exception{
anywheresoftware.b4a.objects.streams.File.TextReaderWrapper _tr = null;
try {
_tr = new anywheresoftware.b4a.objects.streams.File.TextReaderWrapper();
_tr.Initialize((java.io.InputStream)(anywheresoftware.b4a.keywords.Common.File.OpenInput(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"marstime.ini").getObject()));
_last_sel = (int) (Double.parseDouble(_tr.ReadLine()));
_last_landmark = _tr.ReadLine();
_lat = Double.parseDouble(_tr.ReadLine());
_lon = Double.parseDouble(_tr.ReadLine());
_distz = (float)(Double.parseDouble(_tr.ReadLine()));
// The line holds the text written from a boolean, "true" or "false".
_showphase = BA.ObjectToBoolean(_tr.ReadLine());
_tdef = (int) (Double.parseDouble(_tr.ReadLine()));
_tr.Close();
 } 
       catch (Exception e) {
			processBA.setLastException(e);
// no usable settings file: defaults
_last_sel = 1;
_distz = _distz_reset;
_showphase = anywheresoftware.b4a.keywords.Common.True;
 };
// This runs after the try block, so it uses either the saved row or the default row 1.
mostCurrent._cursor.setPosition(_last_sel);
_last_landmark = mostCurrent._cursor.GetString("feature");
_lat = mostCurrent._cursor.GetDouble("lat");
_lon = mostCurrent._cursor.GetDouble("lon");
_getlocationcoords(_last_sel);
// _tdef keeps its earlier value when the file could not be read, because the default branch does
// not reset it.
mostCurrent._ma.TimeDef = _tdef;
return "";
}
/**
 * Resets every per-activity field and creates fresh wrappers on each activity create, so nothing
 * keeps views of an earlier instance. Process globals such as the timers and the SQL object are
 * left as they are. _activity_create then fills in the real values.
 */
public static String  _globals() throws Exception{
_distz = 0f;
_distz_reset = 0f;
_distz_max = 0f;
_distz_min = 0f;
_rotx = 0f;
_roty = 0f;
_rotz = 0f;
_fov = 0f;
_xoffset = 0f;
_vertdata = "";
mostCurrent._objfiledata = new anywheresoftware.b4a.objects.collections.List();
_showphase = anywheresoftware.b4a.keywords.Common.False;
_earth = anywheresoftware.b4a.keywords.Common.False;
_lineindex = 0;
_lightdiffuse = new float[0];
_lightpositionon = new float[0];
_lightpositionoff = new float[0];
_lightambient = new float[0];
_xa = 0;
_ya = 0;
_za = 0;
_lonx = 0;
_latx = 0;
mostCurrent._glsv = new GLWrapper.GLSurfaceViewWrapper();
_lastx = 0f;
_lasty = 0f;
_currentmap = "";
_map_resolution = "";
mostCurrent._obj_mars = new _globject();
mostCurrent._ast = new AstroAssist();
mostCurrent._cursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
mostCurrent._timefont = new anywheresoftware.b4a.keywords.constants.TypefaceWrapper();
// 180/PI is about 57.2958, so one radian times _rad is about 57.3 degrees.
_rad = 180/anywheresoftware.b4a.keywords.Common.PI;
_tdef = 0;
_last_sel = 0;
_last_landmark = "";
_west_lon = anywheresoftware.b4a.keywords.Common.False;
_locked = anywheresoftware.b4a.keywords.Common.False;
_landmark_photo = anywheresoftware.b4a.keywords.Common.False;
_darken = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._ma = new MarsAssist();
mostCurrent._loclist = new anywheresoftware.b4a.objects.collections.List();
mostCurrent._labtime = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._labsunrs = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._labearrs = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._labdatel = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._labdater = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._labcoords = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lvsun = new anywheresoftware.b4a.objects.ListViewWrapper();
mostCurrent._lvearth = new anywheresoftware.b4a.objects.ListViewWrapper();
mostCurrent._labamt = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._panglsv = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._btn_minus = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btn_plus = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btn_lock = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btn_reset = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._imvphoto = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._labcrosshair = new anywheresoftware.b4a.objects.LabelWrapper();
return "";
}
/**
 * Re-aims the globe and the light each minute. In Earth view the rotation comes from EarthEphem
 * and the sidereal time, and the light comes from EarthEphem index 3 and the Sun declination. In
 * Mars view it refreshes row 0 from the ephemeris, faces _lat and _lon, and places the light from
 * the MarsAssist sub-solar values. Either way it redraws and refreshes the title.
 */
public static String  _globetimer_tick() throws Exception{
double[] _e2 = null;
if (_earth) { 
_e2 = mostCurrent._ma.EarthEphem(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
_roty = (float) (_xoffset-(360-_ang((mostCurrent._ma.SiderealTime0(anywheresoftware.b4a.keywords.Common.DateTime.getNow())*_rad)-_e2[0]-180)));
_rotx = (float) (-_e2[1]);
// The sign of EarthEphem index 3 in the light longitude depends on whether MARS_EQ is "E".
if ((mostCurrent._ma.MARS_EQ).equals("E")) { 
_lonx = (float) (_ang((180-_roty)-_e2[3]));
 }else {
_lonx = (float) (_ang((180-_roty)+_e2[3]));
 };
// Adding 90 turns a declination into the angle from the +y axis that _glsv_draw expects:
// declination 0 gives _latx 90, so ya = cos 90 = 0 and the light lies in the horizontal plane.
_latx = (float) (mostCurrent._ast.SunDE(anywheresoftware.b4a.keywords.Common.DateTime.getNow())*_rad+90);
 }else {
// Only row 0 moves by itself over time, so only row 0 needs its coordinates refreshed here.
if (_last_sel==0) { 
_getlocationcoords(0);};
_roty = (float) (_xoffset+_lon);
_rotx = (float) (_lat);
_lonx = (float) (50-mostCurrent._ma.MARS_SUN_LON);
// The same +90 shift is applied to the sub-solar latitude.
_latx = (float) ((mostCurrent._ma.MARS_SUN_LAT)+90);
 };
mostCurrent._glsv.RequestRender();
_coords();
return "";
}
/**
 * Draws the model's arrays, uploading its texture first when ready is false. _glsv_draw calls it
 * on the GL thread, so the GL calls here have a current context. The texture and normals are used
 * only when their arrays hold data, and an empty vertex array draws nothing.
 */
public static String  _globject_draw(main._globject _global,anywheresoftware.b4a.agraham.opengl.GLWrapper _gl) throws Exception{
int _numtri = 0;
int _numquad = 0;
int _vcount = 0;
int _i = 0;
// Counts minus one, because the loops below use an inclusive upper bound.
_numquad = -1+_global.numQuads;
_numtri = -1+_global.numTris;
_gl.glEnableClientState(_gl.GL_VERTEX_ARRAY);
if (_global.ready==anywheresoftware.b4a.keywords.Common.False) { 
_globject_inittexture(_global,_gl);};
if (_global.verts.length>0) { 
_gl.glVertexPointerf(3,_global.verts);
if (_global.uvs.length>0) { 
_gl.glTexCoordPointerf(2,0,_global.uvs);
_gl.glEnable(_gl.GL_TEXTURE_2D);
_gl.glEnable(_gl.GL_BLEND);
_gl.glEnableClientState(_gl.GL_TEXTURE_COORD_ARRAY);
_gl.glBindTexture(_gl.GL_TEXTURE_2D,_global.texture[0]);
 };
if (_global.normals.length>0) { 
_gl.glNormalPointerf(0,_global.normals);
_gl.glEnableClientState(_gl.GL_NORMAL_ARRAY);
 };
_vcount = 0;
// quads first, then triangles, one strip each
for (_i = 0; _i <= _numquad; _i++) {
// Each quad is one four-vertex strip starting at _vcount; with 2 quads the strips start at 0 and
// 4, and the first triangle starts at 8.
_gl.glDrawArrays(_gl.GL_TRIANGLE_STRIP,_vcount,4);
_vcount = _vcount+4;
}
for (_i = 0; _i <= _numtri; _i++) {
_gl.glDrawArrays(_gl.GL_TRIANGLE_STRIP,_vcount,3);
_vcount = _vcount+3;
}
 };
// Turns the texture and normal arrays off after drawing; the vertex array stays enabled.
_gl.glDisableClientState(_gl.GL_TEXTURE_COORD_ARRAY);
_gl.glDisableClientState(_gl.GL_NORMAL_ARRAY);
return "";
}
/**
 * Reads one line per quad and then one line per triangle from _objfiledata, starting at
 * _lineindex. Each line is split into numcor*4 or numcor*3 floats, and triangle data follows all
 * quad data. With 2 quads, 1 triangle and numcor 3, the array holds 24 + 9 = 33 floats, and
 * triangle values start at index 24. Values past the expected count on a line are dropped, because
 * the next line replaces _vertdata.
 */
public static float[]  _globject_getfloatdata(main._globject _global,int _numcor) throws Exception{
float[] _data = null;
int _i = 0;
int _j = 0;
_data = new float[_global.numQuads*4*_numcor+_global.numTris*3*_numcor];
for (_i = 0; _i < _global.numQuads; _i++) {
_vertdata = BA.ObjectToString(mostCurrent._objfiledata.Get(_lineindex));
_lineindex = _lineindex+1;
for (_j = 0; _j < _numcor*4; _j++) {
_data[_i*_numcor*4+_j] = _globject_getnextvalue();
}
}
for (_i = 0; _i < _global.numTris; _i++) {
_vertdata = BA.ObjectToString(mostCurrent._objfiledata.Get(_lineindex));
_lineindex = _lineindex+1;
for (_j = 0; _j < _numcor*3; _j++) {
_data[_i*_numcor*3+_j+(_global.numQuads*_numcor*4)] = _globject_getnextvalue();
}
}
return _data;
}
/**
 * Takes the next comma-separated number from _vertdata and shortens it: "1.5, 2, 3" returns 1.5
 * and leaves " 2, 3". When no comma remains, the string is not shortened, so a further call
 * returns the same last value.
 */
public static float  _globject_getnextvalue() throws Exception{
int _comma = 0;
float _r = 0f;
_comma = _vertdata.indexOf(",");
if (_comma==-1) { 
// last value of the line
_r = (float)(Double.parseDouble(_vertdata.trim()));
 }else {
_r = (float)(Double.parseDouble(_vertdata.substring(0,_comma).trim()));
_vertdata = _vertdata.substring(_comma+1);
 };
return _r;
}
/**
 * Returns the text after the first '=': "tex=a.jpg" gives "a.jpg". With no '=', indexOf gives -1,
 * and -1 + 1 = 0 returns the whole string.
 */
public static String  _globject_getparam(String _param) throws Exception{
return _param.substring(_param.indexOf("=")+1);
}
/**
 * Replaces the model's GL texture. It deletes the old id if nonzero, creates a new texture only
 * for a non-empty name, sets filtering from filteredtexture, and uploads the asset bitmap at level
 * 0. ready is set in both cases, so draw does not retry every frame. It needs a current GL
 * context, which is why only draw calls it.
 */
public static String  _globject_inittexture(main._globject _global,anywheresoftware.b4a.agraham.opengl.GLWrapper _gl) throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp = null;
// Id 0 means no texture has been created yet.
if (_global.texture[0]!=0) { 
_gl.glDeleteTextures(1,_global.texture,0);};
_global.texture = new int[]{0};
if (_global.texname.length()>0) { 
_gl.glGenTextures(1,_global.texture,0);
_gl.glBindTexture(_gl.GL_TEXTURE_2D,_global.texture[0]);
if (_global.filteredtexture==anywheresoftware.b4a.keywords.Common.True) { 
_gl.glTexParameteri(_gl.GL_TEXTURE_2D,_gl.GL_TEXTURE_MIN_FILTER,_gl.GL_LINEAR);
_gl.glTexParameteri(_gl.GL_TEXTURE_2D,_gl.GL_TEXTURE_MAG_FILTER,_gl.GL_LINEAR);
 }else {
_gl.glTexParameteri(_gl.GL_TEXTURE_2D,_gl.GL_TEXTURE_MIN_FILTER,_gl.GL_NEAREST);
_gl.glTexParameteri(_gl.GL_TEXTURE_2D,_gl.GL_TEXTURE_MAG_FILTER,_gl.GL_NEAREST);
 };
_gl.glBindTexture(_gl.GL_TEXTURE_2D,_global.texture[0]);
_bmp = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bmp.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_global.texname);
_gl.glTexImage2D(_gl.GL_TEXTURE_2D,0,_bmp.getObject(),0);
// Records which map is on the globe.
_currentmap = _global.texname;
mostCurrent._obj_mars.texname = _global.texname;
 };
_global.ready = anywheresoftware.b4a.keywords.Common.True;
return "";
}
/**
 * Parses a model file from assets: three header lines, then sections until a line equal to "END".
 * Each VERTS, UVS or NORMALS line is followed by data lines that _globject_getfloatdata reads,
 * with 3, 2 and 3 values per vertex. Other lines are skipped. ready is cleared so the texture is
 * uploaded on the next draw.
 */
public static String  _globject_load(main._globject _global,String _filename) throws Exception{
_global.ready = anywheresoftware.b4a.keywords.Common.False;
if (mostCurrent._objfiledata.IsInitialized()) { 
mostCurrent._objfiledata.Clear();};
mostCurrent._objfiledata = anywheresoftware.b4a.keywords.Common.File.ReadList(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_filename);
// header: texture name, quad count, triangle count
_global.texname = _globject_getparam(BA.ObjectToString(mostCurrent._objfiledata.Get(0)));
_global.numQuads = (int) (Double.parseDouble(_globject_getparam(BA.ObjectToString(mostCurrent._objfiledata.Get(1)))));
_global.numTris = (int) (Double.parseDouble(_globject_getparam(BA.ObjectToString(mostCurrent._objfiledata.Get(2)))));
// Data starts after the three header lines.
_lineindex = 3;
_vertdata = "";
// With no primitives it stops after the header, and the arrays from Initialize stay as they were.
if (_global.numQuads==0 && _global.numTris==0) { 
return "";};
// "N/A" is stored as an empty name, so _globject_inittexture creates no texture.
if (_global.texname.equals("N/A")) { 
_global.texname = "";};
_global.verts = new float[]{};
_global.uvs = new float[]{};
_global.normals = new float[]{};
// The loop ends only after it reads a line equal to "END"; _vertdata was set to "" above, so the
// first check passes.
while ((_vertdata).equals("END") == false) {
_vertdata = BA.ObjectToString(mostCurrent._objfiledata.Get(_lineindex));
_lineindex = _lineindex+1;
if (_vertdata.startsWith("VERTS")) { 
_global.verts = _globject_getfloatdata(_global,3);
 }else if(_vertdata.startsWith("UVS")) { 
_global.uvs = _globject_getfloatdata(_global,2);
 }else if(_vertdata.startsWith("NORMALS")) { 
_global.normals = _globject_getfloatdata(_global,3);
 };
 }
;
return "";
}
/**
 * Only records the name and clears ready; the upload waits for the next _globject_draw on the GL
 * thread.
 */
public static String  _globject_settexture(main._globject _global,String _texname) throws Exception{
_global.texname = _texname;
_global.ready = anywheresoftware.b4a.keywords.Common.False;
return "";
}
/**
 * Builds a unit light vector in which _latx is the angle from +y and _lonx the angle about y
 * measured from +z; _latx 90 with _lonx 0 gives (0, 0, 1). It then sets the modelview: half scale,
 * pushed back by _distz, then rotations about z, x and y. The y rotation is applied to the
 * vertices first, so the longitude turn comes before the latitude tilt.
 */
public static String  _glsv_draw(anywheresoftware.b4a.agraham.opengl.GLWrapper _gl) throws Exception{
_za = (float) (anywheresoftware.b4a.keywords.Common.SinD(_latx)*anywheresoftware.b4a.keywords.Common.CosD(_lonx));
_xa = (float) (anywheresoftware.b4a.keywords.Common.SinD(_latx)*anywheresoftware.b4a.keywords.Common.SinD(_lonx));
_ya = (float) (anywheresoftware.b4a.keywords.Common.CosD(_latx));
_gl.glClearColor(0,0,0,0);
_gl.glClear(anywheresoftware.b4a.keywords.Common.Bit.Or(_gl.GL_COLOR_BUFFER_BIT,_gl.GL_DEPTH_BUFFER_BIT));
_gl.glLoadIdentity();
_gl.glScalef(0.5f,0.5f,0.5f);
_gl.glTranslatef(0,0,(float) (-_distz));
_gl.glRotatef(_rotz,0,0,1);
_gl.glRotatef(_rotx,1,0,0);
_gl.glRotatef(_roty,0,1,0);
_gl.glLightfv(_gl.GL_LIGHT0,_gl.GL_DIFFUSE,_lightdiffuse,0);
_gl.glLightfv(_gl.GL_LIGHT0,_gl.GL_AMBIENT,_lightambient,0);
// With the phase shown, lighting is enabled and the light is positional. GL_NORMALIZE keeps
// normals at unit length despite the 0.5 scale.
if (_showphase) { 
_gl.glEnable(_gl.GL_NORMALIZE);
_gl.glEnable(_gl.GL_RESCALE_NORMAL);
_gl.glNormal3f(_xa,_ya,_za);
_gl.glLightfv(_gl.GL_LIGHT0,_gl.GL_POSITION,_lightpositionon,0);
_gl.glEnable(_gl.GL_LIGHTING);
_gl.glEnable(_gl.GL_LIGHT0);
 }else {
// Without the phase, the light is directional and the current normal is fixed at (1, 1, 1).
_gl.glLightfv(_gl.GL_LIGHT0,_gl.GL_POSITION,_lightpositionoff,0);
_gl.glNormal3f(1,1,1);
 };
_globject_draw(mostCurrent._obj_mars,_gl);
return "";
}
/**
 * Resets the viewport and the perspective on each size change. The aspect ratio is computed as a
 * double: 1080 by 1920 gives 0.5625, where integer division would give 0. Near and far planes are
 * 0.5 and 100.
 */
public static String  _glsv_surfacechanged(anywheresoftware.b4a.agraham.opengl.GLWrapper _gl,int _width,int _height) throws Exception{
_gl.glViewport(0,0,_width,_height);
_gl.glMatrixMode(_gl.GL_PROJECTION);
_gl.glLoadIdentity();
_gl.gluPerspective(_fov,(float) (_width/(double)_height),0.5f,100);
_gl.glMatrixMode(_gl.GL_MODELVIEW);
return "";
}
/**
 * Turns on depth testing and back-face culling with counter-clockwise front faces, so the model's
 * outer faces must be wound counter-clockwise. Then asks for the first frame.
 */
public static String  _glsv_surfacecreated(anywheresoftware.b4a.agraham.opengl.GLWrapper _gl) throws Exception{
_gl.glClearDepthf(1.0f);
_gl.glEnable(_gl.GL_DEPTH_TEST);
_gl.glDepthFunc(_gl.GL_LEQUAL);
_gl.glHint(_gl.GL_PERSPECTIVE_CORRECTION_HINT,_gl.GL_NICEST);
_gl.glFrontFace(_gl.GL_CCW);
_gl.glEnable(_gl.GL_CULL_FACE);
_gl.glCullFace(_gl.GL_BACK);
mostCurrent._glsv.RequestRender();
return "";
}
/**
 * Tapping the photo hides it over 500 ms and clears the flag, so later landmark picks do not show
 * it again.
 */
public static String  _imvphoto_click() throws Exception{
_landmark_photo = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._imvphoto.SetVisibleAnimated(500,_landmark_photo);
return "";
}
public static String  _labamt_click() throws Exception{
// toggles the time label background
_darken = anywheresoftware.b4a.keywords.Common.Not(_darken);
if (_darken) { 
mostCurrent._labtime.setColor(anywheresoftware.b4a.keywords.Common.Colors.RGB(215,90,0));
 }else {
mostCurrent._labtime.setColor(anywheresoftware.b4a.keywords.Common.Colors.RGB(120,150,100));
 };
return "";
}
/**
 * Switches the longitude formula in _meridian and rebuilds the title.
 */
public static String  _labcoords_click() throws Exception{
_west_lon = anywheresoftware.b4a.keywords.Common.Not(_west_lon);
_coords();
return "";
}
public static String  _labtime_click() throws Exception{
// cycles through the three time definitions
_tdef = (1+_tdef)%3;
mostCurrent._ma.TimeDef = _tdef;
_showamt();
_coords();
_marstimer_tick();
return "";
}
/**
 * Formats the absolute value with two decimals and adds N or S by sign: -20 gives "20.00°S", and
 * 15.5 gives "15.50°N".
 */
public static String  _latitude(float _n) throws Exception{
double _nn = 0;
String _s = "";
_nn = _n%90;
if (_nn<0) { 
_s = "S";}
else {
_s = "N";};
return (anywheresoftware.b4a.keywords.Common.NumberFormat2(anywheresoftware.b4a.keywords.Common.Abs(_nn),1,2,2,anywheresoftware.b4a.keywords.Common.False)+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(176))+_s);
}
/**
 * Shows a toast that explains the tapped Earth row. The indices follow the order in which
 * _marstimer_tick adds the rows. Any index without a case returns with no toast.
 */
public static String  _lvearth_itemclick(int _index,Object _value) throws Exception{
String _t = "";
switch (_index) {
case 0: {
_t = "Current altitude of the Earth at selected location.";
 break; }
case 1: {
_t = "Current azimuth of the Earth at selected location (0-180-360"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(176))+").";
 break; }
case 2: {
_t = "Sub-Earth latitude on Mars.";
 break; }
case 3: {
_t = "Sub-Earth longitude on Mars (0 to 360"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(176))+").";
 break; }
case 4: {
_t = "Altitude of the Earth when crossing the martian meridian, in degrees.";
 break; }
case 5: {
_t = "Right ascension of the Earth as seen from Mars.";
 break; }
case 6: {
_t = "Declination of the Earth as seen from Mars.";
 break; }
case 7: {
_t = "Center distance Mars to Earth.";
 break; }
case 8: {
_t = "The illuminated fraction or phase of the Earth as seen from Mars.";
 break; }
case 9: {
_t = "Apparent angular diameter of the Earth as seen from Mars in arc seconds.";
 break; }
case 10: {
_t = "Apparent visual magnitude of the Earth.";
 break; }
case 11: {
_t = "The time that light currently travels one way from Mars to the Earth and vice-versa.";
 break; }
case 12: {
_t = "The constellation in which the Earth is seen from Mars.";
 break; }
default: {
return ""; }
}
;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(_t),anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Shows a toast that explains the tapped Sun row, with indices in the order _marstimer_tick adds
 * the rows. Any index without a case returns with no toast.
 */
public static String  _lvsun_itemclick(int _index,Object _value) throws Exception{
String _t = "";
switch (_index) {
case 0: {
_t = "Current altitude of the Sun at selected location.";
 break; }
case 1: {
_t = "Current azimuth of the Sun at selected location (0-180-360"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(176))+").";
 break; }
case 2: {
_t = "Sub-solar latitude on Mars.";
 break; }
case 3: {
_t = "Sub-solar longitude on Mars (0 to 360"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(176))+").";
 break; }
case 4: {
_t = "Altitude of the Sun when crossing the martian meridian, in degrees.";
 break; }
case 6: {
_t = "Right ascension of the sun as seen from Mars.";
 break; }
case 7: {
_t = "Declination of the sun as seen from Mars.";
 break; }
case 8: {
_t = "Center distance Mars to Sun.";
 break; }
case 9: {
_t = "Apparent angular diameter of the Sun as seen from Mars in arc minutes. The average size from Earth is 32'.";
 break; }
case 10: {
_t = "Apparent visual magnitude of the Sun.";
 break; }
case 11: {
_t = "The time that light currently travels one way from Mars to the Sun and vice-versa.";
 break; }
case 12: {
_t = "Sidereal time at selected site on Mars.";
 break; }
case 13: {
_t = "The constellation in which the Sun is seen from Mars.";
 break; }
default: {
return ""; }
}
;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(_t),anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Builds a multi-line report for the current time from MarsEphems and PoleCoords and shows it in a
 * dialog. Values multiplied by _rad are turned from radians into degrees; distances, size,
 * magnitude and velocity are shown as returned.
 */
public static String  _marsephems() throws Exception{
anywheresoftware.b4a.keywords.StringBuilderWrapper _s = null;
long _now = 0L;
long _utc = 0L;
double[] _e = null;
double[] _pole = null;
_s = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_now = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
// local time shifted back by the time zone offset gives UTC
_utc = (long) (anywheresoftware.b4a.keywords.Common.DateTime.getNow()-(_local_zt*60*60*1000));
// Updates MarsAssist for now before MarsEphems reads its results.
mostCurrent._ma.MartianTime(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
_e = mostCurrent._ma.MarsEphems();
_s.Initialize();
_s.Append(anywheresoftware.b4a.keywords.Common.DateTime.Date(_now)+" "+anywheresoftware.b4a.keywords.Common.DateTime.Time(_now)+" "+"Local").Append(anywheresoftware.b4a.keywords.Common.CRLF);
// _local_zt is in hours, so an offset of 9 moves _utc back 9*60*60*1000 = 32,400,000 ms.
_s.Append(anywheresoftware.b4a.keywords.Common.DateTime.Date(_utc)+" "+anywheresoftware.b4a.keywords.Common.DateTime.Time(_utc)+" "+"UTC").Append(anywheresoftware.b4a.keywords.Common.CRLF);
_s.Append("as observed from Earth").Append(anywheresoftware.b4a.keywords.Common.CRLF).Append(anywheresoftware.b4a.keywords.Common.CRLF);
_s.Append("R.A.: "+mostCurrent._ma.Degree2RA(_e[0]*_rad,0)).Append(anywheresoftware.b4a.keywords.Common.CRLF);
_s.Append("Dec.: "+mostCurrent._ma.Degree2DE(_e[1]*_rad,0)).Append(anywheresoftware.b4a.keywords.Common.CRLF);
_s.Append("Ecliptical latitude: "+BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round2(_e[10]*_rad,2))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(176))).Append(anywheresoftware.b4a.keywords.Common.CRLF);
_s.Append("Ecliptical longitude "+BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round2(_e[9]*_rad,2))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(176))).Append(anywheresoftware.b4a.keywords.Common.CRLF);
_s.Append("Distance to Sun: "+BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round2(_e[2],5))+"AU").Append(anywheresoftware.b4a.keywords.Common.CRLF);
_s.Append("Distance to Earth: "+BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round2(_e[3],5))+"AU").Append(anywheresoftware.b4a.keywords.Common.CRLF);
_s.Append("Angular size: "+BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round2(_e[4],2))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(34))).Append(anywheresoftware.b4a.keywords.Common.CRLF);
_s.Append("Phase: "+BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round2(_e[5]*_rad,1))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(176))).Append(anywheresoftware.b4a.keywords.Common.CRLF);
_s.Append("Magnitude: "+BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round2(_e[6],2))+" vis").Append(anywheresoftware.b4a.keywords.Common.CRLF);
_s.Append("Orbit velocity: "+BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round2(_e[7],2))+" km/s").Append(anywheresoftware.b4a.keywords.Common.CRLF);
_s.Append("Light time: "+mostCurrent._ma.Hours2HHMMSS(_e[8])).Append(anywheresoftware.b4a.keywords.Common.CRLF).Append(anywheresoftware.b4a.keywords.Common.CRLF);
_s.Append("Axial tilt: "+BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round2(_e[15]*_rad,2))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(176))).Append(anywheresoftware.b4a.keywords.Common.CRLF);
_s.Append("Central meridian: "+BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round2(_ang(_e[16]*_rad-3.5),2))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(176))).Append(anywheresoftware.b4a.keywords.Common.CRLF);
_s.Append("Central latitude: "+BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round2(_e[17]*_rad,2))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(176))).Append(anywheresoftware.b4a.keywords.Common.CRLF).Append(anywheresoftware.b4a.keywords.Common.CRLF);
_s.Append("Equation of time: "+BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round2(mostCurrent._ma.MARS_EOT*60,2))+" minutes").Append(anywheresoftware.b4a.keywords.Common.CRLF);
_s.Append("Fictitious Mean Sun: "+BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round2(_ang((2.4405875E6+anywheresoftware.b4a.keywords.Common.DateTime.getNow()/(double)86400000-2451545.0)*0.524038496+270.3863),2))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(176))).Append(anywheresoftware.b4a.keywords.Common.CRLF).Append(anywheresoftware.b4a.keywords.Common.CRLF);
_s.Append("North Pole Coordinates").Append(anywheresoftware.b4a.keywords.Common.CRLF);
// The pole values are passed to the formatters directly, without the _rad conversion used for the
// ephemeris array.
_pole = mostCurrent._ma.PoleCoords(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
_s.Append("R.A.: "+mostCurrent._ma.Degree2RA(_pole[0],0));
_s.Append(anywheresoftware.b4a.keywords.Common.CRLF).Append("Dec.: "+mostCurrent._ma.Degree2DE(_pole[1],0)).Append(anywheresoftware.b4a.keywords.Common.CRLF).Append(anywheresoftware.b4a.keywords.Common.CRLF);
_s.Append("South Pole Coordinates").Append(anywheresoftware.b4a.keywords.Common.CRLF);
_s.Append("R.A.: "+mostCurrent._ma.Degree2RA(_pole[2],0));
_s.Append(anywheresoftware.b4a.keywords.Common.CRLF).Append("Dec.: "+mostCurrent._ma.Degree2DE(_pole[3],0)).Append(anywheresoftware.b4a.keywords.Common.CRLF).Append(anywheresoftware.b4a.keywords.Common.CRLF);
_s.Append("Prime Meridian: ").Append(BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round2(_pole[4],2))).Append(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(176))).Append(anywheresoftware.b4a.keywords.Common.CRLF);
anywheresoftware.b4a.keywords.Common.Msgbox2Async(BA.ObjectToCharSequence(_s.ToString()),BA.ObjectToCharSequence("Mars Ephemeris"),"","Close","",anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"menu_elements.png"),processBA,anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Refreshes every text view from one timestamp, so all values match: the time label, the Sun and
 * Earth rise/set labels, both lists, the date and season labels, and the AMT label. Rise or set
 * times shown as "00:00" are replaced by "--:--".
 */
public static String  _marstimer_tick() throws Exception{
long _ts = 0L;
double[] _e = null;
double[] _earthloc = null;
_ts = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
mostCurrent._labtime.setText(BA.ObjectToCharSequence(mostCurrent._ma.Hours2HHMMSS(mostCurrent._ma.MartianTime(_ts))));
_e = mostCurrent._ma.RiseSet(_ts);
// In the RiseSet result, indices 0 and 1 are the Sun's rise and set, 2 and 3 the Earth's, and 4
// and 5 the hours each is up, taken as absolute values.
mostCurrent._labsunrs.setText(BA.ObjectToCharSequence(" Sun ("+mostCurrent._ma.Hours2HHhMMm(anywheresoftware.b4a.keywords.Common.Abs(_e[4]))+" up)\n Rise: "+mostCurrent._ma.Hours2HHMM(_e[0]).replace("00:00","--:--")+"\n"));
mostCurrent._labsunrs.setText(BA.ObjectToCharSequence(mostCurrent._labsunrs.getText()+" Set: "+mostCurrent._ma.Hours2HHMM(_e[1]).replace("00:00","--:--")+"\n"));
mostCurrent._labearrs.setText(BA.ObjectToCharSequence("Earth ("+mostCurrent._ma.Hours2HHhMMm(anywheresoftware.b4a.keywords.Common.Abs(_e[5]))+" up) \nRise: "+mostCurrent._ma.Hours2HHMM(_e[2]).replace("00:00","--:--")+" \n"));
mostCurrent._labearrs.setText(BA.ObjectToCharSequence(mostCurrent._labearrs.getText()+"Set: "+mostCurrent._ma.Hours2HHMM(_e[3]).replace("00:00","--:--")+" \n"));
_e = mostCurrent._ma.SunLoc(_ts);
// The lists are cleared and refilled, so the order of rows here defines the indices used by the
// item click handlers.
mostCurrent._lvsun.Clear();
mostCurrent._lvsun.AddSingleLine(BA.ObjectToCharSequence(" Altitude: "+anywheresoftware.b4a.keywords.Common.NumberFormat2(_e[0],1,3,3,anywheresoftware.b4a.keywords.Common.False)+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(176))));
mostCurrent._lvsun.AddSingleLine(BA.ObjectToCharSequence(" Azimuth: "+anywheresoftware.b4a.keywords.Common.NumberFormat2(_e[1],1,3,3,anywheresoftware.b4a.keywords.Common.False)+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(176))));
mostCurrent._lvsun.AddSingleLine(BA.ObjectToCharSequence(" Latitude: "+anywheresoftware.b4a.keywords.Common.NumberFormat2(_e[3],1,3,3,anywheresoftware.b4a.keywords.Common.False)+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(176))));
mostCurrent._lvsun.AddSingleLine(BA.ObjectToCharSequence(" Longitude: "+anywheresoftware.b4a.keywords.Common.NumberFormat2(_e[2],1,3,3,anywheresoftware.b4a.keywords.Common.False)+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(176))));
mostCurrent._lvsun.AddSingleLine(BA.ObjectToCharSequence(" Max elevation: "+BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round2(_e[4],1))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(176))));
mostCurrent._lvsun.AddSingleLine(BA.ObjectToCharSequence(" Shadow ratio: "+BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round2(_e[5],3))));
_e = mostCurrent._ma.SunEphem(_ts);
mostCurrent._lvsun.AddSingleLine(BA.ObjectToCharSequence(" R.A.: "+mostCurrent._ma.Degree2RA(_e[0],0)));
mostCurrent._lvsun.AddSingleLine(BA.ObjectToCharSequence(" Dec.: "+mostCurrent._ma.Degree2DE(_e[1],0)));
mostCurrent._lvsun.AddSingleLine(BA.ObjectToCharSequence(" Distance: "+anywheresoftware.b4a.keywords.Common.NumberFormat2(_e[2],1,5,5,anywheresoftware.b4a.keywords.Common.False)+" AU"));
mostCurrent._lvsun.AddSingleLine(BA.ObjectToCharSequence(" Angular size: "+BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round2(_e[5],2))+"'"));
mostCurrent._lvsun.AddSingleLine(BA.ObjectToCharSequence(" Magnitude: "+BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round2(_e[3],2))+" vis"));
mostCurrent._lvsun.AddSingleLine(BA.ObjectToCharSequence(" Light time: "+mostCurrent._ma.Hours2HHMMSS(_e[4])));
mostCurrent._lvsun.AddSingleLine(BA.ObjectToCharSequence(" Sidereal time: "+mostCurrent._ma.Hours2HHMM(mostCurrent._ma.MARS_SIDEREAL)));
mostCurrent._lvsun.AddSingleLine(BA.ObjectToCharSequence(" Const: "+mostCurrent._ma.ConstSun()));
_earthloc = mostCurrent._ma.EarthLoc(_ts);
mostCurrent._lvearth.Clear();
mostCurrent._lvearth.AddSingleLine(BA.ObjectToCharSequence("Altitude: "+anywheresoftware.b4a.keywords.Common.NumberFormat2(_earthloc[0],1,3,3,anywheresoftware.b4a.keywords.Common.False)+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(176))));
mostCurrent._lvearth.AddSingleLine(BA.ObjectToCharSequence("Azimuth: "+anywheresoftware.b4a.keywords.Common.NumberFormat2(_earthloc[1],1,3,3,anywheresoftware.b4a.keywords.Common.False)+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(176))));
mostCurrent._lvearth.AddSingleLine(BA.ObjectToCharSequence("Latitude: "+anywheresoftware.b4a.keywords.Common.NumberFormat2(_earthloc[3],1,3,3,anywheresoftware.b4a.keywords.Common.False)+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(176))));
mostCurrent._lvearth.AddSingleLine(BA.ObjectToCharSequence("Longitude: "+anywheresoftware.b4a.keywords.Common.NumberFormat2(_earthloc[2],1,3,3,anywheresoftware.b4a.keywords.Common.False)+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(176))));
mostCurrent._lvearth.AddSingleLine(BA.ObjectToCharSequence("Max elevation: "+BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round2(_earthloc[4],1))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(176))));
_e = mostCurrent._ma.EarthEphem(_ts);
mostCurrent._lvearth.AddSingleLine(BA.ObjectToCharSequence("R.A.: "+mostCurrent._ma.Degree2RA(_e[0],0)));
mostCurrent._lvearth.AddSingleLine(BA.ObjectToCharSequence("Dec.: "+mostCurrent._ma.Degree2DE(_e[1],0)));
mostCurrent._lvearth.AddSingleLine(BA.ObjectToCharSequence("Distance: "+anywheresoftware.b4a.keywords.Common.NumberFormat2(_e[2],1,5,5,anywheresoftware.b4a.keywords.Common.False)+" AU"));
mostCurrent._lvearth.AddSingleLine(BA.ObjectToCharSequence("Phase: "+anywheresoftware.b4a.keywords.Common.NumberFormat2(_e[3],1,3,3,anywheresoftware.b4a.keywords.Common.False)+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(176))));
mostCurrent._lvearth.AddSingleLine(BA.ObjectToCharSequence("Angular size: "+BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round2(_e[6],2))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(34))));
mostCurrent._lvearth.AddSingleLine(BA.ObjectToCharSequence("Magnitude: "+BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round2(_e[4],2))+" vis"));
mostCurrent._lvearth.AddSingleLine(BA.ObjectToCharSequence("Light time: "+mostCurrent._ma.Hours2HHMMSS(_e[5])));
mostCurrent._lvearth.AddSingleLine(BA.ObjectToCharSequence("Const: "+mostCurrent._ma.ConstEarth()));
_e = mostCurrent._ma.MartianDate(_ts);
// MartianDate returns year, month and day in indices 0 to 2, and the value shown as AL in index 3.
mostCurrent._labdatel.setText(BA.ObjectToCharSequence("Y"+BA.NumberToString(_e[0])+"/M"+BA.NumberToString(_e[1])+"/D"+BA.NumberToString(_e[2])+" ("+mostCurrent._ma.EquivalentMonth(_ts)+")"));
mostCurrent._labdater.setText(BA.ObjectToCharSequence(mostCurrent._ma.Season(_ts)+" (AL "+BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round2(_e[3],2))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(176))+")"));
_showamt();
return "";
}
/**
 * Acts on the tapped menu item by matching its title, which the runtime passes as Sender.
 */
public static String  _menuselect_click() throws Exception{
int _index = 0;
switch (BA.switchObjectToInt(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA),(Object)("Landmarks"),(Object)("Earth/Mars"),(Object)("Image"),(Object)("Shadow"),(Object)("Ephemeris"),(Object)("About"))) {
case 0: {
// Opens the list with _last_sel preselected; the result is the chosen index, or CANCEL.
_index = anywheresoftware.b4a.keywords.Common.InputList(mostCurrent._loclist,BA.ObjectToCharSequence("Select a Landmark"),_last_sel,mostCurrent.activityBA);
if (_index!=anywheresoftware.b4a.keywords.Common.DialogResponse.CANCEL) { 
// list index equals the cursor row
_last_sel = _index;
mostCurrent._cursor.setPosition(_index);
_last_landmark = mostCurrent._cursor.GetString("feature");
// The cursor is already on the chosen row, so _getlocationcoords reads that row.
_getlocationcoords(_index);
_marstimer_tick();
_showamt();
// Places the light from the sub-solar values, as _globetimer_tick does in Mars view.
_lonx = (float) (50-mostCurrent._ma.MARS_SUN_LON);
_latx = (float) ((mostCurrent._ma.MARS_SUN_LAT)+90);
mostCurrent._glsv.RequestRender();
// The photo is reloaded only while photo display is on, and it is shown only in Mars view.
if (_landmark_photo) { 
mostCurrent._imvphoto.SetBackgroundImageNew((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"marslandmarks/"+mostCurrent._cursor.GetString("image")).getObject()));
 };
if (anywheresoftware.b4a.keywords.Common.Not(_earth)) { 
mostCurrent._imvphoto.SetVisibleAnimated(500,_landmark_photo);
 };
// Picking a landmark locks the globe again and shows the unlock button.
_locked = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._btn_lock.setVisible(anywheresoftware.b4a.keywords.Common.True);
_coords();
 };
 break; }
case 1: {
// Switches between the Earth and Mars textures. In both modes the globe is locked,
// _globetimer_tick re-aims it for the new mode, and the unlock button appears only in Mars view.
_earth = anywheresoftware.b4a.keywords.Common.Not(_earth);
// the lower resolution map is the fallback
if (_earth) { 
try {
_currentmap = "earth4k.jpg";
_map_resolution = "4K";
_globject_settexture(mostCurrent._obj_mars,"earth4k.jpg");
 } 
       catch (Exception e) {
			processBA.setLastException(e);
_currentmap = "earth2k.jpg";
_map_resolution = "2K";
_globject_settexture(mostCurrent._obj_mars,"earth2k.jpg");
 };
// The photo is hidden in Earth view; going back to Mars shows it again if the flag is still set.
mostCurrent._imvphoto.SetVisibleAnimated(500,anywheresoftware.b4a.keywords.Common.False);
 }else {
try {
_currentmap = "mars8k.jpg";
_map_resolution = "8K";
_globject_settexture(mostCurrent._obj_mars,"mars8k.jpg");
 } 
       catch (Exception e) {
			processBA.setLastException(e);
_currentmap = "mars4k.jpg";
_map_resolution = "4K";
_globject_settexture(mostCurrent._obj_mars,"mars4k.jpg");
 };
mostCurrent._imvphoto.SetVisibleAnimated(500,_landmark_photo);
 };
_locked = anywheresoftware.b4a.keywords.Common.True;
_globetimer_tick();
mostCurrent._btn_lock.setVisible(anywheresoftware.b4a.keywords.Common.Not(_earth));
_coords();
 break; }
case 2: {
// The photo needs a locked landmark in Mars view; otherwise the user gets a hint and nothing
// changes.
if (anywheresoftware.b4a.keywords.Common.Not(_locked) || _earth) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Please change to Mars view and select a landmark."),anywheresoftware.b4a.keywords.Common.False);
return "";};
_landmark_photo = anywheresoftware.b4a.keywords.Common.Not(_landmark_photo);
if (_landmark_photo) { 
mostCurrent._imvphoto.SetBackgroundImageNew((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"marslandmarks/"+mostCurrent._cursor.GetString("image")).getObject()));
mostCurrent._imvphoto.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.FILL);
 };
mostCurrent._imvphoto.SetVisibleAnimated(500,_landmark_photo);
 break; }
case 3: {
// Turns the lighting branch in _glsv_draw on or off.
_showphase = anywheresoftware.b4a.keywords.Common.Not(_showphase);
mostCurrent._glsv.RequestRender();
 break; }
case 4: {
_marsephems();
 break; }
case 5: {
_about();
 break; }
}
;
return "";
}
/**
 * Turns a _roty value back into a signed meridian label. With _xoffset 130 and _roty 180, the
 * default branch gives _ang(-50) = 310, which drops to -50 and shows "50.00°W". With _roty 380,
 * the default branch gives _ang(-250) = 110, shown as "110.00°E". The _west_lon branch gives -250
 * % 360 = -250, shown as "250.00°W".
 */
public static String  _meridian(float _n) throws Exception{
double _nn = 0;
String _s = "";
if (_west_lon) { 
_nn = (_xoffset-_n)%360;
 }else {
_nn = _ang(_xoffset-_n);
 };
if (_nn>180) { 
_nn = _nn-360;};
if (_nn<0) { 
_s = "W";}
else {
_s = "E";};
return (anywheresoftware.b4a.keywords.Common.NumberFormat2(anywheresoftware.b4a.keywords.Common.Abs(_nn),1,2,2,anywheresoftware.b4a.keywords.Common.False)+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(176))+_s);
}
/**
 * Rotates the globe by touch, but only while it is unlocked. Both timers stop during a drag so
 * their ticks do not overwrite the rotation. A move adds the finger offset divided by 10 degrees,
 * so 50 px to the right adds 5 to _roty, and latitude is held within ±89.99. On release the
 * rotation becomes the new site, the Mars time zone is set, and the timers restart.
 */
public static String  _panglsv_touch(int _action,float _x,float _y) throws Exception{
// the globe only moves freely when unlocked from a landmark
if (_locked) { 
return "";};
_marstimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_globetimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
switch (BA.switchObjectToInt(_action,(Object)(mostCurrent._activity.ACTION_DOWN),(Object)(mostCurrent._activity.ACTION_MOVE),(Object)(mostCurrent._activity.ACTION_UP))) {
case 0: {
// The title shows "Free Move" while the globe is moved by hand.
_last_landmark = "Free Move";
_lastx = _x;
_lasty = _y;
 break; }
case 1: {
_roty = (float) (_roty+((_x-_lastx)/(double)10));
_rotx = (float) (_rotx+((_y-_lasty)/(double)10));
if (_rotx>90) { 
_rotx = 89.99f;};
if (_rotx<-90) { 
_rotx = -89.99f;};
_lastx = _x;
_lasty = _y;
_coords();
 break; }
case 2: {
_lat = _rotx;
// _roty 180 gives a longitude of _ang(180 - 130) = 50.
_lon = _ang(_roty-_xoffset);
// Longitude 50 gives 24 - floor(57.5 / 15) = 24 - 3 = 21; longitude 0 gives 24.
mostCurrent._ma.TimeZoneMars = (int) (24-anywheresoftware.b4a.keywords.Common.Floor(((_lon+7.5)/(double)15)));
mostCurrent._ma.setLatitudeValue(_lat);
mostCurrent._ma.setLongitudeValue(_lon);
_marstimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_marstimer_tick();
_globetimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_globetimer_tick();
 break; }
}
;
mostCurrent._glsv.RequestRender();
return "";
}
/**
 * Opens a cursor over all landmarks sorted by feature name and fills _loclist with the names in
 * the same order, so a list index equals a cursor row. The cursor stays open until _activity_pause
 * closes it.
 */
public static String  _populatelocations() throws Exception{
int _rec = 0;
mostCurrent._loclist.Initialize();
mostCurrent._cursor = (anywheresoftware.b4a.sql.SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), _sql1.ExecQuery("SELECT * FROM landmarks ORDER BY feature ASC"));
for (_rec = 0; _rec < mostCurrent._cursor.getRowCount(); _rec++) {
mostCurrent._cursor.setPosition(_rec);
mostCurrent._loclist.Add((Object)(mostCurrent._cursor.GetString("feature")));
}
return "";
}
/**
 * The flag limits _process_globals to once per process; a checked exception from it is rethrown as
 * a RuntimeException.
 */
public static void initializeProcessGlobals() {
    if (processGlobalsRun == false) {
	    processGlobalsRun = true;
		try {
		    _process_globals();
        } catch (Exception e) {
			throw new RuntimeException(e);
		}
    }
}
/**
 * Sets the app information strings, creates the timers and the SQL object, and zeroes the site
 * fields before settings are loaded; all of these persist across activity instances.
 */
public static String  _process_globals() throws Exception{
_app_name = "Martian Time";
_app_vers = "1.00";
_app_mail = "support@martiantime.example";
_app_make = "Example Studio";
_app_wurl = "https://www.martiantime.example/app/";
_marstimer = new anywheresoftware.b4a.objects.Timer();
_globetimer = new anywheresoftware.b4a.objects.Timer();
_local_lat = 0;
_local_lon = 0;
_local_zt = 0;
_lat = 0;
_lon = 0;
_sql1 = new anywheresoftware.b4a.sql.SQL();
_mars_oblateness = 0.0064763;
return "";
}
/**
 * Overwrites marstime.ini, since append is false. _getsettings reads only the first seven lines.
 */
public static String  _savesettings() throws Exception{
anywheresoftware.b4a.objects.streams.File.TextWriterWrapper _tw = null;
_tw = new anywheresoftware.b4a.objects.streams.File.TextWriterWrapper();
_tw.Initialize((java.io.OutputStream)(anywheresoftware.b4a.keywords.Common.File.OpenOutput(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"marstime.ini",anywheresoftware.b4a.keywords.Common.False).getObject()));
// one value per line, in the order read by _getsettings
_tw.WriteLine(BA.NumberToString(_last_sel));
_tw.WriteLine(_last_landmark);
_tw.WriteLine(BA.NumberToString(_lat));
_tw.WriteLine(BA.NumberToString(_lon));
_tw.WriteLine(BA.NumberToString(_distz));
_tw.WriteLine(BA.ObjectToString(_showphase));
_tw.WriteLine(BA.NumberToString(_tdef));
// spare lines
_tw.WriteLine("0");
_tw.WriteLine("0");
_tw.WriteLine("0");
_tw.WriteLine("0");
_tw.WriteLine("0");
_tw.WriteLine("0");
// Flushes before closing so every line reaches the file.
_tw.Flush();
_tw.Close();
return "";
}
/**
 * Shows the AMT value and the Mars time zone with its sign, for example "(TZ +3)".
 */
public static String  _showamt() throws Exception{
mostCurrent._labamt.setText(BA.ObjectToCharSequence("AMT "+mostCurrent._ma.Hours2HHMMSS(mostCurrent._ma.MARS_AMT)+"  (TZ "+_sign(mostCurrent._ma.GetTimeZoneMars())+")"));
return "";
}
/**
 * 3 gives "+3", 0 gives "0", and -2 gives "-2".
 */
public static String  _sign(int _n) throws Exception{
// positive numbers get an explicit plus sign
if (_n>0) { 
return "+"+BA.NumberToString(_n);}
else {
return BA.NumberToString(_n);}
}
/**
 * A model with its GL texture state. The counts set the layout of the flat arrays: numQuads*4
 * vertices, then numTris*3. texture[0] is the GL id, 0 meaning none. ready false makes the next
 * draw upload the texture first. Initialize must run before load or draw, because it creates the
 * arrays and the texture slot.
 */
public static class _globject{
public boolean IsInitialized;
public boolean ready;
public String texname;
public boolean filteredtexture;
public int[] texture;
public int numQuads;
public int numTris;
public float[] verts;
public float[] uvs;
public float[] normals;
public void Initialize() {
IsInitialized = true;
ready = false;
texname = "";
filteredtexture = anywheresoftware.b4a.keywords.Common.False;
texture = new int[1];
numQuads = 0;
numTris = 0;
verts = new float[0];
uvs = new float[0];
normals = new float[0];
}
/**
 * Uses the runtime's text form of the type's fields.
 */
@Override
 public String toString() {
  return BA.TypeToString(this, false);
}}
}
