/*
 * Result type holding a list of shared posts. Each UserSelfItem and each of its ImageItem pictures
 * can be written to an Android Parcel and rebuilt from it, so they can travel in Intents or
 * Bundles. Both classes read their fields back in exactly the order they write them.
 */
package com.zz.microanswer.core.user.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zz.microanswer.http.bean.ResultBean;

import java.util.ArrayList;

public class UserSelfDynamicBean extends ResultBean<UserSelfDynamicBean> {

    public static class ImageItem implements Parcelable {

        /**
         * 小图片，用于在文章界面显示
         */
        public String smallImage;

        /**
         * 大图片，用于在图片展示界面显示
         */
        public String bigImage;

        /**
         * The only constructor, called by CREATOR; it must read the two strings in the same order
         * that writeToParcel writes them.
         */
        protected ImageItem(Parcel in) {
            smallImage = in.readString();
            bigImage = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(smallImage);
            dest.writeString(bigImage);
        }

        /**
         * Returns 0 because the parcel holds no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>() {
            @Override
            public ImageItem createFromParcel(Parcel in) {
                return new ImageItem(in);
            }

            @Override
            public ImageItem[] newArray(int size) {
                return new ImageItem[size];
            }
        };
    }

    public static class UserSelfItem implements Parcelable {
        public int shareId;
        public int type;// 文章类型
        public String userId;// 用户id
        public String content;// 文章内容
        public ArrayList<ImageItem> shareImages = new ArrayList<>();
        public String address;// 用户地址
        public String timeStr;// 分享时间描述 例如：一天内、一小时内、一年内
        /**
         * Boxed Long that starts at 0; writeToParcel unboxes it, so it must not be null when
         * written.
         */
        public Long addTime = 0L;// 分享时间
        public String distance;// 位置
        public int isPraise;// 是否已赞
        public int praiseCount;// 赞人数
        public int imageCount;// 图片数量
        public int height = 0;// 动态瀑布流图片高度，临时使用
        /**
         * Neither written nor read by the parcel code below, so it comes back null after a parcel
         * round trip.
         */
        public ArrayList<String> tags;// 标签

        /**
         * Reads fields in the same sequence that writeToParcel writes them. shareImages is rebuilt
         * through ImageItem.CREATOR to pair with writeTypedList, and height comes before
         * imageCount on both sides. Changing one order without the other shifts every later field.
         */
        protected UserSelfItem(Parcel in) {
            shareId = in.readInt();
            type = in.readInt();
            userId = in.readString();
            content = in.readString();
            shareImages = in.createTypedArrayList(ImageItem.CREATOR);
            address = in.readString();
            timeStr = in.readString();
            distance = in.readString();
            isPraise = in.readInt();
            praiseCount = in.readInt();
            height = in.readInt();
            imageCount = in.readInt();
            addTime = in.readLong();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(shareId);
            dest.writeInt(type);
            dest.writeString(userId);
            dest.writeString(content);
            dest.writeTypedList(shareImages);
            dest.writeString(address);
            dest.writeString(timeStr);
            dest.writeString(distance);
            dest.writeInt(isPraise);
            dest.writeInt(praiseCount);
            dest.writeInt(height);
            dest.writeInt(imageCount);
            dest.writeLong(addTime);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Lets Parcel and Intent extras recreate single UserSelfItem objects and arrays of them.
         */
        public static final Creator<UserSelfItem> CREATOR = new Creator<UserSelfItem>() {
            @Override
            public UserSelfItem createFromParcel(Parcel in) {
                return new UserSelfItem(in);
            }

            @Override
            public UserSelfItem[] newArray(int size) {
                return new UserSelfItem[size];
            }
        };
    }

    public ArrayList<UserSelfItem> shareList = new ArrayList<>();
}
