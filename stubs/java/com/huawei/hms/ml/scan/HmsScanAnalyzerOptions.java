/*
 * Stand-in for Huawei Scan Kit's HmsScanAnalyzerOptions: photo mode makes decoding look harder at a
 * still picture.
 */
package com.huawei.hms.ml.scan;

public class HmsScanAnalyzerOptions {

	public final boolean photoMode;

	HmsScanAnalyzerOptions(boolean photoMode) {
		this.photoMode = photoMode;
	}

	public static class Creator {

		private boolean photoMode;

		public Creator setPhotoMode(boolean photoMode) {
			this.photoMode = photoMode;
			return this;
		}

		public HmsScanAnalyzerOptions create() {
			return new HmsScanAnalyzerOptions(photoMode);
		}
	}
}
