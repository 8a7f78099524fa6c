package beldenia.apps.wallpaperlibrary;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class MySqliteUtil {
	private static String TAG = "MST_RM_MySqliteUtil";

	/**
	 * Returns the stream of the first file in the zip, positioned at its content, or null when
	 * the archive holds no file.
	 */
	public static ZipInputStream getFileFromZip(InputStream zipFileStream) throws IOException {
		ZipInputStream zis = new ZipInputStream(zipFileStream);
		ZipEntry ze;
		while ((ze = zis.getNextEntry()) != null) {
			if (!ze.isDirectory()) {
				Log.w(TAG, "extracting file: '" + ze.getName() + "'...");
				return zis;
			}
		}
		zis.close();
		return null;
	}

	// Copies the whole stream and closes both ends
	public static void writeExtractedFileToDisk(InputStream in, OutputStream outs) throws IOException {
		try {
			byte[] buffer = new byte[1024];
			int length;
			while ((length = in.read(buffer)) > 0) {
				outs.write(buffer, 0, length);
			}
			outs.flush();
		} finally {
			outs.close();
			in.close();
		}
	}
}
