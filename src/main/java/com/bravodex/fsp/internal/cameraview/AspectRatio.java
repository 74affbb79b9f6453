package com.bravodex.fsp.internal.cameraview;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;

/**
 * An immutable ratio always stored in lowest terms. Instances come only from of(), which interns
 * them, so equal ratios are the same object.
 */
public class AspectRatio implements Comparable<AspectRatio>, Parcelable {

    private final int ratioX;
    private final int ratioY;

    /**
     * Two-level cache keyed first by reduced x, then by reduced y.
     */
    private static final SparseArrayCompat<SparseArrayCompat<AspectRatio>> CACHE = new SparseArrayCompat<>(16);
    public static final Creator<AspectRatio> CREATOR = new Creator<AspectRatio>() {

        @Override
        public AspectRatio createFromParcel(Parcel source) {
            return AspectRatio.of(source.readInt(), source.readInt());
        }

        @Override
        public AspectRatio[] newArray(int size) {
            return new AspectRatio[size];
        }

    };

    /**
     * Euclid's algorithm. gcd(1920, 1080) = 120. gcd(0, 0) = 0, so of(0, 0) throws
     * ArithmeticException on the division.
     */
    private static int gcd(int a, int b) {
        while (b != 0) {
            int c = b;
            b = a % b;
            a = c;
        }
        return a;
    }

    /**
     * Returns an instance of {@link AspectRatio} specified by {@code x} and {@code y} values.
     *
     * @param x The width
     * @param y The height
     * @return The instance
     */
    public static AspectRatio of(int x, int y) {
        // Reducing first makes 1920x1080 and 16:9 share the key 16/9 (1920/120 = 16, 1080/120 =
        // 9).
        int gcd = gcd(x, y);
        x /= gcd;
        y /= gcd;
        SparseArrayCompat<AspectRatio> arrayX = CACHE.get(x);
        if (arrayX == null) {
            AspectRatio ratio = new AspectRatio(x, y);
            arrayX = new SparseArrayCompat<>();
            arrayX.put(y, ratio);
            CACHE.put(x, arrayX);
            return ratio;
        } else {
            AspectRatio ratio = arrayX.get(y);
            if (ratio == null) {
                ratio = new AspectRatio(x, y);
                arrayX.put(y, ratio);
            }
            return ratio;
        }
    }

    /**
     * Parse a string as an aspect ratio. The format must be "width:height", e.g. "16:9". Any extra whitespaces must be
     * trimmed.
     *
     * @param s The string expression of an aspect ratio
     * @return The instance
     * @throws IllegalArgumentException if the string is malformed
     */
    public static AspectRatio parse(String s) {
        // No trimming is done. " 16:9" or "16:9:1" make parseInt throw, which surfaces as
        // IllegalArgumentException.
        int position = s.indexOf(':');
        if (position == -1) {
            throw new IllegalArgumentException("Malformed aspect ratio: " + s);
        }
        try {
            int x = Integer.parseInt(s.substring(0, position));
            int y = Integer.parseInt(s.substring(position + 1));
            return AspectRatio.of(x, y);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Malformed aspect ratio: " + s, e);
        }
    }

    private AspectRatio(int x, int y) {
        ratioX = x;
        ratioY = y;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (this == o) {
            return true;
        }
        if (o instanceof AspectRatio) {
            AspectRatio ratio = (AspectRatio) o;
            return ratioX == ratio.ratioX && ratioY == ratio.ratioY;
        }
        return false;
    }

    @Override
    public String toString() {
        return ratioX + ":" + ratioY;
    }

    public int getX() {
        return ratioX;
    }

    public int getY() {
        return ratioY;
    }

    public float toFloat() {
        return (float) ratioX / ratioY;
    }

    /**
     * Returns the inverse of this aspect ratio.
     *
     * @return A new instance with {@link #getX()} and {@link #getY()} swapped.
     */
    public AspectRatio inverse() {
        return of(ratioY, ratioX);
    }

    public boolean matches(Size size) {
        // The size is reduced the same way, so 1280x720 matches 16:9.
        int gcd = gcd(size.getWidth(), size.getHeight());
        int x = size.getWidth() / gcd;
        int y = size.getHeight() / gcd;
        return ratioX == x && ratioY == y;
    }

    @Override
    public int hashCode() {
        // assuming most sizes are <2^16, doing a rotate will give us perfect hashing
        return ratioY ^ ((ratioX << (Integer.SIZE / 2)) | (ratioX >>> (Integer.SIZE / 2)));
    }

    @Override
    public int compareTo(@NonNull AspectRatio another) {
        // Orders by float value. It returns 0 only for equal terms, never for distinct ratios
        // whose floats coincide.
        if (equals(another)) {
            return 0;
        } else if (toFloat() - another.toFloat() > 0) {
            return 1;
        }
        return -1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order x, y must match the two reads in createFromParcel. Those go through
        // of(), so unparcelled values are interned.
        dest.writeInt(ratioX);
        dest.writeInt(ratioY);
    }

}
