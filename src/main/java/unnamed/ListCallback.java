/*
 * Single-method callback that receives a List; implementations may throw CallbackException.
 */
package unnamed;

import java.util.List;

public interface ListCallback {

    void onResult(List data) throws CallbackException;
}
