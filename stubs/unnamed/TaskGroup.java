package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the task list of CameraX's Camera2CapturePipeline.Pipeline (CameraX is not served). */
public class TaskGroup {
    public final List<CaptureTask> tasks = new ArrayList<>();
}
