/*
 * Runs emoji processing from the shared EmojiRegistry on text inserted into an EditText. In load
 * state 1 the changed range is processed at once. In states 0 and 3 a callback bound to the view
 * is registered instead, and other states are ignored. reprocessText redoes the whole text and
 * keeps the selection.
 */
package unnamed;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class EmojiTextWatcher implements TextWatcher {
  public final EditText textView;
  public EmojiInitCallback inputHandler;
  public boolean enabled;

  public EmojiTextWatcher(EditText textView) {
    this.textView = textView;
    enabled = true;
  }

  public static void reprocessText(EditText editText, int metadataLoadStrategy) {
    // Does nothing unless the load state is 1 and the view is attached.
    if (metadataLoadStrategy == 1 && editText != null && editText.isAttachedToWindow()) {
      Editable editable = editText.getEditableText();
      int start = Selection.getSelectionStart(editable);
      int i = Selection.getSelectionEnd(editable);
      EmojiRegistry.get().process(editable, 0, editable == null ? 0 : editable.length());
      // Restores the selection captured before processing; if only one end is non-negative, it
      // becomes a cursor there.
      if (start >= 0 && i >= 0) {
        Selection.setSelection(editable, start, i);
      } else if (start >= 0) {
        Selection.setSelection(editable, start);
      } else if (i >= 0) {
        Selection.setSelection(editable, i);
      }
    }
  }

  @Override
  public final void beforeTextChanged(CharSequence charSequence, int i, int beforeLength, int afterLength) {
  }

  @Override
  public final void afterTextChanged(Editable editable) {
  }

  @Override
  public final void onTextChanged(CharSequence charSequence, int charSequenceLength, int beforeLength, int afterLength) {
    EditText editTextView = this.textView;
    // Skips layout-editor mode, a disabled watcher, an uninitialized registry, deletions and
    // non-spannable text.
    if (editTextView.isInEditMode() || !this.enabled || EmojiRegistry.instance == null || beforeLength > afterLength || !(charSequence instanceof Spannable)) {
      return;
    }
    int metadataLoadStrategy = EmojiRegistry.get().getLoadState();
    if (metadataLoadStrategy != 0) {
      if (metadataLoadStrategy != 1) {
        if (metadataLoadStrategy != 3) {
          return;
        }
      } else {
        Spannable spannable = (Spannable) charSequence;
        // Example: inserting 2 characters at index 5 processes the range 5 to 7.
        EmojiRegistry.get().process(spannable, charSequenceLength, afterLength + charSequenceLength);
        return;
      }
    }
    EmojiRegistry registry = EmojiRegistry.get();
    // Created once and reused on later registrations.
    if (this.inputHandler == null) {
      this.inputHandler = new EmojiInitCallback(editTextView);
    }
    registry.registerInitCallback(this.inputHandler);
  }
}
