/*
 * Wraps a LocalMedia picker result together with an integer list item type, so a multi-type
 * adapter can choose a layout per entry. As a Parcelable it writes the media and then the type,
 * and the Parcel constructor reads them back in that same order.
 */
package com.mi.photo_select.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.luck.picture.lib.entity.LocalMedia;

/**
 * description 封装图片选择实体类，带列表条目类型
 */
public class MyLocalMediaBean implements MultiItemEntity, Parcelable {

    // 普通 Item 状态
    private int ItemType = 1;

    private LocalMedia localMedia;

    /**
     * Uses type 1, the same value the field starts with.
     */
    public MyLocalMediaBean(LocalMedia localMedia) {
        this.localMedia = localMedia;
        this.ItemType = 1;
    }

    /**
     * Any int is accepted as the type, and getItemType returns it unchanged, so it must match a
     * type the adapter has registered.
     */
    public MyLocalMediaBean(LocalMedia localMedia,int type){
        this.localMedia = localMedia;
        this.ItemType = type;
    }

    public LocalMedia getLocalMedia() {
        return localMedia;
    }

    public void setLocalMedia(LocalMedia localMedia) {
        this.localMedia = localMedia;
    }

    @Override
    public int getItemType() {
        return ItemType;
    }

    /**
     * Reads the media first and the int second to mirror writeToParcel; swapping either side would
     * pair the type with the wrong bytes.
     */
    protected MyLocalMediaBean(Parcel in) {
        // Passes LocalMedia's class loader so the nested Parcelable can be rebuilt.
        localMedia = in.readParcelable(LocalMedia.class.getClassLoader());
        ItemType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Forwards the caller's flags to the nested object's write.
        parcel.writeParcelable(localMedia, i);
        parcel.writeInt(ItemType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<MyLocalMediaBean> CREATOR = new Parcelable.Creator<MyLocalMediaBean>() {
        @Override
        public MyLocalMediaBean createFromParcel(Parcel in) {
            return new MyLocalMediaBean(in);
        }

        @Override
        public MyLocalMediaBean[] newArray(int size) {
            return new MyLocalMediaBean[size];
        }
    };
}
