/*
 * Immutable bundle of a walk's results, filled by one constructor call and read through public
 * final fields. The blocks array is kept by reference, so its contents can still change through
 * anyone else who holds it. Sizes are ints, while coverage, fps, crop and aim are doubles. The
 * thirteen positional parameters include runs of same-typed ints and doubles, so the compiler
 * cannot catch arguments passed out of order.
 */
package unnamed;

/**
 * What a subject-matte walk wrote: the atlas blocks, the mask coverage, the frame rate, the tile
 * grid (tileW x tileH tiles, each dispW x dispH), the source frame count, the crop and the aim.
 */
public final class StreamResult {
    public final int[] blocks;
    public final double coverage;
    public final double fps;
    public final int tileW;
    public final int tileH;
    public final int dispW;
    public final int dispH;
    public final int sourceFrames;
    public final double cropW;
    public final double cropH;
    public final double cropX;
    public final double cropY;
    public final double aim;

    public StreamResult(int[] blocks, double coverage, double fps, int tileW, int tileH, int dispW, int dispH,
            int sourceFrames, double cropW, double cropH, double cropX, double cropY, double aim) {
        this.blocks = blocks;
        this.coverage = coverage;
        this.fps = fps;
        this.tileW = tileW;
        this.tileH = tileH;
        this.dispW = dispW;
        this.dispH = dispH;
        this.sourceFrames = sourceFrames;
        this.cropW = cropW;
        this.cropH = cropH;
        this.cropX = cropX;
        this.cropY = cropY;
        this.aim = aim;
    }
}
