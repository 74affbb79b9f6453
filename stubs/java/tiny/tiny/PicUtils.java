/*
 * Stand-in for the Tiny library's PicUtils (package renamed to tiny.tiny): the file path of a picked
 * picture's Uri. A file Uri gives its path; a content Uri the file the media store or documents
 * provider names, else a copy of its bytes in the app's cache folder.
 */
package tiny.tiny;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PicUtils {

	private static PicUtils instance;

	public static synchronized PicUtils getInstance() {
		if (instance == null) {
			instance = new PicUtils();
		}
		return instance;
	}

	public static String getImageAbsolutePath(Context context, Uri uri) {
		if (context == null || uri == null) {
			return null;
		}
		String scheme = uri.getScheme();
		if (scheme == null) {
			return uri.toString();
		}
		if ("file".equalsIgnoreCase(scheme)) {
			return uri.getPath();
		}
		if (!"content".equalsIgnoreCase(scheme)) {
			return null;
		}
		String path = null;
		if (DocumentsContract.isDocumentUri(context, uri)) {
			String id = DocumentsContract.getDocumentId(uri);
			String[] parts = id.split(":", 2);
			String authority = uri.getAuthority();
			if ("com.android.externalstorage.documents".equals(authority) && parts.length == 2
					&& "primary".equalsIgnoreCase(parts[0])) {
				path = new File(Environment.getExternalStorageDirectory(), parts[1]).getPath();
			} else if ("com.android.providers.media.documents".equals(authority) && parts.length == 2) {
				Uri table = "video".equals(parts[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
						: "audio".equals(parts[0]) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
						: MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				path = dataColumn(context, table, MediaStore.MediaColumns._ID + "=?", new String[] { parts[1] });
			} else if ("com.android.providers.downloads.documents".equals(authority)) {
				try {
					path = dataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
							Long.parseLong(id)), null, null);
				} catch (NumberFormatException ignored) {
				}
			}
		} else {
			path = dataColumn(context, uri, null, null);
		}
		if (path != null && new File(path).isFile()) {
			return path;
		}
		return copyToCache(context, uri);
	}

	private static String dataColumn(Context context, Uri uri, String selection, String[] args) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, selection, args, null);
			if (cursor != null && cursor.moveToFirst()) {
				int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
				return column < 0 ? null : cursor.getString(column);
			}
		} catch (RuntimeException ignored) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	private static String copyToCache(Context context, Uri uri) {
		File dir = new File(context.getCacheDir(), "picked");
		if (!dir.isDirectory() && !dir.mkdirs()) {
			return null;
		}
		String name = uri.getLastPathSegment() == null ? "picture" : uri.getLastPathSegment().replaceAll("[^A-Za-z0-9._-]", "_");
		File out = new File(dir, System.currentTimeMillis() + "_" + name);
		InputStream in = null;
		OutputStream os = null;
		try {
			in = context.getContentResolver().openInputStream(uri);
			if (in == null) {
				return null;
			}
			os = new FileOutputStream(out);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				os.write(buffer, 0, n);
			}
			return out.getAbsolutePath();
		} catch (IOException | RuntimeException e) {
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (os != null) {
					os.close();
				}
			} catch (IOException ignored) {
			}
		}
	}
}
