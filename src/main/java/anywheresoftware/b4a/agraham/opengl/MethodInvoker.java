/*
 * Wraps a reflective method call as a Runnable so it can run later, calling the method on the
 * wrapper's context with the stored arguments.
 */
package anywheresoftware.b4a.agraham.opengl;

import java.lang.reflect.Method;

class MethodInvoker implements Runnable {
	private final Method method;
	private final Object[] params;
	final GLWrapper.GLSurfaceViewWrapper wrapper;
	
	MethodInvoker(GLWrapper.GLSurfaceViewWrapper wrapper, Method method, Object[] params) {
		this.wrapper = wrapper;
		this.method = method;
		this.params = params;
	}
	@Override
	public void run() {
		try {
			method.invoke(wrapper.ba.context, params);
		} catch (Exception e) {
			// The exception is kept in the wrapper's field instead of being thrown out of run.
			wrapper.e = e;
		}
	}
}
