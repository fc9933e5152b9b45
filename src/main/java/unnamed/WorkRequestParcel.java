/*
 * Moves a WorkManager job's parameters across a Parcel: the work id, input data, tags, runtime
 * extras and run attempt count. One constructor copies them from live WorkerParameters,
 * writeToParcel writes them in a fixed order, and the Parcel constructor reads them back in that
 * same order, so the two must change together. createWorkerParameters then joins the restored
 * values with a WorkManagerImpl's database, executors, processor and worker factory to rebuild
 * usable WorkerParameters.
 */
package unnamed;

import android.net.Network;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.Processor;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.WorkForegroundUpdater;
import androidx.work.impl.utils.WorkProgressUpdater;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.UUID;
import java.util.concurrent.Executor;

public final class WorkRequestParcel implements Parcelable {
	
	public static final Creator CREATOR = new SwitchingCreator(19);
	public final HashSet tags;
	public final WorkerParameters.RuntimeExtras runtimeExtras;
	public final int runAttemptCount;
	public final UUID workId;
	public final Data inputData;
	
	public WorkRequestParcel(WorkerParameters workerParameters) {
		
		this.workId = workerParameters.getId();
		this.inputData = workerParameters.getInputData();
		// getTags() returns a Set, and this cast throws ClassCastException for any Set that is not
		// a HashSet.
		this.tags = (HashSet) workerParameters.getTags();
		this.runtimeExtras = workerParameters.getRuntimeExtras();
		this.runAttemptCount = workerParameters.getRunAttemptCount();
	}
	
	public WorkRequestParcel(Parcel src) {
		
		this.workId = UUID.fromString(src.readString());
		HashMap valueTypes = new HashMap();
		// Input data arrives as an entry count followed, for each entry, by a type byte, the value
		// and then its key.
		int byteToInt = src.readInt();
		for (int i = 0; i < byteToInt; i = i + 1) {
			
			byte type = src.readByte();
			Object obj = null;
			switch (type) {
				// Type 0 stores a null value under its key.
				case 0:
					
					break;
				case 1:
					
					// Booleans travel as ints: 1 reads as true, any other value as false.
					if (src.readInt() == 1) {
						
						obj = true;
					} else {
						
						obj = false;
					}
					break;
				case 2:
					
					obj = src.readByte();
					break;
				case 3:
					
					obj = src.readInt();
					break;
				case 4:
					
					obj = src.readLong();
					break;
				case 5:
					
					obj = src.readFloat();
					break;
				case 6:
					
					obj = src.readDouble();
					break;
				case 7:
					
					obj = src.readString();
					break;
				case 8:
					
					// Array types are read as primitive arrays and converted to Data's boxed array
					// form.
					obj = Data.convertPrimitiveBooleanArray(src.createBooleanArray());
					break;
				case 9:
					
					obj = Data.convertPrimitiveByteArray(src.createByteArray());
					break;
				case 10:
					
					obj = Data.convertPrimitiveIntArray(src.createIntArray());
					break;
				case 11:
					
					obj = Data.convertPrimitiveLongArray(src.createLongArray());
					break;
				case 12:
					
					obj = Data.convertPrimitiveFloatArray(src.createFloatArray());
					break;
				case 13:
					
					obj = Data.convertPrimitiveDoubleArray(src.createDoubleArray());
					break;
				case 14:
					
					obj = src.createStringArray();
					break;
				default:
					
					// An unknown type byte aborts reading, since the rest of the parcel can no
					// longer be located.
					CueFunctions.throwIllegalState("Unsupported type " + type);
					throw null;
			}
			valueTypes.put(src.readString(), obj);
		}
		this.inputData = new Data(valueTypes);
		this.tags = new HashSet(src.createStringArrayList());
		ClassLoader classLoader = RuntimeExtrasParcel.class.getClassLoader();
		Network network = null;
		// Each optional extra is preceded by an int flag and only 1 means the value follows, so
		// the network, URI array and authority list each stay null when absent.
		if (src.readInt() == 1) {
			
			network = (Network)src.readParcelable(classLoader);
		}
		ArrayList contentUriArr = null;
		if (src.readInt() == 1) {
			
			Parcelable[] parcelableArr = src.readParcelableArray(classLoader);
			contentUriArr = new ArrayList(parcelableArr.length);
			for (Parcelable parcelable : parcelableArr) {
				
				// Every element must be a Uri, otherwise this cast throws ClassCastException.
				contentUriArr.add((Uri)parcelable);
			}
		}
		ArrayList contentUriList = null;
		if (src.readInt() == 1) {
			
			contentUriList = src.createStringArrayList();
		}
		WorkerParameters.RuntimeExtras pair = new WorkerParameters.RuntimeExtras();
		pair.network = network;
		// Absent lists leave the RuntimeExtras defaults in place instead of null.
		if (contentUriArr != null) {
			
			pair.triggeredContentUris = contentUriArr;
		}
		if (contentUriList != null) {
			
			pair.triggeredContentAuthorities = contentUriList;
		}
		this.runtimeExtras = pair;
		// The run attempt count is the last value in the parcel.
		this.runAttemptCount = src.readInt();
	}
	
	public final WorkerParameters createWorkerParameters(WorkManagerImpl config) {
		
		Configuration configuration = config.getConfiguration();
		
		WorkDatabase workDatabase = config.getWorkDatabase();
		TaskExecutor workInProgressListener = config.getWorkTaskExecutor();
		Processor holderCollector = config.getProcessor();
		Executor executorService = configuration.getExecutor();
		WorkerFactory workerFactoryHolder = configuration.getWorkerFactory();
		Object clock = Defaults.TAG;
		// Both updaters are built from the same database and task executor, and the foreground one
		// also gets the processor.
		WorkForegroundUpdater progressHelper = new WorkForegroundUpdater(workDatabase, holderCollector, workInProgressListener);
		return new WorkerParameters(workId, inputData, tags, runtimeExtras, runAttemptCount, 0, executorService, workInProgressListener, workerFactoryHolder, new WorkProgressUpdater(workDatabase, workInProgressListener), progressHelper);
	}
	
	@Override
	public final int describeContents() {
		
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}
	
	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		
		// Written in the order the Parcel constructor reads: id string, input data, tag list,
		// runtime extras, attempt count.
		dest.writeString(workId.toString());
		new ValueHandlerParcel(inputData).writeToParcel(dest, flags);
		dest.writeStringList(new ArrayList(tags));
		RuntimeExtrasParcel runtimeExtrasParcel = new RuntimeExtrasParcel();
		runtimeExtrasParcel.extras = runtimeExtras;
		runtimeExtrasParcel.writeToParcel(dest, flags);
		dest.writeInt(runAttemptCount);
	}
}
