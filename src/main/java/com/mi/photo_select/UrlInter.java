/*
 * Contract for parcelable grid items whose image is loaded from a URL.
 */
package com.mi.photo_select;

import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public interface UrlInter extends MultiItemEntity, Parcelable {
    String getUrl();
}
