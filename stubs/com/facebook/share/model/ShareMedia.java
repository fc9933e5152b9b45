/*
 * Stand-in for com.facebook.share.model.ShareMedia (facebook-share is not served): one photo or
 * video of a media share, kept as a Bundle of its parameters.
 */
package com.facebook.share.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public abstract class ShareMedia implements Parcelable {
    public final Bundle params;

    protected ShareMedia(Parcel parcel) {
        Bundle read = parcel.readBundle(ShareMedia.class.getClassLoader());
        params = read != null ? read : new Bundle();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeBundle(params);
    }
}
