/*
 * Carries FileLoader.read's state across suspension: invokeSuspend stores the resumed result, sets
 * the sign bit of bits, and re-enters read with this same continuation.
 */
package unnamed;

import java.io.FileInputStream;

/** Continuation state for FileLoader.read. */
public final class FileReadContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public final FileLoader owner;
    public int bits;
    public Object buffer;
    public FileInputStream stream;
    public Object resumeValue;

    public FileReadContinuation(FileLoader owner, kotlin.coroutines.Continuation scope) {
        super(scope);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.resumeValue = result;
        this.bits |= Integer.MIN_VALUE;
        return FileLoader.read(owner, this);
    }
}
