// Stand-in for the missing runtime library (anywheresoftware.b4a), written from this project's callers.
package anywheresoftware.b4a.objects.streams;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

/** Files: the app's assets (read only) and its internal folder. */
public class File {
	private static final String ASSETS = "AssetsDir";

	public static String getDirAssets() {
		return ASSETS;
	}

	public static String getDirInternal() {
		return BA.applicationContext.getFilesDir().toString();
	}

	public static class InputStreamWrapper extends AbsObjectWrapper<InputStream> {
	}

	public static class OutputStreamWrapper extends AbsObjectWrapper<OutputStream> {
	}

	public static InputStreamWrapper OpenInput(String dir, String fileName) throws IOException {
		InputStreamWrapper w = new InputStreamWrapper();
		w.setObject(dir.equals(ASSETS) ? BA.applicationContext.getAssets().open(fileName)
				: new FileInputStream(new java.io.File(dir, fileName)));
		return w;
	}

	public static OutputStreamWrapper OpenOutput(String dir, String fileName, boolean append) throws IOException {
		OutputStreamWrapper w = new OutputStreamWrapper();
		w.setObject(new FileOutputStream(new java.io.File(dir, fileName), append));
		return w;
	}

	public static void Copy(String dirSource, String fileSource, String dirTarget, String fileTarget)
			throws IOException {
		try (InputStream in = OpenInput(dirSource, fileSource).getObject();
				OutputStream out = OpenOutput(dirTarget, fileTarget, false).getObject()) {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;)
				out.write(buffer, 0, n);
		}
	}

	/** Reads the file's lines into a list. */
	public static List ReadList(String dir, String fileName) throws IOException {
		List list = new List();
		list.Initialize();
		TextReaderWrapper tr = new TextReaderWrapper();
		tr.Initialize(OpenInput(dir, fileName).getObject());
		for (String line; (line = tr.ReadLine()) != null;)
			list.Add(line);
		tr.Close();
		return list;
	}

	public static class TextReaderWrapper extends AbsObjectWrapper<BufferedReader> {
		public void Initialize(InputStream in) {
			setObject(new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)));
		}

		/** The next line, or null at the end. */
		public String ReadLine() throws IOException {
			return getObject().readLine();
		}

		public void Close() throws IOException {
			getObject().close();
		}
	}

	public static class TextWriterWrapper extends AbsObjectWrapper<BufferedWriter> {
		public void Initialize(OutputStream out) {
			setObject(new BufferedWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8)));
		}

		public void WriteLine(String text) throws IOException {
			getObject().write(text);
			getObject().write("\n");
		}

		public void Flush() throws IOException {
			getObject().flush();
		}

		public void Close() throws IOException {
			getObject().close();
		}
	}
}
