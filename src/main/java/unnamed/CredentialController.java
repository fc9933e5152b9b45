/*
 * Exposes the callback of a pending credential request, typed with Object for both the response
 * and the error.
 */
package unnamed;

import androidx.credentials.CredentialManagerCallback;

/** A credential request under way: the callback that receives its response or its error. */
public interface CredentialController {
    CredentialManagerCallback<Object, Object> callback();
}
