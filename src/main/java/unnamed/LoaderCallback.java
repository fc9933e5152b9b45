/*
 * Receives either the loaded metadata holder or the error that stopped the loading.
 */
package unnamed;

/** Told of the outcome of loading the emoji font and its metadata. */
public interface LoaderCallback {
    void onLoaded(MultiRoleHolder metadata);

    void onFailed(Throwable error);
}
