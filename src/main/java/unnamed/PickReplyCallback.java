/*
 * Both methods build a new list and send it with a single reply call. Success sends a one-element
 * list; error sends a three-element list of message, simple class name and details.
 */
package unnamed;

import android.util.Log;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;

/**
 * Answers one document picker call over its message channel in the Pigeon reply form: a list
 * holding the result, or the error's text, class name and details. kind says which call it
 * answers: 0 a directory, 1 one file, 2 several files.
 */
public final class PickReplyCallback {
    public final BasicMessageChannel.Reply reply;
    public final int kind;

    public PickReplyCallback(BasicMessageChannel.Reply reply, int kind) {
        this.reply = reply;
        this.kind = kind;
    }

    public void success(Object result) {
        ArrayList<Object> wrapped = new ArrayList<>();
        wrapped.add(result);
        this.reply.reply(wrapped);
    }

    public void error(Throwable error) {
        ArrayList<Object> wrapped = new ArrayList<>();
        wrapped.add(error.toString());
        wrapped.add(error.getClass().getSimpleName());
        // The cause is concatenated as text, so a missing cause shows as the word null. The stack
        // trace comes from Log.getStackTraceString.
        wrapped.add("Cause: " + error.getCause() + ", Stacktrace: " + Log.getStackTraceString(error));
        this.reply.reply(wrapped);
    }
}
