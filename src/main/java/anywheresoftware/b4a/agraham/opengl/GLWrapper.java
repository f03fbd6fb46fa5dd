// The project's own GL wrapper: the members of OpenGL ES 1.0 that main calls, and the surface view
// that raises main's GL subs.
package anywheresoftware.b4a.agraham.opengl;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.opengl.GLUtils;
import android.util.Log;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/** Wraps the GL10 a renderer callback is given. Float arrays go to GL as direct, native-order buffers. */
public class GLWrapper {
	/**
	 * Each constant has the value of the GL10 field of the same name, so the calling code can pass
	 * GL enums through this class alone.
	 */
	public static final int GL_AMBIENT = GL10.GL_AMBIENT;
	public static final int GL_BACK = GL10.GL_BACK;
	public static final int GL_BLEND = GL10.GL_BLEND;
	public static final int GL_CCW = GL10.GL_CCW;
	public static final int GL_COLOR_BUFFER_BIT = GL10.GL_COLOR_BUFFER_BIT;
	public static final int GL_CULL_FACE = GL10.GL_CULL_FACE;
	public static final int GL_DEPTH_BUFFER_BIT = GL10.GL_DEPTH_BUFFER_BIT;
	public static final int GL_DEPTH_TEST = GL10.GL_DEPTH_TEST;
	public static final int GL_DIFFUSE = GL10.GL_DIFFUSE;
	public static final int GL_LEQUAL = GL10.GL_LEQUAL;
	public static final int GL_LIGHT0 = GL10.GL_LIGHT0;
	public static final int GL_LIGHTING = GL10.GL_LIGHTING;
	public static final int GL_LINEAR = GL10.GL_LINEAR;
	public static final int GL_MODELVIEW = GL10.GL_MODELVIEW;
	public static final int GL_NEAREST = GL10.GL_NEAREST;
	public static final int GL_NICEST = GL10.GL_NICEST;
	public static final int GL_NORMALIZE = GL10.GL_NORMALIZE;
	public static final int GL_NORMAL_ARRAY = GL10.GL_NORMAL_ARRAY;
	public static final int GL_PERSPECTIVE_CORRECTION_HINT = GL10.GL_PERSPECTIVE_CORRECTION_HINT;
	public static final int GL_POSITION = GL10.GL_POSITION;
	public static final int GL_PROJECTION = GL10.GL_PROJECTION;
	public static final int GL_RESCALE_NORMAL = GL10.GL_RESCALE_NORMAL;
	public static final int GL_TEXTURE_2D = GL10.GL_TEXTURE_2D;
	public static final int GL_TEXTURE_COORD_ARRAY = GL10.GL_TEXTURE_COORD_ARRAY;
	public static final int GL_TEXTURE_MAG_FILTER = GL10.GL_TEXTURE_MAG_FILTER;
	public static final int GL_TEXTURE_MIN_FILTER = GL10.GL_TEXTURE_MIN_FILTER;
	public static final int GL_TRIANGLE_STRIP = GL10.GL_TRIANGLE_STRIP;
	public static final int GL_VERTEX_ARRAY = GL10.GL_VERTEX_ARRAY;

	/**
	 * The GL10 of the one renderer callback that built this wrapper; GLSurfaceViewWrapper makes a
	 * new wrapper in every callback.
	 */
	private final GL10 gl;
	// GL reads array pointers at draw time, so the buffers stay referenced until this wrapper goes.
	private FloatBuffer vertexBuffer, texCoordBuffer, normalBuffer;

	public GLWrapper(GL10 gl) {
		this.gl = gl;
	}

	private static FloatBuffer toBuffer(float[] values) {
		// Four bytes per float, so 9 floats take 36 bytes. The GL10 pointer calls need a direct
		// buffer in native byte order.
		FloatBuffer b = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		b.put(values);
		// put leaves the position at the end, and GL reads from the current position, so it is
		// rewound to 0 before GL sees it.
		b.position(0);
		return b;
	}

	public void glEnableClientState(int array) {
		gl.glEnableClientState(array);
	}

	public void glDisableClientState(int array) {
		gl.glDisableClientState(array);
	}

	public void glVertexPointerf(int size, float[] vertices) {
		// Each call replaces the held buffer, so only the latest vertex array stays referenced.
		// Stride 0 means the floats are tightly packed, size per vertex.
		vertexBuffer = toBuffer(vertices);
		gl.glVertexPointer(size, GL10.GL_FLOAT, 0, vertexBuffer);
	}

	public void glTexCoordPointerf(int size, int stride, float[] coords) {
		// Unlike the vertex form, the stride is passed through, so the coordinates may be
		// interleaved with other data.
		texCoordBuffer = toBuffer(coords);
		gl.glTexCoordPointer(size, GL10.GL_FLOAT, stride, texCoordBuffer);
	}

	public void glNormalPointerf(int stride, float[] normals) {
		normalBuffer = toBuffer(normals);
		gl.glNormalPointer(GL10.GL_FLOAT, stride, normalBuffer);
	}

	public void glEnable(int cap) {
		gl.glEnable(cap);
	}

	public void glBindTexture(int target, int texture) {
		gl.glBindTexture(target, texture);
	}

	public void glDrawArrays(int mode, int first, int count) {
		gl.glDrawArrays(mode, first, count);
	}

	public void glGenTextures(int n, int[] textures, int offset) {
		// GL writes n new texture names into textures, starting at offset.
		gl.glGenTextures(n, textures, offset);
	}

	public void glDeleteTextures(int n, int[] textures, int offset) {
		gl.glDeleteTextures(n, textures, offset);
	}

	/** GL10 has only the float form; the int parameter is passed as a float. */
	public void glTexParameteri(int target, int pname, int param) {
		// A float holds every int up to 16,777,216 exactly, so small enum values such as filter
		// modes pass unchanged.
		gl.glTexParameterf(target, pname, (float) param);
	}

	/** Loads the bitmap into the bound texture. */
	public void glTexImage2D(int target, int level, Bitmap bitmap, int border) {
		// GLUtils acts on the GL context current on the calling thread rather than through gl, so
		// this only works inside a renderer callback.
		GLUtils.texImage2D(target, level, bitmap, border);
	}

	public void glClearColor(float red, float green, float blue, float alpha) {
		gl.glClearColor(red, green, blue, alpha);
	}

	public void glClear(int mask) {
		gl.glClear(mask);
	}

	public void glClearDepthf(float depth) {
		gl.glClearDepthf(depth);
	}

	public void glLoadIdentity() {
		gl.glLoadIdentity();
	}

	public void glScalef(float x, float y, float z) {
		gl.glScalef(x, y, z);
	}

	public void glTranslatef(float x, float y, float z) {
		gl.glTranslatef(x, y, z);
	}

	public void glRotatef(float angle, float x, float y, float z) {
		gl.glRotatef(angle, x, y, z);
	}

	public void glLightfv(int light, int pname, float[] params, int offset) {
		gl.glLightfv(light, pname, params, offset);
	}

	public void glNormal3f(float nx, float ny, float nz) {
		gl.glNormal3f(nx, ny, nz);
	}

	public void glViewport(int x, int y, int width, int height) {
		gl.glViewport(x, y, width, height);
	}

	public void glMatrixMode(int mode) {
		gl.glMatrixMode(mode);
	}

	public void gluPerspective(float fovy, float aspect, float zNear, float zFar) {
		// GLU multiplies the current matrix by a frustum it passes to gl.glFrustumf, so this
		// belongs after glMatrixMode(GL_PROJECTION) and glLoadIdentity.
		GLU.gluPerspective(gl, fovy, aspect, zNear, zFar);
	}

	public void glDepthFunc(int func) {
		gl.glDepthFunc(func);
	}

	public void glHint(int target, int mode) {
		gl.glHint(target, mode);
	}

	public void glFrontFace(int mode) {
		gl.glFrontFace(mode);
	}

	public void glCullFace(int mode) {
		gl.glCullFace(mode);
	}

	/**
	 * A GLSurfaceView that is its own renderer. Each renderer callback raises the sub
	 * event_surfacecreated(gl), event_surfacechanged(gl, width, height) or event_draw(gl) on the
	 * GL thread, where the sub exists.
	 */
	public static class GLSurfaceViewWrapper extends AbsObjectWrapper<GLSurfaceView> implements GLSurfaceView.Renderer {
		/**
		 * Gives raise its lookup of the app's subs, through sharedProcessBA.htSubs.
		 */
		BA ba;
		/** Set by MethodInvoker when a sub fails. */
		volatile Exception e;
		private String eventName;

		/** mode: 0 renders when asked (RequestRender), 1 continuously. */
		public void Initialize(BA ba, int mode, String eventName) {
			// The name is lowercased once here, and raise appends lowercase suffixes. For example
			// "GLSV" leads to the lookup key "glsv_draw".
			this.ba = ba;
			this.eventName = eventName.toLowerCase(BA.cul);
			GLSurfaceView view = new GLSurfaceView(ba.context);
			// GLSurfaceView starts its rendering thread in setRenderer, and setRenderMode only
			// works after that, so these two calls must stay in this order.
			view.setRenderer(this);
			view.setRenderMode(mode);
			setObject(view);
		}

		public void Resume() {
			// Forwards the host's resume to the view, which resumes its rendering thread.
			getObject().onResume();
		}

		public void RequestRender() {
			// In mode 0 this queues one onDrawFrame; in mode 1 frames already come continuously.
			getObject().requestRender();
		}

		/**
		 * Each callback hands the sub a fresh GLWrapper around the GL10 it receives, as the sub's
		 * first argument.
		 */
		@Override
		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			raise("_surfacecreated", new GLWrapper(gl));
		}

		@Override
		public void onSurfaceChanged(GL10 gl, int width, int height) {
			// The sub receives the new surface size in pixels as its second and third arguments.
			raise("_surfacechanged", new GLWrapper(gl), width, height);
		}

		@Override
		public void onDrawFrame(GL10 gl) {
			raise("_draw", new GLWrapper(gl));
		}

		/** Runs the sub on this (GL) thread; a failure is logged and rethrown. */
		private void raise(String suffix, Object... params) {
			Method method = ba.sharedProcessBA.htSubs.get(eventName + suffix);
			// A missing sub is skipped, so each of the three subs is optional.
			if (method == null)
				return;
			// run() is a direct call, so the sub runs to its end on this GL thread before e is
			// read below.
			new MethodInvoker(this, method, params).run();
			Exception ex = e;
			if (ex == null)
				return;
			// e is cleared before rethrowing, so the next callback does not report the same
			// failure again.
			e = null;
			// An InvocationTargetException only wraps the failure, so its cause is logged and
			// rethrown, keeping the sub's own error.
			Throwable cause = ex instanceof InvocationTargetException && ex.getCause() != null ? ex.getCause() : ex;
			Log.e("GLWrapper", "Error in sub " + eventName + suffix, cause);
			throw new RuntimeException(cause);
		}
	}
}
