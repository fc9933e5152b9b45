/*
 * Sends WorkerParameters through a WorkRequestParcel and an Android Parcel, then rebuilds them
 * against a WorkManagerImpl whose Configuration names a plain inline executor. The test checks
 * that the rebuilt parameters take that exact executor as their background executor, and that the
 * id, input data and run attempt count come back unchanged from the parcel.
 */
package unnamed;

import android.content.Context;
import android.os.Parcel;

import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.SerialExecutor;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.Executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class RemoteWorkTest {
    /** A request read back from its parcel runs its worker on the app's configured executor, even a plain one. */
    @Test
    public void workerParametersFromAParcelTakeTheConfiguredPlainExecutor() {
        Context context = RuntimeEnvironment.getApplication();
        // A method reference yields a fresh object, so the assertSame below can only pass if this
        // very instance is handed through.
        Executor executor = Runnable::run;
        // The task thread is never started: only the configuration is read here.
        TaskExecutor tasks = new TaskExecutor() {
            @Override
            public Executor getMainThreadExecutor() {
                return executor;
            }

            @Override
            public SerialExecutor getSerialTaskExecutor() {
                return null;
            }

            @Override
            public void executeOnTaskThread(Runnable runnable) {
            }
        };
        // The same executor instance backs the Configuration, the database and the task executor's
        // main thread, so it is the only executor the rebuilt parameters can receive.
        WorkManagerImpl workManager = new WorkManagerImpl(context, new Configuration.Builder().setExecutor(executor).build(),
                tasks, WorkDatabase.create(context, executor, true), Collections.emptyList(), null);
        UUID id = UUID.randomUUID();
        Data input = new Data.Builder().putString("clip", "a.mp4").build();
        Parcel parcel = Parcel.obtain();
        new WorkRequestParcel(new WorkerParameters(id, input, Collections.singleton("reel"),
                new WorkerParameters.RuntimeExtras(), 2, 0, executor, null, null, null, null)).writeToParcel(parcel, 0);
        // Writing leaves the parcel's position at its end; rewinding to zero lets the reading
        // constructor start at the first written byte.
        parcel.setDataPosition(0);

        WorkerParameters parameters = new WorkRequestParcel(parcel).createWorkerParameters(workManager);

        assertSame(executor, parameters.getBackgroundExecutor());
        assertEquals(id, parameters.getId());
        assertEquals("a.mp4", parameters.getInputData().getString("clip"));
        assertEquals(2, parameters.getRunAttemptCount());
    }
}
