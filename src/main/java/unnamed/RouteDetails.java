/*
 * A plain holder. The constructor keeps the given lists as they are, so later changes to those
 * lists show through.
 */
package unnamed;

import java.util.List;

/**
 * What a chain of work holds: its unique name, its existing-work policy in int form (1 to 4),
 * its work requests and the chains it follows.
 */
public final class RouteDetails {
    public final String name;
    public final int type;
    public final List sessions;
    public final List children;

    public RouteDetails(String name, int type, List sessions, List children) {
        this.name = name;
        this.type = type;
        this.sessions = sessions;
        this.children = children;
    }
}
