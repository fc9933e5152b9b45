package unnamed;

import android.net.Network;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.work.WorkerParameters;
import androidx.work.impl.WorkDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.UUID;
import java.util.concurrent.ExecutorService;

public final class WorkRequestParcel implements Parcelable {
	
	public static final Creator CREATOR = new ParcelCreatorFactory(19);
	public final HashSet tags;
	public final ValueTuple runtimeExtras;
	public final int runAttemptCount;
	public final UUID workId;
	public final ValueHandler inputData;
	
	public WorkRequestParcel(WorkerParameters workerParameters) {
		
		this.workId = workerParameters.a;
		this.inputData = workerParameters.b;
		this.tags = workerParameters.c;
		this.runtimeExtras = workerParameters.d;
		this.runAttemptCount = workerParameters.e;
	}
	
	public WorkRequestParcel(Parcel src) {
		
		this.workId = UUID.fromString(src.readString());
		HashMap valueTypes = new HashMap();
		int byteToInt = src.readInt();
		for (int i = 0; i < byteToInt; i = i + 1) {
			
			byte type = src.readByte();
			Object obj = null;
			switch (type) {
				case 0:
					
					break;
				case 1:
					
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
					
					obj = ValueHandler.fromBooleans(src.createBooleanArray());
					break;
				case 9:
					
					obj = ValueHandler.fromBytes(src.createByteArray());
					break;
				case 10:
					
					obj = ValueHandler.fromInts(src.createIntArray());
					break;
				case 11:
					
					obj = ValueHandler.fromLongs(src.createLongArray());
					break;
				case 12:
					
					obj = ValueHandler.fromFloats(src.createFloatArray());
					break;
				case 13:
					
					obj = ValueHandler.fromDoubles(src.createDoubleArray());
					break;
				case 14:
					
					obj = src.createStringArray();
					break;
				default:
					
					CueFunctions.throwIllegalState(StringConcat.appendInt(type, "Unsupported type "));
					throw null;
			}
			valueTypes.put(src.readString(), obj);
		}
		this.inputData = new ValueHandler(valueTypes);
		this.tags = new HashSet(src.createStringArrayList());
		ClassLoader classLoader = RuntimeExtrasParcel.class.getClassLoader();
		Network network = null;
		if (src.readInt() == 1) {
			
			network = (Network)src.readParcelable(classLoader);
		}
		ArrayList contentUriArr = null;
		if (src.readInt() == 1) {
			
			Parcelable[] parcelableArr = src.readParcelableArray(classLoader);
			contentUriArr = new ArrayList(parcelableArr.length);
			for (Parcelable parcelable : parcelableArr) {
				
				contentUriArr.add((Uri)parcelable);
			}
		}
		ArrayList contentUriList = null;
		if (src.readInt() == 1) {
			
			contentUriList = src.createStringArrayList();
		}
		ValueTuple pair = new ValueTuple(17);
		pair.third = network;
		if (contentUriArr != null) {
			
			pair.second = contentUriArr;
		}
		if (contentUriList != null) {
			
			pair.first = contentUriList;
		}
		this.runtimeExtras = pair;
		this.runAttemptCount = src.readInt();
	}
	
	public final WorkerParameters createWorkerParameters(WorkStartParams config) {
		
		WorkResources configuration = config.resources;
		
		WorkDatabase workDatabase = config.workDatabase;
		ValueTuple workInProgressListener = config.progressListener;
		TrackerHolder holderCollector = config.trackers;
		ExecutorService executorService = (ExecutorService)configuration.executor;
		WorkerFactoryHolder workerFactoryHolder = (WorkerFactoryHolder)configuration.factory;
		Object clock = Defaults.TAG;
		ProgressHelper progressHelper = new ProgressHelper(workDatabase, holderCollector, workInProgressListener);
		return new WorkerParameters(workId, inputData, tags, runtimeExtras, runAttemptCount, executorService, workInProgressListener, workerFactoryHolder, progressHelper);
	}
	
	@Override
	public final int describeContents() {
		
		return 0;
	}
	
	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		
		dest.writeString(workId.toString());
		new ValueHandlerParcel(inputData).writeToParcel(dest, flags);
		dest.writeStringList(new ArrayList(tags));
		RuntimeExtrasParcel runtimeExtrasParcel = new RuntimeExtrasParcel();
		runtimeExtrasParcel.extras = runtimeExtras;
		runtimeExtrasParcel.writeToParcel(dest, flags);
		dest.writeInt(runAttemptCount);
	}
}
