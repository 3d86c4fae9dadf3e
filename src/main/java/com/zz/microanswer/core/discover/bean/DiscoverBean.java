/*
 * Holds a list of discover feed entries as a result bean. Each DiscoverItem, together with its
 * DiscoverImg entries, can be passed between Android components as a Parcelable. Each Parcelable
 * writes its fields in writeToParcel and reads them back, in the same order, in the protected
 * Parcel constructor that its CREATOR calls. Changing the order on one side without the other
 * shifts every later field. The int constants 0 to 4 are declared alongside, and PUBLISH is used
 * as the default of DiscoverItem.publishType.
 */
package com.zz.microanswer.core.discover.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zz.microanswer.http.bean.ResultBean;

import java.util.ArrayList;

public class DiscoverBean extends ResultBean<DiscoverBean> {

    /**
     * 发表
     */
    public static final int PUBLISH = 0;

    public static final int UNPUBLISHED = 1;

    /**
     * 被删除
     */
    public static final int UNPUBLISHED_DELETE = 2;
    /**
     * 被赞
     */
    public static final int UNPUBLISHED_PRAISE = 3;

    public static final int PUBLISH_CANCEL = 4;


    /**
     * Starts as an empty list rather than null, so callers can iterate it even when no entries
     * were filled in.
     */
    public ArrayList<DiscoverItem> shareList = new ArrayList<>();

    /**
     * One feed entry, and each of its sixteen fields is carried through a Parcel.
     */
    public static class DiscoverItem implements Parcelable {
        /**
         * 类型
         */
        public int type;

        /**
         * 0 是发表内容
         */
        public int publishType = PUBLISH;

        /**
         * 分享id
         */
        public int shareId;

        /**
         * 用户id
         */
        public String userId;

        /**
         * 头像
         */
        public String avatar;

        /**
         * 昵称
         */
        public String nick;

        /**
         * 格式化时间字符串
         */
        public String timeStr;

        /**
         * 内容
         */
        public String content;

        /**
         * 距离
         */
        public String distance;

        /**
         * 位置地址
         */
        public String address;

        /**
         * 发表时间
         */
        public long addTime;

        /**
         * 是否赞
         * 0 为没有赞
         * 1 为赞
         */
        public int isPraise;

        /**
         * 图片列表
         */
        public ArrayList<DiscoverImg> shareImages = new ArrayList<>();

        /**
         * 标签列表
         */
        public ArrayList<String> tags = new ArrayList<>();

        /**
         * 发表时间
         */
        public long sendTime = 0;

        /**
         * 点赞数量
         */
        public int praiseCount = 0;

        public DiscoverItem() {
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so the content flags are 0.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.type);
            dest.writeInt(this.publishType);
            dest.writeInt(this.shareId);
            dest.writeString(this.userId);
            dest.writeString(this.avatar);
            dest.writeString(this.nick);
            dest.writeString(this.timeStr);
            dest.writeString(this.content);
            dest.writeString(this.distance);
            dest.writeString(this.address);
            dest.writeLong(this.addTime);
            dest.writeInt(this.isPraise);
            // The images are written with writeTypedList, so the reading side must use
            // createTypedArrayList with DiscoverImg.CREATOR to match.
            dest.writeTypedList(this.shareImages);
            dest.writeStringList(this.tags);
            dest.writeLong(this.sendTime);
            dest.writeInt(this.praiseCount);
        }

        /**
         * Reads in exactly the write order: three ints, seven strings, a long, an int, the image
         * list, the tag list, a long and an int.
         */
        protected DiscoverItem(Parcel in) {
            this.type = in.readInt();
            this.publishType = in.readInt();
            this.shareId = in.readInt();
            this.userId = in.readString();
            this.avatar = in.readString();
            this.nick = in.readString();
            this.timeStr = in.readString();
            this.content = in.readString();
            this.distance = in.readString();
            this.address = in.readString();
            this.addTime = in.readLong();
            this.isPraise = in.readInt();
            // If the list was null when written, it comes back here as null and replaces the empty
            // default list.
            this.shareImages = in.createTypedArrayList(DiscoverImg.CREATOR);
            this.tags = in.createStringArrayList();
            this.sendTime = in.readLong();
            this.praiseCount = in.readInt();
        }

        /**
         * Android finds this public static CREATOR field by its name when rebuilding single
         * entries and arrays of entries from a Parcel.
         */
        public static final Creator<DiscoverItem> CREATOR = new Creator<DiscoverItem>() {
            @Override
            public DiscoverItem createFromParcel(Parcel source) {
                return new DiscoverItem(source);
            }

            @Override
            public DiscoverItem[] newArray(int size) {
                return new DiscoverItem[size];
            }
        };
    }

    /**
     * Small and big image URLs and the pixel size of one picture, carried through a Parcel.
     */
    public static class DiscoverImg implements Parcelable {

        /**
         * 小图
         */
        public String smallImage;

        /**
         * 大图
         */
        public String bigImage;

        /**
         * 图片宽度
         */
        public int imgW;

        /**
         * 图片高度
         */
        public int imgH;

        public DiscoverImg() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.smallImage);
            dest.writeString(this.bigImage);
            dest.writeInt(this.imgW);
            dest.writeInt(this.imgH);
        }

        /**
         * Must read in the write order: smallImage, bigImage, imgW, then imgH.
         */
        protected DiscoverImg(Parcel in) {
            this.smallImage = in.readString();
            this.bigImage = in.readString();
            this.imgW = in.readInt();
            this.imgH = in.readInt();
        }

        public static final Creator<DiscoverImg> CREATOR = new Creator<DiscoverImg>() {
            @Override
            public DiscoverImg createFromParcel(Parcel source) {
                return new DiscoverImg(source);
            }

            @Override
            public DiscoverImg[] newArray(int size) {
                return new DiscoverImg[size];
            }
        };
    }
}
