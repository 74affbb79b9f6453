/*
 * Stand-in for Huawei Scan Kit's HmsScan: one decoded code, with its text, passed between screens in
 * an Intent.
 */
package com.huawei.hms.ml.scan;

import android.os.Parcel;
import android.os.Parcelable;

public class HmsScan extends HmsScanBase implements Parcelable {

	/** The text to show; for the plain codes read here, the code's own text. */
	public String showResult;
	private final String originalValue;
	private final int scanType;

	public HmsScan(String originalValue, int scanType) {
		this.originalValue = originalValue;
		this.showResult = originalValue;
		this.scanType = scanType;
	}

	public String getOriginalValue() {
		return originalValue;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(originalValue);
		dest.writeString(showResult);
		dest.writeInt(scanType);
	}

	public static final Creator<HmsScan> CREATOR = new Creator<HmsScan>() {
		@Override
		public HmsScan createFromParcel(Parcel in) {
			String original = in.readString();
			String show = in.readString();
			HmsScan scan = new HmsScan(original, in.readInt());
			scan.showResult = show;
			return scan;
		}

		@Override
		public HmsScan[] newArray(int size) {
			return new HmsScan[size];
		}
	};
}
