/*
 * Tests main's globe by standing in for the GL thread. It calls the surface's renderer callbacks
 * directly with a proxy GL10 that records every call, and a GLUtils shadow keeps each uploaded
 * bitmap. draw() clears both records before one onDrawFrame, so the query helpers below see
 * exactly one frame. The tests change state through menus, buttons, touches and looper idling.
 * They then check the recorded rotations, normal, light, textures and zoom against figures worked
 * out on their own with MarsAssist and AstroAssist.
 */
package rensavo.space_martiantime;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import java.lang.reflect.Proxy;
import java.nio.FloatBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import anywheresoftware.b4a.keywords.DateTime;
import zentario.com.astro_assist.AstroAssist;
import zentario.com_mars_assist.MarsAssist;

/** The globe, with the test playing the GL thread: main's renderer draws into a recording GL10. */
@Config(shadows = GlobeTest.Textures.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GlobeTest extends MainTestBase {
	/** GLUtils.texImage2D is native, a silent no-op under Robolectric: this keeps the bitmaps GL is given. */
	@Implements(GLUtils.class)
	public static class Textures {
		/**
		 * Static because shadow methods are static; draw() empties it, so it holds only the
		 * current frame's uploads.
		 */
		static final List<Bitmap> loaded = new ArrayList<>();

		@Implementation
		protected static void texImage2D(int target, int level, Bitmap bitmap, int border) {
			loaded.add(bitmap);
		}
	}

	/**
	 * Degrees per radian, about 57.2958: a value in radians times R is in degrees.
	 */
	static final double R = 180 / Math.PI;
	final List<Object[]> calls = new ArrayList<>();
	int textures;
	/** Records {name, args...}; glGenTextures hands out ids 1, 2, ... */
	final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, (p, m, a) -> {
		if (m.getName().equals("glGenTextures"))
			((int[]) a[1])[(int) a[2]] = ++textures;
		List<Object> c = new ArrayList<>(List.of(m.getName()));
		// a is null for methods with no arguments, such as glLoadIdentity.
		for (Object o : a == null ? new Object[0] : a)
			c.add(o instanceof float[] ? ((float[]) o).clone() : o instanceof int[] ? ((int[]) o).clone() : o);
		calls.add(c.toArray());
		Class<?> r = m.getReturnType();
		return r == int.class ? (Object) 0 : r == boolean.class ? (Object) false : null;
	});

	void draw() {
		calls.clear();
		Textures.loaded.clear();
		// The calls go straight to the renderer on the test thread, so the recording is finished
		// when this returns.
		app._glsv.onDrawFrame(gl);
	}

	List<Object[]> named(String name) {
		return calls.stream().filter(c -> c[0].equals(name)).collect(Collectors.toList());
	}

	boolean has(Object... call) {
		// deepEquals compares int[] arguments by content, so has("glDeleteTextures", 1, new int[]
		// {1}, 0) matches a copied array.
		return calls.stream().anyMatch(c -> Arrays.deepEquals(c, call));
	}

	/** The angle of the frame's glRotatef about axis 1 (x), 2 (y) or 3 (z). */
	float rot(int axis) {
		// A record is {name, angle, x, y, z}, so for axis 2 the filter tests c[3], the y
		// component. get() fails the test if the frame has no such rotation.
		return (float) named("glRotatef").stream().filter(c -> (float) c[1 + axis] == 1).findFirst().get()[1];
	}

	float[] lightPosition() {
		// A glLightfv record is {name, light, pname, params, offset}, so c[2] is the pname and
		// c[3] the array.
		return (float[]) named("glLightfv").stream().filter(c -> (int) c[2] == GL10.GL_POSITION).findFirst().get()[3];
	}

	float zoom() {
		draw();
		// Reads the first glTranslatef's z, c[3], and negates it, so glTranslatef(0, 0, -20) gives
		// a zoom of 20.
		return -(float) named("glTranslatef").get(0)[3];
	}

	void touch(int action, float x, float y) {
		MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
		// Touches go to the pan view laid over the globe, not to the GL surface.
		app._panglsv.getObject().dispatchTouchEvent(e);
		e.recycle();
	}

	boolean sameImage(String asset) throws Exception {
		// Requires exactly one upload in the frame, pixel-equal to the decoded asset.
		return Textures.loaded.size() == 1 && Textures.loaded.get(0).sameAs(BitmapFactory.decodeStream(app.getAssets().open(asset)));
	}

	static void assertAngle(double expected, double actual) {
		// Wraps the difference into [-180, 180) before comparing. For expected 10 and actual 370:
		// d = 540, 540 - 360·1 = 180, and 180 - 180 = 0, so the check passes.
		double d = actual - expected + 180;
		assertEquals(0, d - 360 * Math.floor(d / 360) - 180, 0.01);
	}

	@Test
	public void drawsEveryFaceAsAStripInAPerspectiveWithOneTexture() {
		start();
		View v = app._glsv.getObject();
		int w = v.getWidth(), h = v.getHeight();
		app._glsv.onSurfaceCreated(gl, null);
		app._glsv.onSurfaceChanged(gl, w, h);
		assertTrue(has("glEnable", GL10.GL_DEPTH_TEST) && has("glEnable", GL10.GL_CULL_FACE));
		assertTrue(has("glCullFace", GL10.GL_BACK) && has("glFrontFace", GL10.GL_CCW) && has("glViewport", 0, 0, w, h));
		// GLU sets top = zNear·tan(fovy/2). With zNear 0.5 and fovy 5°, top is 0.5·tan(2.5°),
		// about 0.02183, and left and right are scaled by w/h.
		float top = 0.5f * (float) Math.tan(Math.toRadians(5 / 2.0));
		Object[] frustum = named("glFrustumf").get(0);
		float[] args = {(float) frustum[1], (float) frustum[2], (float) frustum[3], (float) frustum[4], (float) frustum[5], (float) frustum[6]};
		assertArrayEquals(new float[] {-top * w / h, top * w / h, -top, top, 0.5f, 100}, args, 1e-6f);
		draw();
		List<Object[]> faces = named("glDrawArrays");
		// 96 four-vertex strips, then 32 three-vertex ones, drawn from one array.
		assertEquals(96 + 32, faces.size());
		// first advances after each check, by 4 through the 96th strip and by 3 after that. So
		// strip 97 starts at 384 and the last at 384 + 31·3 = 477.
		for (int i = 0, first = 0; i < faces.size(); first += i++ < 96 ? 4 : 3)
			assertArrayEquals(new Object[] {"glDrawArrays", GL10.GL_TRIANGLE_STRIP, first, i < 96 ? 4 : 3}, faces.get(i));
		assertEquals(1, named("glGenTextures").size());
		assertTrue(named("glBindTexture").stream().allMatch(c -> (int) c[2] == 1));
		draw();
		// On the second frame the texture is only bound again: no new name and no upload.
		assertTrue(named("glGenTextures").isEmpty() && Textures.loaded.isEmpty() && has("glBindTexture", GL10.GL_TEXTURE_2D, 1));
		menu("Earth/Mars");
		draw();
		assertEquals(1, named("glGenTextures").size());
		// Switching planets deletes name 1, generates name 2 and uploads one bitmap in the same
		// frame.
		assertTrue(has("glDeleteTextures", 1, new int[] {1}, 0) && Textures.loaded.size() == 1);
		assertTrue(named("glBindTexture").stream().allMatch(c -> (int) c[2] == 2));
	}

	@Test
	public void globeTimerTurnsTheGlobeAndTheLightEveryMinute() throws Exception {
		// the site is the sub-Earth point, which moves with time
		Files.write(Paths.get(RuntimeEnvironment.getApplication().getFilesDir().getPath(), "marstime.ini"),
				"0\n(Sub-Earth Point)\n0\n0\n20\ntrue\n0\n".getBytes());
		start();
		// One minute of looper time, enough for the minute timer to fire before the frame is
		// drawn.
		idle(60000);
		draw();
		MarsAssist ma = new MarsAssist();
		ma.Initialize(0, 0);
		long now = DateTime.getNow();
		ma.MartianTime(now);
		double[] e = ma.MarsEphems();
		assertAngle(130 + e[16] * R, rot(2));
		assertEquals(e[17] * R, rot(1), 0.01);
		Object[] normal = named("glNormal3f").get(0);
		// The frame sets one current normal. atan2(x, z) gives its angle around the y axis, and
		// acos(y) its angle from +y.
		double x = (float) normal[1], y = (float) normal[2], z = (float) normal[3];
		assertAngle(50 - ma.MARS_SUN_LON, Math.atan2(x, z) * R);
		assertEquals(ma.MARS_SUN_LAT + 90, Math.acos(y) * R, 0.01);

		menu("Earth/Mars");
		idle(60000);
		draw();
		now = DateTime.getNow();
		double[] earth = ma.EarthEphem(now);
		// 130 less the sub-Mars longitude on Earth: Mars's right ascension seen from Earth less sidereal time
		assertAngle(130 - (earth[0] + 180 - ma.SiderealTime0(now) * R), rot(2));
		// Earth's x rotation is compared with the negated ephemeris entry, unlike the Mars view.
		assertEquals(-earth[1], rot(1), 0.01);
		AstroAssist ast = new AstroAssist();
		ast.Initialize(26.178, 127.819, 0, 0);
		assertEquals(ast.SunDE(now) * R + 90, Math.acos((float) named("glNormal3f").get(0)[2]) * R, 0.01);
	}

	@Test
	public void earthMarsSwitchesMapTitleLockAndPhoto() throws Exception {
		start();
		View photo = app._imvphoto.getObject();
		menu("Image");
		idle(600);
		assertEquals(View.VISIBLE, photo.getVisibility());
		menu("Earth/Mars");
		idle(600);
		assertTrue(app.getTitle().toString().matches("Earth from Mars, .* \\(4K\\)"));
		assertFalse(app._btn_lock.getVisible());
		assertNotEquals(View.VISIBLE, photo.getVisibility());
		draw();
		assertTrue(sameImage("earth4k.jpg"));
		menu("Earth/Mars");
		assertTrue(app.getTitle().toString().matches("Gale Crater, .* \\(8K\\)"));
		assertTrue(app._btn_lock.getVisible());
		draw();
		assertTrue(sameImage("mars8k.jpg") && !sameImage("earth4k.jpg"));
	}

	/**
	 * GL's diffuse factor at each vertex of the frame: the current normal against the direction to LIGHT0.
	 * The light is placed and the vertices drawn under the same modelview, so this is worked in model space.
	 */
	double[] diffuse() {
		// No normal array is enabled (shadowLightsTheSunsSideOnly checks this), so the single
		// glNormal3f applies to every vertex.
		float[] p = lightPosition(), v = vertices();
		Object[] n = named("glNormal3f").get(0);
		double[] u = unit((float) n[1], (float) n[2], (float) n[3]);
		double[] d = new double[v.length / 3];
		for (int i = 0; i < d.length; i++) {
			float x = v[3 * i], y = v[3 * i + 1], z = v[3 * i + 2];
			// w = 0 is a directional light, one direction for all vertices. Otherwise the
			// direction runs from each vertex to the light.
			double[] l = p[3] == 0 ? unit(p[0], p[1], p[2]) : unit(p[0] - x, p[1] - y, p[2] - z);
			// Negative dot products are clamped to 0, as GL does for surfaces facing away from the
			// light.
			d[i] = Math.max(0, u[0] * l[0] + u[1] * l[1] + u[2] * l[2]);
		}
		return d;
	}

	/** The frame's vertices, x, y, z each, as handed to glVertexPointer. */
	float[] vertices() {
		// A record is {name, size, type, stride, buffer}. It is duplicated and rewound so reading
		// it moves neither the recorded buffer's position nor misses leading floats.
		FloatBuffer b = ((FloatBuffer) named("glVertexPointer").get(0)[4]).duplicate();
		b.rewind();
		float[] v = new float[b.remaining()];
		b.get(v);
		return v;
	}

	static double[] unit(double x, double y, double z) {
		// A zero vector gives NaN components.
		double r = Math.sqrt(x * x + y * y + z * z);
		return new double[] {x / r, y / r, z / r};
	}

	@Test
	public void shadowLightsTheSunsSideOnly() {
		start();
		draw();
		assertTrue(has("glEnable", GL10.GL_LIGHTING) && named("glNormalPointer").isEmpty());
		assertFalse(has("glEnableClientState", GL10.GL_NORMAL_ARRAY));
		double[] light = diffuse();
		// the sub-solar point on the model: the point that a site at that latitude and west longitude turns to the viewer
		MarsAssist ma = new MarsAssist();
		ma.Initialize(0, 0);
		ma.MartianTime(DateTime.getNow());
		// The longitude is negated with the 130° offset the rotation tests use, so the vector
		// lands where a turned site would face the viewer.
		double lat = ma.MARS_SUN_LAT / R, lon = -(130 + ma.MARS_SUN_LON) / R;
		// At lat 0 and lon 0 this is (0, 0, 1), the +z axis.
		double[] sun = {Math.cos(lat) * Math.sin(lon), Math.sin(lat), Math.cos(lat) * Math.cos(lon)};
		float[] v = vertices();
		int near = 0, far = 0;
		double[] cos = new double[light.length];
		for (int i = 0; i < cos.length; i++) {
			double[] u = unit(v[3 * i], v[3 * i + 1], v[3 * i + 2]);
			cos[i] = u[0] * sun[0] + u[1] * sun[1] + u[2] * sun[2];
			// near and far end as the indices of the largest and smallest cosine, the vertices
			// closest to and furthest from the sub-solar direction.
			near = cos[i] > cos[near] ? i : near;
			far = cos[i] < cos[far] ? i : far;
		}
		assertTrue(cos[near] > 0.9 && light[near] > 0.9);
		// The vertex furthest from the Sun gets no light at all.
		assertEquals(0, light[far], 0);
		menu("Shadow");
		draw();
		// With Shadow off, the diffuse factor is 1 at every vertex.
		assertTrue(Arrays.stream(diffuse()).allMatch(d -> Math.abs(d - 1) < 1e-6));
		menu("Shadow");
		draw();
		// Toggling Shadow back restores exactly the first frame's lighting.
		assertArrayEquals(light, diffuse(), 0);
	}

	@Test
	public void zoomButtonsStepJumpAndReset() {
		start();
		Button plus = app._btn_plus.getObject(), minus = app._btn_minus.getObject();
		assertFalse(app._btn_reset.getVisible());
		plus.performClick();
		// One step in from the starting distance of 20 gives 19.
		assertEquals(19, zoom(), 0);
		assertTrue(app._btn_reset.getVisible());
		plus.performLongClick();
		plus.performClick();
		assertEquals(2, zoom(), 0);
		minus.performLongClick();
		assertEquals(40, zoom(), 0);
		for (int i = 0; i < 11; i++)
			minus.performClick();
		// Eleven steps out from 40 end at 50, so the distance is held at 50.
		assertEquals(50, zoom(), 0);
		app._btn_reset.getObject().performClick();
		// Reset returns to 20 and hides itself again.
		assertEquals(20, zoom(), 0);
		assertFalse(app._btn_reset.getVisible());
	}

	@Test
	public void unlockedDragTurnsTheGlobeAndMovesTheSite() {
		start();
		String title = app.getTitle().toString();
		touch(MotionEvent.ACTION_DOWN, 50, 80);
		touch(MotionEvent.ACTION_MOVE, 550, 60);
		touch(MotionEvent.ACTION_UP, 550, 60);
		draw();
		// Before the lock button is pressed, the drag leaves the globe on the site: y is 130 plus
		// the site's 222.3° west longitude, and x is its latitude of -5.4.
		assertEquals(130 + 222.3f, rot(2), 1e-4);
		assertEquals(-5.4f, rot(1), 1e-4);
		assertEquals(title, app.getTitle().toString());

		app._btn_lock.getObject().performClick();
		assertFalse(app._btn_lock.getVisible());
		touch(MotionEvent.ACTION_DOWN, 50, 80);
		touch(MotionEvent.ACTION_MOVE, 550, 60);
		draw();
		// After the press, the drag turns the globe at 0.1° per pixel. Moving 500 px right adds 50
		// to y, and moving 20 px up adds -2 to x.
		assertEquals(130 + 222.3f + 50, rot(2), 1e-4);
		assertEquals(-5.4f - 2, rot(1), 1e-4);
		assertTrue(app.getTitle().toString().startsWith("Free Move, "));
		touch(MotionEvent.ACTION_MOVE, 550, 3000);
		draw();
		// A drag 2940 px down would pass the pole, so x is held at 89.99.
		assertEquals(89.99f, rot(1), 0);
		touch(MotionEvent.ACTION_MOVE, 550, -3000);
		touch(MotionEvent.ACTION_MOVE, 550, -2900);
		draw();
		// The clamp applies on each move: after being held at -89.99, a further 100 px down adds
		// 10, giving -79.99.
		assertEquals(-89.99f + 10, rot(1), 1e-4);
		touch(MotionEvent.ACTION_UP, 550, -2900);
		// Lifting the finger makes the turned position the site.
		assertEquals(-79.99, app._ma.getLatitudeValue(), 1e-4);
		assertEquals(222.3 + 50, app._ma.getLongitudeValue(), 1e-4);
		assertEquals(6, app._ma.GetTimeZoneMars());
		MarsAssist site = new MarsAssist();
		site.Initialize(-79.99, 272.3);
		assertEquals(site.Hours2HHMMSS(site.MartianTime(DateTime.getNow())), app._labtime.getText().toString());
		// 360 - 272.3 = 87.70, so the west longitude is shown as east.
		assertEquals("Free Move, LMST, 79.99°S | 87.70°E (8K)", app.getTitle().toString());
	}
}
