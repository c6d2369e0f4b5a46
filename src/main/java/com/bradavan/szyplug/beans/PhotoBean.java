/*
 * Carries a cropped avatar bitmap and its saved path between components as a Parcelable.
 */
package com.bradavan.szyplug.beans;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 裁剪后的头像：图片和保存路径
 */
public class PhotoBean implements Parcelable {
    public Bitmap mBitmap;
    public String path;

    public PhotoBean() {
    }

    protected PhotoBean(Parcel in) {
        // Reads in the same order writeToParcel writes, bitmap then path; changing one order
        // without the other mixes up the fields.
        mBitmap = in.readParcelable(Bitmap.class.getClassLoader());
        path = in.readString();
    }

    public static final Creator<PhotoBean> CREATOR = new Creator<PhotoBean>() {
        @Override
        public PhotoBean createFromParcel(Parcel in) {
            return new PhotoBean(in);
        }

        @Override
        public PhotoBean[] newArray(int size) {
            return new PhotoBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mBitmap, flags);
        dest.writeString(path);
    }
}
