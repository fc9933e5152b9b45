/*
 * Writes a RouteDetails tree into a Parcel in a fixed order: a name-present flag and the name, the
 * type's ordinal, the session count and each session wrapped in SessionParcelable, then a children
 * flag, the child count and each child wrapped in a new RouteInfoParcelable, which writes itself
 * the same way. The reader behind CREATOR must consume fields in exactly this order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

public final class RouteInfoParcelable implements Parcelable {
   public static final int[] DEFAULT_FLAGS = Messages.enumValues(4);
   public static final Creator<RouteInfoParcelable> CREATOR = new ParcelCreator(13);
   public RouteDetails info;

   @Override
   public final int describeContents() {
      // 0 because no file descriptors are written.
      return 0;
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      RouteDetails details = this.info;
      String name = details.name;
      boolean nameEmpty = TextUtils.isEmpty(name);
      // A null or empty name writes only 0 and no string.
      parcel.writeInt(nameEmpty ? 0 : 1);
      if (!nameEmpty) {
         parcel.writeString(name);
      }

      parcel.writeInt(Messages.ordinalOf(details.type));
      List sessions = details.sessions;
      // sessions must be non-null; an empty list writes just the count 0.
      parcel.writeInt(sessions.size());
      if (!sessions.isEmpty()) {
         for(int i = 0; i < sessions.size(); ++i) {
            SessionParcelable session = new SessionParcelable((androidx.work.WorkRequest)sessions.get(i));
            parcel.writeParcelable(session, flags);
         }
      }

      List children = details.children;
      boolean hasChildren;
      // Null and empty children both write a single 0, so a reader cannot tell them apart.
      if (children != null && !children.isEmpty()) {
         hasChildren = true;
      } else {
         hasChildren = false;
      }

      parcel.writeInt(hasChildren ? 1 : 0);
      if (hasChildren) {
         parcel.writeInt(children.size());

         for(int i = 0; i < children.size(); ++i) {
            RouteDetails child = (RouteDetails)children.get(i);
            // Each child is wrapped and written recursively; a route with two children writes 1,
            // 2, then two nested parcelables.
            RouteInfoParcelable childParcelable = new RouteInfoParcelable();
            childParcelable.info = child;
            parcel.writeParcelable(childParcelable, flags);
         }
      }
   }
}
