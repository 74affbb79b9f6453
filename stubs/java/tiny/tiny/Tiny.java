/*
 * Stand-in for the Tiny image compressor (package renamed to tiny.tiny): source(path).asFile()
 * .withOptions(options).compress(callback). It decodes the picture with Android's BitmapFactory in the
 * requested config, scales it down to the requested width (keeping its shape; 0 keeps the width),
 * writes it as JPEG into the temporary folder's "tiny" directory, and calls back on the main thread.
 */
package tiny.tiny;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import tiny.tiny.callback.FileCallback;

public class Tiny {

	private static final int QUALITY = 76;
	private static Tiny instance;

	public static synchronized Tiny getInstance() {
		if (instance == null) {
			instance = new Tiny();
		}
		return instance;
	}

	public static class FileCompressOptions {

		public Bitmap.Config config = Bitmap.Config.ARGB_8888;
		public int width;
	}

	public Builder source(String path) {
		return new Builder(path);
	}

	public static class Builder {

		private final String path;
		private FileCompressOptions options = new FileCompressOptions();

		Builder(String path) {
			this.path = path;
		}

		public Builder asFile() {
			return this;
		}

		public Builder withOptions(FileCompressOptions options) {
			if (options != null) {
				this.options = options;
			}
			return this;
		}

		public void compress(final FileCallback callback) {
			final String source = path;
			final FileCompressOptions opts = options;
			new Thread(new Runnable() {
				@Override
				public void run() {
					final String out = compressFile(source, opts);
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							callback.callback(out != null, out);
						}
					});
				}
			}, "tiny-compress").start();
		}
	}

	static String compressFile(String source, FileCompressOptions options) {
		if (source == null || !new File(source).isFile()) {
			return null;
		}
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(source, bounds);
		if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
			return null;
		}
		int target = options.width > 0 && options.width < bounds.outWidth ? options.width : bounds.outWidth;
		BitmapFactory.Options decode = new BitmapFactory.Options();
		decode.inPreferredConfig = options.config != null ? options.config : Bitmap.Config.ARGB_8888;
		// decode no larger than needed, then scale to the exact width
		int sample = 1;
		while (bounds.outWidth / (sample * 2) >= target) {
			sample *= 2;
		}
		decode.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(source, decode);
		if (bitmap == null) {
			return null;
		}
		if (bitmap.getWidth() > target) {
			int height = Math.max(1, Math.round(bitmap.getHeight() * (target / (float) bitmap.getWidth())));
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, target, height, true);
			if (scaled != bitmap) {
				bitmap.recycle();
				bitmap = scaled;
			}
		}
		File dir = new File(System.getProperty("java.io.tmpdir"), "tiny");
		if (!dir.isDirectory() && !dir.mkdirs()) {
			bitmap.recycle();
			return null;
		}
		File out = new File(dir, System.currentTimeMillis() + "_" + Math.abs(source.hashCode()) + ".jpg");
		OutputStream stream = null;
		try {
			stream = new FileOutputStream(out);
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream)) {
				return null;
			}
			return out.getAbsolutePath();
		} catch (IOException e) {
			return null;
		} finally {
			bitmap.recycle();
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException ignored) {
				}
			}
		}
	}
}
