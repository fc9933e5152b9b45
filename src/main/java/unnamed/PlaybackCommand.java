/*
 * A command base that subclasses make seekable and stoppable; its constructor passes null, 0 and
 * false up.
 */
package unnamed;

public abstract class PlaybackCommand extends CommandBase {
    public abstract void seekTo(long position);

    public abstract void stop();

    protected PlaybackCommand() {
        super(null, 0, false);
    }
}
