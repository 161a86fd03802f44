/*
 * Wraps one image URL string so it can be shown through UrlInter or passed between Android
 * components as a Parcelable. writeToParcel writes only the URL, and the Parcel constructor reads
 * it back for CREATOR.
 */
package com.mi.photo_select.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.mi.photo_select.UrlInter;

/**
 * description 网络图片实体类，实现 UrlInter 接口
 */
public class ImageUrlBean implements UrlInter {

    /**
     * 图片链接
     */
    private String imgUrl;

    public ImageUrlBean(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * Reads the single string that writeToParcel writes, so the two must change together.
     */
    protected ImageUrlBean(Parcel in) {
        imgUrl = in.readString();
    }



    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }




    @Override
    public String getUrl() {
        // Returns the same field as getImgUrl, so setImgUrl also changes what getUrl reports.
        return imgUrl;
    }

    @Override
    public int getItemType() {
        // Every instance reports item type 0, whatever its URL.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.imgUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ImageUrlBean> CREATOR = new Parcelable.Creator<ImageUrlBean>() {
        @Override
        public ImageUrlBean createFromParcel(Parcel in) {
            return new ImageUrlBean(in);
        }

        @Override
        public ImageUrlBean[] newArray(int size) {
            return new ImageUrlBean[size];
        }
    };

}
