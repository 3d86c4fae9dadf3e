/*
 * Parsed reply for a user: ids, new-user and follow flags, and four nested groups of profile
 * fields, each of which can be written into an Android Parcel and rebuilt from one. Every class
 * writes its fields in writeToParcel and reads them back in a Parcel constructor in exactly the
 * same order, and that order is the only thing tying the two together. The outer bean delegates
 * each nested group to that group's own writeParcelable/readParcelable pair. The static CREATOR
 * fields are how the platform rebuilds instances from a Parcel.
 */
package com.zz.microanswer.core.user.login.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zz.microanswer.http.bean.ResultBean;

import java.util.ArrayList;

public class UserInforBean extends ResultBean<UserInforBean> implements Parcelable {
    public long uid;
    public int isNew;
    public String sid;
    /**
     * Each nested group starts as an empty instance, so a bean made with the no-arg constructor
     * has no null group. The Parcel constructor replaces them with whatever was written, which is
     * null if null was written.
     */
    public BasicInfo basicInfo = new BasicInfo();
    public SchoolInfo schoolInfo = new SchoolInfo();
    public FriendInfo friendInfo = new FriendInfo();
    public PrivacyInfo privacyInfo = new PrivacyInfo();
    /**
     * focusStatus and isThirdLogin are not written by writeToParcel, so a copy read back from a
     * Parcel has both at 0.
     */
    public int focusStatus;
    public int isThirdLogin;

    public UserInforBean() {
    }

    /**
     * Reads in writeToParcel's order: long uid, string sid, int isNew, then the four groups. This
     * differs from the field declaration order, and swapping any two reads would shift every later
     * value.
     */
    protected UserInforBean(Parcel in) {
        uid = in.readLong();
        sid = in.readString();
        isNew = in.readInt();
        // Each group's own class loader is passed so readParcelable can find that class and its
        // CREATOR.
        basicInfo = in.readParcelable(BasicInfo.class.getClassLoader());
        schoolInfo = in.readParcelable(SchoolInfo.class.getClassLoader());
        friendInfo = in.readParcelable(FriendInfo.class.getClassLoader());
        privacyInfo = in.readParcelable(PrivacyInfo.class.getClassLoader());
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild a bean. newArray
     * returns an array of nulls of the given size.
     */
    public static final Creator<UserInforBean> CREATOR = new Creator<UserInforBean>() {
        @Override
        public UserInforBean createFromParcel(Parcel in) {
            return new UserInforBean(in);
        }

        @Override
        public UserInforBean[] newArray(int size) {
            return new UserInforBean[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid);
        dest.writeString(sid);
        dest.writeInt(isNew);
        dest.writeParcelable(basicInfo, flags);
        dest.writeParcelable(schoolInfo, flags);
        dest.writeParcelable(friendInfo, flags);
        dest.writeParcelable(privacyInfo, flags);
    }

    /**
     * avatar is parcelled with the other fields, so it keeps its value after unparcelling.
     */
    public static class BasicInfo implements Parcelable {
        public String avatar;
        public String nick;
        public String sex;
        public String age;
        public String hometown;
        public String height;
        public String birthday;
        public String starSign;
        public String signature;
        /**
         * Written with writeStringList, so a null list comes back null, not empty, after
         * unparcelling.
         */
        public ArrayList<String> psLabels;
        public String complete;

        public BasicInfo() {
        }

        /**
         * Reads eleven values in the same order writeToParcel writes them; psLabels is read back as a
         * new list.
         */
        protected BasicInfo(Parcel in) {
            avatar = in.readString();
            nick = in.readString();
            sex = in.readString();
            age = in.readString();
            hometown = in.readString();
            height = in.readString();
            birthday = in.readString();
            starSign = in.readString();
            signature = in.readString();
            psLabels = in.createStringArrayList();
            complete = in.readString();
        }

        public static final Creator<BasicInfo> CREATOR = new Creator<BasicInfo>() {
            @Override
            public BasicInfo createFromParcel(Parcel in) {
                return new BasicInfo(in);
            }

            @Override
            public BasicInfo[] newArray(int size) {
                return new BasicInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(avatar);
            dest.writeString(nick);
            dest.writeString(sex);
            dest.writeString(age);
            dest.writeString(hometown);
            dest.writeString(height);
            dest.writeString(birthday);
            dest.writeString(starSign);
            dest.writeString(signature);
            dest.writeStringList(psLabels);
            dest.writeString(complete);
        }
    }

    /**
     * Seven strings parcelled in declaration order, schoolId first and complete last. A new field
     * must go at the same position in both writeToParcel and the Parcel constructor.
     */
    public static class SchoolInfo implements Parcelable {
        public String schoolId;
        public String school;
        public String academy;
        public String grade;
        public String major;
        public String association;
        public String complete;

        public SchoolInfo() {
        }

        protected SchoolInfo(Parcel in) {
            schoolId = in.readString();
            school = in.readString();
            academy = in.readString();
            grade = in.readString();
            major = in.readString();
            association = in.readString();
            complete = in.readString();
        }

        public static final Creator<SchoolInfo> CREATOR = new Creator<SchoolInfo>() {
            @Override
            public SchoolInfo createFromParcel(Parcel in) {
                return new SchoolInfo(in);
            }

            @Override
            public SchoolInfo[] newArray(int size) {
                return new SchoolInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(schoolId);
            dest.writeString(school);
            dest.writeString(academy);
            dest.writeString(grade);
            dest.writeString(major);
            dest.writeString(association);
            dest.writeString(complete);
        }
    }

    /**
     * Same layout as SchoolInfo: seven strings, all written and read in declaration order.
     */
    public static class FriendInfo implements Parcelable {
        public String job;
        public String friendViews;
        public String loveViews;
        public String emotionStatus;
        public String invitation;
        public String skills;
        public String complete;

        public FriendInfo() {
        }

        protected FriendInfo(Parcel in) {
            job = in.readString();
            friendViews = in.readString();
            loveViews = in.readString();
            emotionStatus = in.readString();
            invitation = in.readString();
            skills = in.readString();
            complete = in.readString();
        }

        public static final Creator<FriendInfo> CREATOR = new Creator<FriendInfo>() {
            @Override
            public FriendInfo createFromParcel(Parcel in) {
                return new FriendInfo(in);
            }

            @Override
            public FriendInfo[] newArray(int size) {
                return new FriendInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(job);
            dest.writeString(friendViews);
            dest.writeString(loveViews);
            dest.writeString(emotionStatus);
            dest.writeString(invitation);
            dest.writeString(skills);
            dest.writeString(complete);
        }
    }

    /**
     * Parcelled as string favBody, string contact, int applyStatus, string applyTitle. complete is
     * not written, so it is null after unparcelling while the others come back.
     */
    public static class PrivacyInfo implements Parcelable {
        public String favBody;
        public String contact;
        public int applyStatus;
        public String applyTitle;
        public String complete;

        public PrivacyInfo() {
        }

        protected PrivacyInfo(Parcel in) {
            favBody = in.readString();
            contact = in.readString();
            // applyStatus is the only int in this group and is read with readInt to match
            // writeInt. Reading it as a string would misalign applyTitle.
            applyStatus = in.readInt();
            applyTitle = in.readString();
        }

        public static final Creator<PrivacyInfo> CREATOR = new Creator<PrivacyInfo>() {
            @Override
            public PrivacyInfo createFromParcel(Parcel in) {
                return new PrivacyInfo(in);
            }

            @Override
            public PrivacyInfo[] newArray(int size) {
                return new PrivacyInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(favBody);
            dest.writeString(contact);
            dest.writeInt(applyStatus);
            dest.writeString(applyTitle);
        }
    }
}
