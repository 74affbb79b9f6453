/*
 * Holds the id and name of one building, floor or classroom, and implements Parcelable so lists of
 * them can be put in a Bundle.
 */
package com.talsarel.teacher.entitys;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 楼宇、楼层、教室: one level of the classroom picker (the screen hands the lists on in a Bundle).
 */
public class ClassRoom implements Parcelable {

    private String id;
    private String name;

    public ClassRoom() {
    }

    protected ClassRoom(Parcel in) {
        // Reads in the same order that writeToParcel writes, id then name; changing one order
        // without the other swaps the two fields.
        id = in.readString();
        name = in.readString();
    }

    public static final Creator<ClassRoom> CREATOR = new Creator<ClassRoom>() {
        @Override
        public ClassRoom createFromParcel(Parcel in) {
            return new ClassRoom(in);
        }

        @Override
        public ClassRoom[] newArray(int size) {
            return new ClassRoom[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
