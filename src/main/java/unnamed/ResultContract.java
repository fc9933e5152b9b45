/*
 * One abstract step: turn a context and an input into the Intent that starts a request.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * What a launched request does: the intent made for an input.
 */
public abstract class ResultContract {
    public abstract Intent createIntent(Context context, Object input);
}
