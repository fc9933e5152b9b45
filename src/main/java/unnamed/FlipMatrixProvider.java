/*
 * Supplies a new matrix on each call that flips vertically: y is scaled by -1 and x is unchanged.
 */
package unnamed;

import android.graphics.Matrix;

public final class FlipMatrixProvider implements MatrixProvider {

    @Override
    public final Matrix createFlipMatrix() {
        Matrix matrix = new Matrix();
        matrix.setScale(1.0F, -1.0F);
        return matrix;
    }
}
