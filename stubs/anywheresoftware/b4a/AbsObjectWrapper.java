// Stand-in for the missing runtime library (anywheresoftware.b4a), written from this project's callers.
package anywheresoftware.b4a;

/** Wraps one object of the Android API. */
public abstract class AbsObjectWrapper<T> {
	private T object;

	public T getObject() {
		if (object == null)
			throw new RuntimeException("Object should first be initialized (" + getClass().getSimpleName() + ").");
		return object;
	}

	@SuppressWarnings("unchecked")
	public void setObject(Object object) {
		this.object = (T) object;
	}

	public boolean IsInitialized() {
		return object != null;
	}

	public static <W extends AbsObjectWrapper<?>> W ConvertToWrapper(W wrapper, Object object) {
		wrapper.setObject(object);
		return wrapper;
	}
}
