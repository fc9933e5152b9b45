/*
 * Returns an android.graphics.Matrix, so callers can concatenate it with their other transforms.
 */
package unnamed;

import android.graphics.Matrix;

/**
 * Gives the matrix that flips a frame.
 */
public interface MatrixProvider {
    Matrix createFlipMatrix();
}
