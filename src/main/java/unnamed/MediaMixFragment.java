/*
 * An immutable value set once by the constructor. For startOffset 2000000, clipStart 500000 and
 * duration 3000000, the sound plays file time 0.5 s to 3.5 s at mix time 2 s to 5 s, scaled by
 * volume.
 */
package unnamed;

/**
 * One sound placed on a mix: its file, where it starts in the mix, its gain, where it starts in
 * the file, how long it plays (0 or less: to the end of the file), whether it loops to the end of
 * the mix, and its fade-out and fade-in lengths. Times are in microseconds.
 */
public final class MediaMixFragment {
    public final String path;
    public final long startOffset;
    public final float volume;
    public final long clipStart;
    public final long duration;
    public final boolean loop;
    public final long fadeOut;
    public final long fadeIn;

    public MediaMixFragment(String path, long startOffset, float volume, long clipStart, long duration, boolean loop, long fadeOut, long fadeIn) {
        this.path = path;
        this.startOffset = startOffset;
        this.volume = volume;
        this.clipStart = clipStart;
        this.duration = duration;
        this.loop = loop;
        this.fadeOut = fadeOut;
        this.fadeIn = fadeIn;
    }
}
