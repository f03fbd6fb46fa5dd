// Stand-in for the missing runtime library (anywheresoftware.b4a), written from this project's callers.
package anywheresoftware.b4a;

/** An activity whose options menu is built from the items the program adds. */
public interface B4AActivity {
	void addMenuItem(B4AMenuItem item);
}
