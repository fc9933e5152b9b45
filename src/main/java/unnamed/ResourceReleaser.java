package unnamed;

/** Told, when a resource has been handed back, whether that succeeded or failed. */
public interface ResourceReleaser extends ResultListener {
}
