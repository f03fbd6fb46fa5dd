// Stand-in for the missing runtime library (anywheresoftware.b4a), written from this project's callers.
package anywheresoftware.b4a.keywords;

import anywheresoftware.b4a.AbsObjectWrapper;

/** A StringBuilder whose Append can be chained. */
public class StringBuilderWrapper extends AbsObjectWrapper<StringBuilder> {
	public void Initialize() {
		setObject(new StringBuilder());
	}

	public StringBuilderWrapper Append(String text) {
		getObject().append(text);
		return this;
	}

	public String ToString() {
		return getObject().toString();
	}
}
