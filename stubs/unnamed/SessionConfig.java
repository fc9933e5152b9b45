package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for CameraX's SessionConfig (CameraX is not served): a use case's surfaces and its error listener. */
public class SessionConfig {
    public final List<DeferrableSurface> surfaces = new ArrayList<>();
    public SessionErrorListener errorListener;

    public List<DeferrableSurface> getSurfaces() {
        return surfaces;
    }
}
