/*
 * Protobuf-lite style message describing the device and library, plus a repeated list of points.
 * Static setters write one field and set its presence bit in bitField0, and addPoint copies the
 * shared list before its first write. dynamicMethod answers the runtime's numbered requests for a
 * default instance, a builder, a new instance or schema info. parseFrom uses that schema to merge
 * bytes into a fresh mutable instance, freezes it and checks it is initialized before returning
 * it.
 */
package unnamed;

import android.os.Build;

import java.io.IOException;

public final class DeviceInfoProto extends ProtoMessageBase {
	
	public static final DeviceInfoProto getDefaultInstance() {
		
		return DEFAULT_INSTANCE;
	}
	
	/**
	 * Operation 5 reaches case 4 of dynamicMethod, which creates a MessageFieldHolder over the
	 * default instance.
	 */
	public static final MessageFieldHolder newBuilder() {
		
		return (MessageFieldHolder)((ProtoBuilder)DEFAULT_INSTANCE.dynamicMethod(5));
	}
	public static final void setFingerprint(DeviceInfoProto builder) {
		
		String value = Build.FINGERPRINT;
		// getClass() throws NullPointerException if Build.FINGERPRINT is null, before bit 16 marks
		// the fingerprint as set.
		value.getClass();
		builder.bitField0 = builder.bitField0 | 16;
		builder.fingerprint = value;
	}
	public static final void addPoint(DeviceInfoProto list, PointItem point) {
		
		ProtoList points = list.points;
		// Copy-on-write growth: a list that is not mutable is replaced by a mutable copy with
		// capacity 10 when empty, otherwise double its size, so 7 points give capacity 14.
		if (!((BaseProtoList)points).isMutable) {
			
			int size = points.size();
			list.points = points.mutableCopyWithCapacity(size == 0 ? 10 : size + size);
		}
		list.points.add(point);
	}
	public static final void setPlatform(DeviceInfoProto builder, int value) {
		
		// Presence bits: 1 library name, 2 app version, 4 platform, 8 hardware, 16 fingerprint, 32
		// device model.
		builder.bitField0 = builder.bitField0 | 4;
		builder.platform = value;
	}
	public static final void setDeviceModel(DeviceInfoProto builder, String value) {
		
		// getClass() rejects a null model name with NullPointerException before any field changes.
		value.getClass();
		builder.bitField0 = builder.bitField0 | 32;
		builder.deviceModel = value;
	}
	public static final void setAppVersion(DeviceInfoProto builder, String value) {
		
		builder.bitField0 = builder.bitField0 | 2;
		builder.appVersion = value;
	}
	public final int getPlatform() {
		
		return platform;
	}
	public final String getLibraryName() {
		
		return libraryName;
	}
	public final String getAppVersion() {
		
		return appVersion;
	}
	public final String getHardware() {
		
		return hardware;
	}
	public final String getDeviceModel() {
		
		return deviceModel;
	}
	public final String getFingerprint() {
		
		return fingerprint;
	}
	public final ProtoList getPointsList() {
		
		return points;
	}
	public static final void setHardware(DeviceInfoProto builder) {
		
		String value = Build.HARDWARE;
		value.getClass();
		builder.bitField0 = builder.bitField0 | 8;
		builder.hardware = value;
	}
	public static final void setLibraryName(DeviceInfoProto builder) {
		
		builder.bitField0 = builder.bitField0 | 1;
		builder.libraryName = "pose-detection-common";
	}
	/**
	 * Rethrows any Throwable unchecked through a generic cast; the RuntimeException return type
	 * lets callers write throw sneakyThrow(t).
	 */
	private static final <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		
		throw (T) t;
	}
	@Override
	public final Object dynamicMethod(int operation) {
		
		// Operations are shifted by one: 1 returns byte 1, 3 schema info, 4 a new instance, 5 a
		// builder; 6 skips the switch and returns the default instance, and every other value
		// returns null.
		switch (operation - 1) {
			case 0:
				
				return (byte)1;
			case 2:
			
				Object[] objArr = {"", "", PointItem.class, "", "", "", "", "", ""};
				MessageInfo messageInfo = new MessageInfo(DEFAULT_INSTANCE, "", objArr);
				return messageInfo;
			case 3:
				
				return new DeviceInfoProto();
			case 4:
				
				return new MessageFieldHolder(DEFAULT_INSTANCE);
		}
		if (operation != 6) {
			
			return null;
		}
		return DEFAULT_INSTANCE;
	}
	
	private ProtoList points = ProtoCollections.EMPTY;
	private int bitField0;
	private String libraryName = "";
	private String appVersion = "";
	private String hardware = "";
	private String fingerprint = "";
	private String deviceModel = "";
	private int platform;
	/**
	 * Declared before the static block, so the instance already exists when it is registered.
	 */
	private static final DeviceInfoProto DEFAULT_INSTANCE = new DeviceInfoProto();
	static {
		
		ProtoMessageBase.registerDefaultInstance(DeviceInfoProto.class, DEFAULT_INSTANCE);
	}
	public static final DeviceInfoProto parseFrom(byte[] byteBuffer, ProtoExtensions cloneable) {
		
		try {
			
			int length = byteBuffer.length;
			ProtoMessageBase byteBuffer2 = DEFAULT_INSTANCE.newMutableInstance();
			try {
				
				MessageSchema schema = ProtoSchemas.INSTANCE.schemaFor(byteBuffer2.getClass());
				ProtoExtensions protoReflection = cloneable;
				// getClass() rejects a null extensions argument before any bytes are merged.
				cloneable.getClass();
				schema.mergeFrom(byteBuffer2, byteBuffer, 0, length, protoReflection);
				schema.makeImmutable(byteBuffer2);
			} catch (ProtoParseException e) {
				
				// These catches turn parse, invalid-message, I/O and index-out-of-bounds failures
				// into ProtoParseException, unwrapping one already nested in an IOException and
				// reporting a read past the buffer as a truncated message.
				throw e.shouldWrap ? new ProtoParseException(e.getMessage(), e) : e;
			} catch (ProtoInvalidException cause) {
				
				throw new ProtoParseException(cause.getMessage());
			} catch (IOException cause) {
				
				if (cause.getCause() instanceof ProtoParseException) {
					
					throw (ProtoParseException)cause.getCause();
				}
				throw new ProtoParseException(cause.getMessage(), cause);
			} catch (IndexOutOfBoundsException outOfBounds) {
				
				throw ProtoParseException.truncatedMessage();
			}
			// A message that parsed but is not initialized is not returned; it fails with a
			// ProtoParseException instead.
			if (byteBuffer2.isInitialized()) {
				
				return (DeviceInfoProto)byteBuffer2;
			}
			Throwable cause2 = new ProtoInvalidException();
			throw new ProtoParseException(cause2.getMessage());
		} catch (Throwable t) {
			
			throw sneakyThrow(t);
		}
	}
}
