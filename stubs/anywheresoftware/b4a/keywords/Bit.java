// Stand-in for the missing runtime library (anywheresoftware.b4a), written from this project's callers.
package anywheresoftware.b4a.keywords;

/** Bitwise operations. */
public class Bit {
	public static int Or(int n1, int n2) {
		return n1 | n2;
	}
}
