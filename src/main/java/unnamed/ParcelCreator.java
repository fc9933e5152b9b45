/*
 * Rebuilds a RouteInfoParcelable from a parcel: an optional name, a type, a counted list of
 * session requests, then an optional counted list of child route infos, all wrapped in a new
 * RouteDetails. Every read must follow the writer's order exactly, or later fields are misread.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Reads parcelables back from a parcel. Kind 13 reads a {@link RouteInfoParcelable} in the order
 * its writeToParcel writes it.
 */
public final class ParcelCreator implements Parcelable.Creator {
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel in) {
        ClassLoader loader = getClass().getClassLoader();
        // A leading 1 marks a present string; any other value means null and no string is read.
        String name = in.readInt() == 1 ? in.readString() : null;
        // The stored type is one less than the value used, so a written 0 becomes type 1.
        int type = in.readInt() + 1;
        int count = in.readInt();
        ArrayList sessions = new ArrayList(count);
        for (int i = 0; i < count; i++) {
            // Each element is a SessionParcelable unwrapped to its request; this class's loader is
            // passed so nested creators can be found.
            sessions.add(((SessionParcelable) in.readParcelable(loader)).request);
        }
        ArrayList children = null;
        // Children are optional: without a leading 1, children stays null rather than an empty
        // list.
        if (in.readInt() == 1) {
            int childCount = in.readInt();
            children = new ArrayList(childCount);
            for (int i = 0; i < childCount; i++) {
                children.add(((RouteInfoParcelable) in.readParcelable(loader)).info);
            }
        }
        RouteInfoParcelable parcelable = new RouteInfoParcelable();
        parcelable.info = new RouteDetails(name, type, sessions, children);
        return parcelable;
    }

    @Override
    public Object[] newArray(int size) {
        return new RouteInfoParcelable[size];
    }
}
