/*
 * Immutable value made of a size, a crop rectangle and a rotation, compared and hashed on all
 * three.
 */
package unnamed;

import android.graphics.Rect;
import android.util.Size;

public final class ResolutionInfoInternal {
    public final Size resolution;
    public final Rect cropRect;
    public final int rotationDegrees;

    public ResolutionInfoInternal(final Size resolution, final Rect cropRect, final int rotationDegrees) {
        this.resolution = resolution;
        this.cropRect = cropRect;
        this.rotationDegrees = rotationDegrees;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof ResolutionInfoInternal) {
            ResolutionInfoInternal resolutionInfoInternal = (ResolutionInfoInternal) obj;
            // Calls equals on this object's resolution and cropRect, so both must be non-null
            // here.
            if (this.resolution.equals(resolutionInfoInternal.resolution) && this.cropRect.equals(resolutionInfoInternal.cropRect) && this.rotationDegrees == resolutionInfoInternal.rotationDegrees) {
                return true;
            }
        }
        return false;
    }

    public final int hashCode() {
        // Mixes resolution, then cropRect, then rotation using the xor-and-multiply-by-1000003
        // pattern, so equal objects hash alike.
        return this.rotationDegrees ^ ((((this.resolution.hashCode() ^ 1000003) * 1000003) ^ this.cropRect.hashCode()) * 1000003);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("ResolutionInfoInternal{resolution=");
        sb.append(this.resolution);
        sb.append(", cropRect=");
        sb.append(this.cropRect);
        sb.append(", rotationDegrees=");
        // Messages.finish receives the rotation and the closing brace to end the text.
        return Messages.finish(sb, this.rotationDegrees, "}");
    }
}
