/*
 * blocks is typed Object[], so readers cast each element to ECBlock. The error-correction total is
 * ecCodewordsPerBlock times the sum of the groups' counts: 22 per block over groups of 2 and 2
 * blocks gives 88.
 */
package unnamed;

/**
 * The error-correction block sets of one version at one level: every block carries
 * ecCodewordsPerBlock error-correction codewords; blocks holds the groups (ECBlock). The kind
 * tells which role the instance was built for (the version table passes 16).
 */
public final class ECBlocks {
    public final int ecCodewordsPerBlock;
    public final Object[] blocks;
    public final int kind;

    public ECBlocks(int ecCodewordsPerBlock, Object[] blocks, int kind) {
        this.ecCodewordsPerBlock = ecCodewordsPerBlock;
        this.blocks = blocks;
        this.kind = kind;
    }
}
