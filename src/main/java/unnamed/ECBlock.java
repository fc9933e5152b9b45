/*
 * Stores its three ints unchecked. A group adds count × dataCodewords data codewords, so count 2
 * with 15 data codewords each gives 30.
 */
package unnamed;

/**
 * One group of error-correction blocks in a version table: count blocks, each holding
 * dataCodewords data codewords. The kind tells which role the instance was built for (the
 * version table passes 5).
 */
public final class ECBlock {
    public final int count;
    public final int dataCodewords;
    public final int kind;

    public ECBlock(int count, int dataCodewords, int kind) {
        this.count = count;
        this.dataCodewords = dataCodewords;
        this.kind = kind;
    }
}
