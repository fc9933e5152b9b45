/*
 * Holds the estimator whose state a network type change should update.
 */
package unnamed;

/** Follows network type changes on behalf of a bandwidth estimator. */
public final class BandwidthListener {
    public final BandwidthEstimator estimator;

    public BandwidthListener(BandwidthEstimator estimator) {
        this.estimator = estimator;
    }
}
