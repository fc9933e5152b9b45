/*
 * TextWatcher that stores the text left after each edit in latestText. attach registers it on a
 * view, which must be a TextView or the cast throws.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

/** Watches what is typed into a text field, keeping its latest text. */
public final class ViewWatcher implements TextWatcher {
    public String latestText;

    public void attach(View view) {
        ((TextView) view).addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // latestText stays null until the first edit after attach.
        latestText = s.toString();
    }
}
