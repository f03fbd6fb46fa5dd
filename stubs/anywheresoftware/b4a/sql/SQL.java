// Stand-in for the missing runtime library (anywheresoftware.b4a), written from this project's callers.
package anywheresoftware.b4a.sql;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import anywheresoftware.b4a.AbsObjectWrapper;

/** An SQLite database. */
public class SQL extends AbsObjectWrapper<SQLiteDatabase> {
	public void Initialize(String dir, String fileName, boolean createIfNecessary) {
		setObject(SQLiteDatabase.openDatabase(new java.io.File(dir, fileName).getPath(), null,
				createIfNecessary ? SQLiteDatabase.CREATE_IF_NECESSARY : SQLiteDatabase.OPEN_READWRITE));
	}

	public Cursor ExecQuery(String query) {
		return getObject().rawQuery(query, null);
	}

	/** A query's rows, read by column name at the current position. */
	public static class CursorWrapper extends AbsObjectWrapper<Cursor> {
		public int getRowCount() {
			return getObject().getCount();
		}

		public void setPosition(int position) {
			getObject().moveToPosition(position);
		}

		public String GetString(String column) {
			return getObject().getString(getObject().getColumnIndexOrThrow(column));
		}

		public double GetDouble(String column) {
			return getObject().getDouble(getObject().getColumnIndexOrThrow(column));
		}

		public void Close() {
			getObject().close();
		}
	}
}
