/*
 * Holds a fixed table of forty numbered versions, each built from a version number and a list of
 * error-correction block sets, and looks entries up by number. The constructor derives
 * totalCodewords once, from the first block set alone. The static block builds all forty entries
 * and stores each at index number minus one in VERSIONS, which forNumber relies on when it maps an
 * accepted number from 1 to 40 back to its entry. Entries are shared objects whose fields are
 * final, though the arrays they hold are not copied.
 */
package unnamed;

public final class Version {
    /**
     * This is what toString prints, and in the static table it equals the entry's position in
     * VERSIONS plus one.
     */
    public final int versionNumber;
    /**
     * The sets in the order they were passed; only element 0 feeds totalCodewords, and the rest
     * are stored without being read here.
     */
    public final ECBlocks[] ecBlocks;
    /**
     * Fixed at construction as the sum, over the first set's blocks, of (dataCodewords plus that
     * set's ecCodewordsPerBlock) times count.
     */
    public final int totalCodewords;

    /**
     * Callers must pass at least one set, or reading ecBlocks[0] throws
     * ArrayIndexOutOfBoundsException; the varargs array is stored as given.
     */
    public Version(int versionNumber, ECBlocks... ecBlocks) {
        this.versionNumber = versionNumber;
        this.ecBlocks = ecBlocks;
        ECBlocks firstBlocks = ecBlocks[0];
        int ecCodewords = firstBlocks.ecCodewordsPerBlock;
        // The set's blocks field is cast to ECBlock[], so any other array type there throws
        // ClassCastException.
        ECBlock[] blocks = (ECBlock[]) firstBlocks.blocks;
        int length = blocks.length;
        int index = 0;
        int total = 0;
        // Total codewords come from the first block set only
        while (index < length) {
            ECBlock block = blocks[index];
            // For a set with 10 EC codewords per block and blocks (count 2, data 15) and (count 2,
            // data 16), this gives (15 + 10) × 2 = 50, then 50 + (16 + 10) × 2 = 102. The sum uses
            // plain int arithmetic with no overflow check.
            total = (block.dataCodewords + ecCodewords) * block.count + total;
            index++;
        }
        // A first set with no blocks leaves the total at 0.
        this.totalCodewords = total;
    }

    /**
     * Filled once in the static initializer with forty entries, the entry for version n sitting at
     * index n − 1.
     */
    public static final Version[] VERSIONS;

    static {
        // Sized forty to match the upper bound forNumber accepts.
        Version[] versionArr = new Version[40];
        // Each version is given four sets; the first set of version 1 has a single block entry, so
        // its total is one product.
        Version version1 = new Version(1, new ECBlocks(7, new ECBlock[]{new ECBlock(1, 19, 5)}, 16), new ECBlocks(10, new ECBlock[]{new ECBlock(1, 16, 5)}, 16), new ECBlocks(13, new ECBlock[]{new ECBlock(1, 13, 5)}, 16), new ECBlocks(17, new ECBlock[]{new ECBlock(1, 9, 5)}, 16));
        Version version2 = new Version(2, new ECBlocks(10, new ECBlock[]{new ECBlock(1, 34, 5)}, 16), new ECBlocks(16, new ECBlock[]{new ECBlock(1, 28, 5)}, 16), new ECBlocks(22, new ECBlock[]{new ECBlock(1, 22, 5)}, 16), new ECBlocks(28, new ECBlock[]{new ECBlock(1, 16, 5)}, 16));
        Version version3 = new Version(3, new ECBlocks(15, new ECBlock[]{new ECBlock(1, 55, 5)}, 16), new ECBlocks(26, new ECBlock[]{new ECBlock(1, 44, 5)}, 16), new ECBlocks(18, new ECBlock[]{new ECBlock(2, 17, 5)}, 16), new ECBlocks(22, new ECBlock[]{new ECBlock(2, 13, 5)}, 16));
        Version version4 = new Version(4, new ECBlocks(20, new ECBlock[]{new ECBlock(1, 80, 5)}, 16), new ECBlocks(18, new ECBlock[]{new ECBlock(2, 32, 5)}, 16), new ECBlocks(26, new ECBlock[]{new ECBlock(2, 24, 5)}, 16), new ECBlocks(16, new ECBlock[]{new ECBlock(4, 9, 5)}, 16));
        // Later sets of version 5 list two block entries, but its first set still has one, so only
        // that one entry shapes its total.
        Version version5 = new Version(5, new ECBlocks(26, new ECBlock[]{new ECBlock(1, 108, 5)}, 16), new ECBlocks(24, new ECBlock[]{new ECBlock(2, 43, 5)}, 16), new ECBlocks(18, new ECBlock[]{new ECBlock(2, 15, 5), new ECBlock(2, 16, 5)}, 16), new ECBlocks(22, new ECBlock[]{new ECBlock(2, 11, 5), new ECBlock(2, 12, 5)}, 16));
        Version version6 = new Version(6, new ECBlocks(18, new ECBlock[]{new ECBlock(2, 68, 5)}, 16), new ECBlocks(16, new ECBlock[]{new ECBlock(4, 27, 5)}, 16), new ECBlocks(24, new ECBlock[]{new ECBlock(4, 19, 5)}, 16), new ECBlocks(28, new ECBlock[]{new ECBlock(4, 15, 5)}, 16));
        Version version7 = new Version(7, new ECBlocks(20, new ECBlock[]{new ECBlock(2, 78, 5)}, 16), new ECBlocks(18, new ECBlock[]{new ECBlock(4, 31, 5)}, 16), new ECBlocks(18, new ECBlock[]{new ECBlock(2, 14, 5), new ECBlock(4, 15, 5)}, 16), new ECBlocks(26, new ECBlock[]{new ECBlock(4, 13, 5), new ECBlock(1, 14, 5)}, 16));
        Version version8 = new Version(8, new ECBlocks(24, new ECBlock[]{new ECBlock(2, 97, 5)}, 16), new ECBlocks(22, new ECBlock[]{new ECBlock(2, 38, 5), new ECBlock(2, 39, 5)}, 16), new ECBlocks(22, new ECBlock[]{new ECBlock(4, 18, 5), new ECBlock(2, 19, 5)}, 16), new ECBlocks(26, new ECBlock[]{new ECBlock(4, 14, 5), new ECBlock(2, 15, 5)}, 16));
        Version version9 = new Version(9, new ECBlocks(30, new ECBlock[]{new ECBlock(2, 116, 5)}, 16), new ECBlocks(22, new ECBlock[]{new ECBlock(3, 36, 5), new ECBlock(2, 37, 5)}, 16), new ECBlocks(20, new ECBlock[]{new ECBlock(4, 16, 5), new ECBlock(4, 17, 5)}, 16), new ECBlocks(24, new ECBlock[]{new ECBlock(4, 12, 5), new ECBlock(4, 13, 5)}, 16));
        // Version 10 is the first whose first set has two block entries, so its total adds two
        // products.
        Version version10 = new Version(10, new ECBlocks(18, new ECBlock[]{new ECBlock(2, 68, 5), new ECBlock(2, 69, 5)}, 16), new ECBlocks(26, new ECBlock[]{new ECBlock(4, 43, 5), new ECBlock(1, 44, 5)}, 16), new ECBlocks(24, new ECBlock[]{new ECBlock(6, 19, 5), new ECBlock(2, 20, 5)}, 16), new ECBlocks(28, new ECBlock[]{new ECBlock(6, 15, 5), new ECBlock(2, 16, 5)}, 16));
        // The first set of version 11 returns to a single entry.
        Version version11 = new Version(11, new ECBlocks(20, new ECBlock[]{new ECBlock(4, 81, 5)}, 16), new ECBlocks(30, new ECBlock[]{new ECBlock(1, 50, 5), new ECBlock(4, 51, 5)}, 16), new ECBlocks(28, new ECBlock[]{new ECBlock(4, 22, 5), new ECBlock(4, 23, 5)}, 16), new ECBlocks(24, new ECBlock[]{new ECBlock(3, 12, 5), new ECBlock(8, 13, 5)}, 16));
        Version version12 = new Version(12, new ECBlocks(24, new ECBlock[]{new ECBlock(2, 92, 5), new ECBlock(2, 93, 5)}, 16), new ECBlocks(22, new ECBlock[]{new ECBlock(6, 36, 5), new ECBlock(2, 37, 5)}, 16), new ECBlocks(26, new ECBlock[]{new ECBlock(4, 20, 5), new ECBlock(6, 21, 5)}, 16), new ECBlocks(28, new ECBlock[]{new ECBlock(7, 14, 5), new ECBlock(4, 15, 5)}, 16));
        // Version 13's first set also has a single entry.
        Version version13 = new Version(13, new ECBlocks(26, new ECBlock[]{new ECBlock(4, 107, 5)}, 16), new ECBlocks(22, new ECBlock[]{new ECBlock(8, 37, 5), new ECBlock(1, 38, 5)}, 16), new ECBlocks(24, new ECBlock[]{new ECBlock(8, 20, 5), new ECBlock(4, 21, 5)}, 16), new ECBlocks(22, new ECBlock[]{new ECBlock(12, 11, 5), new ECBlock(4, 12, 5)}, 16));
        // From version 14 through 31 each first set has two entries, and the loop sums both.
        Version version14 = new Version(14, new ECBlocks(30, new ECBlock[]{new ECBlock(3, 115, 5), new ECBlock(1, 116, 5)}, 16), new ECBlocks(24, new ECBlock[]{new ECBlock(4, 40, 5), new ECBlock(5, 41, 5)}, 16), new ECBlocks(20, new ECBlock[]{new ECBlock(11, 16, 5), new ECBlock(5, 17, 5)}, 16), new ECBlocks(24, new ECBlock[]{new ECBlock(11, 12, 5), new ECBlock(5, 13, 5)}, 16));
        Version version15 = new Version(15, new ECBlocks(22, new ECBlock[]{new ECBlock(5, 87, 5), new ECBlock(1, 88, 5)}, 16), new ECBlocks(24, new ECBlock[]{new ECBlock(5, 41, 5), new ECBlock(5, 42, 5)}, 16), new ECBlocks(30, new ECBlock[]{new ECBlock(5, 24, 5), new ECBlock(7, 25, 5)}, 16), new ECBlocks(24, new ECBlock[]{new ECBlock(11, 12, 5), new ECBlock(7, 13, 5)}, 16));
        Version version16 = new Version(16, new ECBlocks(24, new ECBlock[]{new ECBlock(5, 98, 5), new ECBlock(1, 99, 5)}, 16), new ECBlocks(28, new ECBlock[]{new ECBlock(7, 45, 5), new ECBlock(3, 46, 5)}, 16), new ECBlocks(24, new ECBlock[]{new ECBlock(15, 19, 5), new ECBlock(2, 20, 5)}, 16), new ECBlocks(30, new ECBlock[]{new ECBlock(3, 15, 5), new ECBlock(13, 16, 5)}, 16));
        Version version17 = new Version(17, new ECBlocks(28, new ECBlock[]{new ECBlock(1, 107, 5), new ECBlock(5, 108, 5)}, 16), new ECBlocks(28, new ECBlock[]{new ECBlock(10, 46, 5), new ECBlock(1, 47, 5)}, 16), new ECBlocks(28, new ECBlock[]{new ECBlock(1, 22, 5), new ECBlock(15, 23, 5)}, 16), new ECBlocks(28, new ECBlock[]{new ECBlock(2, 14, 5), new ECBlock(17, 15, 5)}, 16));
        Version version18 = new Version(18, new ECBlocks(30, new ECBlock[]{new ECBlock(5, 120, 5), new ECBlock(1, 121, 5)}, 16), new ECBlocks(26, new ECBlock[]{new ECBlock(9, 43, 5), new ECBlock(4, 44, 5)}, 16), new ECBlocks(28, new ECBlock[]{new ECBlock(17, 22, 5), new ECBlock(1, 23, 5)}, 16), new ECBlocks(28, new ECBlock[]{new ECBlock(2, 14, 5), new ECBlock(19, 15, 5)}, 16));
        Version version19 = new Version(19, new ECBlocks(28, new ECBlock[]{new ECBlock(3, 113, 5), new ECBlock(4, 114, 5)}, 16), new ECBlocks(26, new ECBlock[]{new ECBlock(3, 44, 5), new ECBlock(11, 45, 5)}, 16), new ECBlocks(26, new ECBlock[]{new ECBlock(17, 21, 5), new ECBlock(4, 22, 5)}, 16), new ECBlocks(26, new ECBlock[]{new ECBlock(9, 13, 5), new ECBlock(16, 14, 5)}, 16));
        Version version20 = new Version(20, new ECBlocks(28, new ECBlock[]{new ECBlock(3, 107, 5), new ECBlock(5, 108, 5)}, 16), new ECBlocks(26, new ECBlock[]{new ECBlock(3, 41, 5), new ECBlock(13, 42, 5)}, 16), new ECBlocks(30, new ECBlock[]{new ECBlock(15, 24, 5), new ECBlock(5, 25, 5)}, 16), new ECBlocks(28, new ECBlock[]{new ECBlock(15, 15, 5), new ECBlock(10, 16, 5)}, 16));
        Version version21 = new Version(21, new ECBlocks(28, new ECBlock[]{new ECBlock(4, 116, 5), new ECBlock(4, 117, 5)}, 16), new ECBlocks(26, new ECBlock[]{new ECBlock(17, 42, 5)}, 16), new ECBlocks(28, new ECBlock[]{new ECBlock(17, 22, 5), new ECBlock(6, 23, 5)}, 16), new ECBlocks(30, new ECBlock[]{new ECBlock(19, 16, 5), new ECBlock(6, 17, 5)}, 16));
        // The single-entry later sets here do not affect the total, which reads only the first
        // set.
        Version version22 = new Version(22, new ECBlocks(28, new ECBlock[]{new ECBlock(2, 111, 5), new ECBlock(7, 112, 5)}, 16), new ECBlocks(28, new ECBlock[]{new ECBlock(17, 46, 5)}, 16), new ECBlocks(30, new ECBlock[]{new ECBlock(7, 24, 5), new ECBlock(16, 25, 5)}, 16), new ECBlocks(24, new ECBlock[]{new ECBlock(34, 13, 5)}, 16));
        Version version23 = new Version(23, new ECBlocks(30, new ECBlock[]{new ECBlock(4, 121, 5), new ECBlock(5, 122, 5)}, 16), new ECBlocks(28, new ECBlock[]{new ECBlock(4, 47, 5), new ECBlock(14, 48, 5)}, 16), new ECBlocks(30, new ECBlock[]{new ECBlock(11, 24, 5), new ECBlock(14, 25, 5)}, 16), new ECBlocks(30, new ECBlock[]{new ECBlock(16, 15, 5), new ECBlock(14, 16, 5)}, 16));
        Version version24 = new Version(24, new ECBlocks(30, new ECBlock[]{new ECBlock(6, 117, 5), new ECBlock(4, 118, 5)}, 16), new ECBlocks(28, new ECBlock[]{new ECBlock(6, 45, 5), new ECBlock(14, 46, 5)}, 16), new ECBlocks(30, new ECBlock[]{new ECBlock(11, 24, 5), new ECBlock(16, 25, 5)}, 16), new ECBlocks(30, new ECBlock[]{new ECBlock(30, 16, 5), new ECBlock(2, 17, 5)}, 16));
        Version version25 = new Version(25, new ECBlocks(26, new ECBlock[]{new ECBlock(8, 106, 5), new ECBlock(4, 107, 5)}, 16), new ECBlocks(28, new ECBlock[]{new ECBlock(8, 47, 5), new ECBlock(13, 48, 5)}, 16), new ECBlocks(30, new ECBlock[]{new ECBlock(7, 24, 5), new ECBlock(22, 25, 5)}, 16), new ECBlocks(30, new ECBlock[]{new ECBlock(22, 15, 5), new ECBlock(13, 16, 5)}, 16));
        Version version26 = new Version(26, new ECBlocks(28, new ECBlock[]{new ECBlock(10, 114, 5), new ECBlock(2, 115, 5)}, 16), new ECBlocks(28, new ECBlock[]{new ECBlock(19, 46, 5), new ECBlock(4, 47, 5)}, 16), new ECBlocks(28, new ECBlock[]{new ECBlock(28, 22, 5), new ECBlock(6, 23, 5)}, 16), new ECBlocks(30, new ECBlock[]{new ECBlock(33, 16, 5), new ECBlock(4, 17, 5)}, 16));
        Version version27 = new Version(27, new ECBlocks(30, new ECBlock[]{new ECBlock(8, 122, 5), new ECBlock(4, 123, 5)}, 16), new ECBlocks(28, new ECBlock[]{new ECBlock(22, 45, 5), new ECBlock(3, 46, 5)}, 16), new ECBlocks(30, new ECBlock[]{new ECBlock(8, 23, 5), new ECBlock(26, 24, 5)}, 16), new ECBlocks(30, new ECBlock[]{new ECBlock(12, 15, 5), new ECBlock(28, 16, 5)}, 16));
        Version version28 = new Version(28, new ECBlocks(30, new ECBlock[]{new ECBlock(3, 117, 5), new ECBlock(10, 118, 5)}, 16), new ECBlocks(28, new ECBlock[]{new ECBlock(3, 45, 5), new ECBlock(23, 46, 5)}, 16), new ECBlocks(30, new ECBlock[]{new ECBlock(4, 24, 5), new ECBlock(31, 25, 5)}, 16), new ECBlocks(30, new ECBlock[]{new ECBlock(11, 15, 5), new ECBlock(31, 16, 5)}, 16));
        Version version29 = new Version(29, new ECBlocks(30, new ECBlock[]{new ECBlock(7, 116, 5), new ECBlock(7, 117, 5)}, 16), new ECBlocks(28, new ECBlock[]{new ECBlock(21, 45, 5), new ECBlock(7, 46, 5)}, 16), new ECBlocks(30, new ECBlock[]{new ECBlock(1, 23, 5), new ECBlock(37, 24, 5)}, 16), new ECBlocks(30, new ECBlock[]{new ECBlock(19, 15, 5), new ECBlock(26, 16, 5)}, 16));
        Version version30 = new Version(30, new ECBlocks(30, new ECBlock[]{new ECBlock(5, 115, 5), new ECBlock(10, 116, 5)}, 16), new ECBlocks(28, new ECBlock[]{new ECBlock(19, 47, 5), new ECBlock(10, 48, 5)}, 16), new ECBlocks(30, new ECBlock[]{new ECBlock(15, 24, 5), new ECBlock(25, 25, 5)}, 16), new ECBlocks(30, new ECBlock[]{new ECBlock(23, 15, 5), new ECBlock(25, 16, 5)}, 16));
        Version version31 = new Version(31, new ECBlocks(30, new ECBlock[]{new ECBlock(13, 115, 5), new ECBlock(3, 116, 5)}, 16), new ECBlocks(28, new ECBlock[]{new ECBlock(2, 46, 5), new ECBlock(29, 47, 5)}, 16), new ECBlocks(30, new ECBlock[]{new ECBlock(42, 24, 5), new ECBlock(1, 25, 5)}, 16), new ECBlocks(30, new ECBlock[]{new ECBlock(23, 15, 5), new ECBlock(28, 16, 5)}, 16));
        // Version 32's first set has a single entry, unlike the versions on either side.
        Version version32 = new Version(32, new ECBlocks(30, new ECBlock[]{new ECBlock(17, 115, 5)}, 16), new ECBlocks(28, new ECBlock[]{new ECBlock(10, 46, 5), new ECBlock(23, 47, 5)}, 16), new ECBlocks(30, new ECBlock[]{new ECBlock(10, 24, 5), new ECBlock(35, 25, 5)}, 16), new ECBlocks(30, new ECBlock[]{new ECBlock(19, 15, 5), new ECBlock(35, 16, 5)}, 16));
        Version version33 = new Version(33, new ECBlocks(30, new ECBlock[]{new ECBlock(17, 115, 5), new ECBlock(1, 116, 5)}, 16), new ECBlocks(28, new ECBlock[]{new ECBlock(14, 46, 5), new ECBlock(21, 47, 5)}, 16), new ECBlocks(30, new ECBlock[]{new ECBlock(29, 24, 5), new ECBlock(19, 25, 5)}, 16), new ECBlocks(30, new ECBlock[]{new ECBlock(11, 15, 5), new ECBlock(46, 16, 5)}, 16));
        Version version34 = new Version(34, new ECBlocks(30, new ECBlock[]{new ECBlock(13, 115, 5), new ECBlock(6, 116, 5)}, 16), new ECBlocks(28, new ECBlock[]{new ECBlock(14, 46, 5), new ECBlock(23, 47, 5)}, 16), new ECBlocks(30, new ECBlock[]{new ECBlock(44, 24, 5), new ECBlock(7, 25, 5)}, 16), new ECBlocks(30, new ECBlock[]{new ECBlock(59, 16, 5), new ECBlock(1, 17, 5)}, 16));
        Version version35 = new Version(35, new ECBlocks(30, new ECBlock[]{new ECBlock(12, 121, 5), new ECBlock(7, 122, 5)}, 16), new ECBlocks(28, new ECBlock[]{new ECBlock(12, 47, 5), new ECBlock(26, 48, 5)}, 16), new ECBlocks(30, new ECBlock[]{new ECBlock(39, 24, 5), new ECBlock(14, 25, 5)}, 16), new ECBlocks(30, new ECBlock[]{new ECBlock(22, 15, 5), new ECBlock(41, 16, 5)}, 16));
        Version version36 = new Version(36, new ECBlocks(30, new ECBlock[]{new ECBlock(6, 121, 5), new ECBlock(14, 122, 5)}, 16), new ECBlocks(28, new ECBlock[]{new ECBlock(6, 47, 5), new ECBlock(34, 48, 5)}, 16), new ECBlocks(30, new ECBlock[]{new ECBlock(46, 24, 5), new ECBlock(10, 25, 5)}, 16), new ECBlocks(30, new ECBlock[]{new ECBlock(2, 15, 5), new ECBlock(64, 16, 5)}, 16));
        Version version37 = new Version(37, new ECBlocks(30, new ECBlock[]{new ECBlock(17, 122, 5), new ECBlock(4, 123, 5)}, 16), new ECBlocks(28, new ECBlock[]{new ECBlock(29, 46, 5), new ECBlock(14, 47, 5)}, 16), new ECBlocks(30, new ECBlock[]{new ECBlock(49, 24, 5), new ECBlock(10, 25, 5)}, 16), new ECBlocks(30, new ECBlock[]{new ECBlock(24, 15, 5), new ECBlock(46, 16, 5)}, 16));
        Version version38 = new Version(38, new ECBlocks(30, new ECBlock[]{new ECBlock(4, 122, 5), new ECBlock(18, 123, 5)}, 16), new ECBlocks(28, new ECBlock[]{new ECBlock(13, 46, 5), new ECBlock(32, 47, 5)}, 16), new ECBlocks(30, new ECBlock[]{new ECBlock(48, 24, 5), new ECBlock(14, 25, 5)}, 16), new ECBlocks(30, new ECBlock[]{new ECBlock(42, 15, 5), new ECBlock(32, 16, 5)}, 16));
        Version version39 = new Version(39, new ECBlocks(30, new ECBlock[]{new ECBlock(20, 117, 5), new ECBlock(4, 118, 5)}, 16), new ECBlocks(28, new ECBlock[]{new ECBlock(40, 47, 5), new ECBlock(7, 48, 5)}, 16), new ECBlocks(30, new ECBlock[]{new ECBlock(43, 24, 5), new ECBlock(22, 25, 5)}, 16), new ECBlocks(30, new ECBlock[]{new ECBlock(10, 15, 5), new ECBlock(67, 16, 5)}, 16));
        // All forty entries are built before any is stored, so a constructor failure aborts the
        // whole class initialization and VERSIONS is never assigned.
        Version version40 = new Version(40, new ECBlocks(30, new ECBlock[]{new ECBlock(19, 118, 5), new ECBlock(6, 119, 5)}, 16), new ECBlocks(28, new ECBlock[]{new ECBlock(18, 47, 5), new ECBlock(31, 48, 5)}, 16), new ECBlocks(30, new ECBlock[]{new ECBlock(34, 24, 5), new ECBlock(34, 25, 5)}, 16), new ECBlocks(30, new ECBlock[]{new ECBlock(20, 15, 5), new ECBlock(61, 16, 5)}, 16));
        // Position must equal version number minus one; moving an entry here makes forNumber
        // return the wrong version.
        versionArr[0] = version1;
        versionArr[1] = version2;
        versionArr[2] = version3;
        versionArr[3] = version4;
        versionArr[4] = version5;
        versionArr[5] = version6;
        versionArr[6] = version7;
        versionArr[7] = version8;
        versionArr[8] = version9;
        versionArr[9] = version10;
        versionArr[10] = version11;
        versionArr[11] = version12;
        versionArr[12] = version13;
        versionArr[13] = version14;
        versionArr[14] = version15;
        versionArr[15] = version16;
        versionArr[16] = version17;
        versionArr[17] = version18;
        versionArr[18] = version19;
        versionArr[19] = version20;
        versionArr[20] = version21;
        versionArr[21] = version22;
        versionArr[22] = version23;
        versionArr[23] = version24;
        versionArr[24] = version25;
        versionArr[25] = version26;
        versionArr[26] = version27;
        versionArr[27] = version28;
        versionArr[28] = version29;
        versionArr[29] = version30;
        versionArr[30] = version31;
        versionArr[31] = version32;
        versionArr[32] = version33;
        versionArr[33] = version34;
        versionArr[34] = version35;
        versionArr[35] = version36;
        versionArr[36] = version37;
        versionArr[37] = version38;
        versionArr[38] = version39;
        versionArr[39] = version40;
        // Published only after all forty slots are filled.
        VERSIONS = versionArr;
    }

    /**
     * Accepts 1 to 40 and indexes at number − 1: 1 reads index 0 and 40 reads index 39, while 0,
     * 41 or a negative number is rejected.
     */
    public static Version forNumber(int number) {
        if (number > 0 && number <= 40) {
            return VERSIONS[number - 1];
        }
        // The return below is reached only if this call returns.
        ValueChecker.throwIllegalArgument();
        return null;
    }

    @Override
    public final String toString() {
        // Prints only the number, so version 7 reads as "7".
        return String.valueOf(versionNumber);
    }
}
