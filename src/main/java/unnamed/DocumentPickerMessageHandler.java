/*
 * Handles Flutter BasicMessageChannel messages that open the system document picker. The index
 * fixed at construction picks the mode: 0 picks one openable document, 1 picks several, and any
 * other value picks a directory tree. Each branch reads its arguments from a List message and
 * builds an OPEN_DOCUMENT or OPEN_DOCUMENT_TREE intent. It hands the intent to the owner with a
 * request code and a PickResultListener, which reports back through a PickReplyCallback wrapping
 * the channel reply. An exception from the launch is sent back through ReplyErrors.fail instead of
 * escaping onMessage.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.List;

public final class DocumentPickerMessageHandler implements BasicMessageChannel.MessageHandler {
    public final int index;
    public final PickerOwner owner;

    public DocumentPickerMessageHandler(PickerOwner pickerOwner, int i) {
        this.index = i;
        this.owner = pickerOwner;
    }

    @Override
    public final void onMessage(Object obj, BasicMessageChannel.Reply reply) {
        switch (this.index) {
            case 0: {
                // The message must be a list whose first element is an optional initial URI string
                // and whose second is a DocumentRequest; any other shape throws ClassCastException
                // before an intent exists.
                List list = (List) obj;
                String str = (String) list.get(0);
                DocumentRequest request = (DocumentRequest) list.get(1);
                PickReplyCallback callback = new PickReplyCallback(reply, 1);
                // The owner must actually be a DocumentPicker; any other PickerOwner throws
                // ClassCastException here, outside the try block.
                DocumentPicker picker = (DocumentPicker) this.owner;
                Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
                intent.addCategory("android.intent.category.OPENABLE");
                DocumentPicker.applyRequest(intent, request);
                // A null string leaves the picker at its default location; otherwise the string is
                // parsed with Uri.parse and not checked further.
                if (str != null) {
                    intent.putExtra("android.provider.extra.INITIAL_URI", Uri.parse(str));
                }
                try {
                    // Request code 221 and listener mode 0 tie this launch to its result; the
                    // other branches use 222 with mode 1 and 223 with mode 2 in the same way.
                    picker.launch(intent, 221, new PickResultListener(picker, callback, 0));
                } catch (Exception e) {
                    ReplyErrors.fail(callback, e);
                }
                return;
            }
            case 1: {
                List list2 = (List) obj;
                String str2 = (String) list2.get(0);
                DocumentRequest request2 = (DocumentRequest) list2.get(1);
                PickReplyCallback callback2 = new PickReplyCallback(reply, 2);
                DocumentPicker picker2 = (DocumentPicker) this.owner;
                Intent intent2 = new Intent("android.intent.action.OPEN_DOCUMENT");
                intent2.addCategory("android.intent.category.OPENABLE");
                // ALLOW_MULTIPLE is the only intent difference from case 0, so the picker may
                // return several documents.
                intent2.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
                DocumentPicker.applyRequest(intent2, request2);
                if (str2 != null) {
                    intent2.putExtra("android.provider.extra.INITIAL_URI", Uri.parse(str2));
                }
                try {
                    picker2.launch(intent2, 222, new PickResultListener(picker2, callback2, 1));
                } catch (Exception e2) {
                    ReplyErrors.fail(callback2, e2);
                }
                return;
            }
            default: {
                // Only the first list element is read, because the tree branch applies no
                // DocumentRequest and adds no OPENABLE category.
                String str3 = (String) ((List) obj).get(0);
                PickReplyCallback callback3 = new PickReplyCallback(reply, 0);
                DocumentPicker picker3 = (DocumentPicker) this.owner;
                Intent intent3 = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
                if (str3 != null) {
                    intent3.putExtra("android.provider.extra.INITIAL_URI", Uri.parse(str3));
                }
                try {
                    picker3.launch(intent3, 223, new PickResultListener(picker3, callback3, 2));
                } catch (Exception e3) {
                    ReplyErrors.fail(callback3, e3);
                }
                return;
            }
        }
    }
}
