package unnamed;

/**
 * Stand-in for the CameraX camera control that a torch change is applied to (CameraX is not
 * served).
 */
public interface TorchController {
    void applyTorch(CameraHandle handle, boolean enabled, int mode);
}
