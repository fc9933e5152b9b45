/*
 * An action that works on one target whose type depends on the constructor: invoke casts it to
 * CameraHandle and passes it with enabled and mode to the controller, while getDescription casts
 * it to CameraSession, queues a TorchTask on the session's executor and returns a label. Each
 * method works only with the target type its matching constructor stores.
 */
package unnamed;

public final class TorchEnableAction implements CallbackAction, DescribedAction {
   public final int mode;
   public final Object target;
   public final boolean enabled;

   public TorchEnableAction(CameraHandle handle, boolean enabled, int mode) {
      this.target = handle;
      this.enabled = enabled;
      this.mode = mode;
   }

   @Override
   public void invoke(Object controller) {
      CameraHandle handle = (CameraHandle)this.target;
      int mode = this.mode;
      ((TorchController)controller).applyTorch(handle, this.enabled, mode);
   }

   @Override
   public Object getDescription(Completion completion) {
      CameraSession session = (CameraSession)this.target;
      // The task gets the completion and mode, but not enabled.
      TorchTask task = new TorchTask(session, completion, this.mode, 7);
      session.executor.execute(task);
      // The label reads enableTorch: true or enableTorch: false.
      return "enableTorch: " + this.enabled;
   }

   public TorchEnableAction(CameraSession session, int mode, boolean enabled) {
      this.target = session;
      this.mode = mode;
      this.enabled = enabled;
   }
}
