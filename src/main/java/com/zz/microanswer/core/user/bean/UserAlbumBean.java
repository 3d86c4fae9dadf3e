/*
 * Response body for the album calls, holding a list of Album entries. Each entry carries an id and
 * two image strings from the reply, plus client-only fields that the album screens change. Album
 * is Parcelable, so the entries can travel between activities in an Intent.
 */
package com.zz.microanswer.core.user.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zz.microanswer.http.bean.ResultBean;

import java.util.ArrayList;

/**
 * Album photos of a user, as returned by the album calls.
 */
public class UserAlbumBean extends ResultBean<UserAlbumBean> {
    public ArrayList<Album> albums;

    public static class Album implements Parcelable {
        public String id;
        public String smallImage;
        public String bigImage;
        /**
         * Client-side state: 1 selectable, -1 checked for deletion, 0 normal, 100 new cover.
         */
        public int statu;
        /**
         * Client-side positions: where the photo started and where it is after moves.
         */
        public int index;
        public int changeIndex;

        public Album() {
        }

        /**
         * Reads the fields in the exact order writeToParcel writes them; a new field must go at
         * the same place in both, or every later field is read wrongly.
         */
        protected Album(Parcel in) {
            id = in.readString();
            smallImage = in.readString();
            bigImage = in.readString();
            statu = in.readInt();
            index = in.readInt();
            changeIndex = in.readInt();
        }

        public static final Creator<Album> CREATOR = new Creator<Album>() {
            @Override
            public Album createFromParcel(Parcel in) {
                return new Album(in);
            }

            @Override
            public Album[] newArray(int size) {
                return new Album[size];
            }
        };

        @Override
        public int describeContents() {
            // No file descriptors are written, so no content flags are set.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(smallImage);
            dest.writeString(bigImage);
            dest.writeInt(statu);
            dest.writeInt(index);
            dest.writeInt(changeIndex);
        }
    }
}
