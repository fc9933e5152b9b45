/*
 * Stand-in for com.facebook.share.model.ShareContent (facebook-share is not served): the base of a
 * shareable content, holding the fields every content shares and writing them to a Parcel.
 */
package com.facebook.share.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public abstract class ShareContent implements Parcelable {
    public final Uri contentUrl;
    public final List<String> peopleIds;
    public final String placeId;
    public final String pageId;
    public final String ref;

    /** Reads the base fields in the order writeToParcel writes them. */
    protected ShareContent(Parcel parcel) {
        contentUrl = parcel.readParcelable(Uri.class.getClassLoader());
        ArrayList<String> ids = new ArrayList<>();
        parcel.readStringList(ids);
        peopleIds = ids.isEmpty() ? null : ids;
        placeId = parcel.readString();
        pageId = parcel.readString();
        ref = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(contentUrl, 0);
        out.writeStringList(peopleIds);
        out.writeString(placeId);
        out.writeString(pageId);
        out.writeString(ref);
    }
}
