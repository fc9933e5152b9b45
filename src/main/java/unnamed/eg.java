/*
 * Batched log request wrapping a list of log requests, with equality and hashing taken from that
 * list.
 */
package unnamed;

import java.util.ArrayList;

public final class eg extends BatchedLogRequest {

    public final ArrayList logRequests;

    public eg(ArrayList logRequests) {
        this.logRequests = logRequests;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o instanceof BatchedLogRequest) {
            ArrayList logRequestsA = ((eg) ((BatchedLogRequest) o)).logRequests;
            return logRequests.equals(logRequestsA);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // XOR with 1000003 spreads the list hash; an empty list hashes to 1, giving 1000002.
        return logRequests.hashCode() ^ 1000003;
    }

    @Override
    public final String toString() {
        return "BatchedLogRequest{logRequests=" + logRequests + "}";
    }
}
