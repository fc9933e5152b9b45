package unnamed;

public final class MessageFieldHolder extends ProtoBuilder {

  public final void applyValue(PointItem newValue) {
    // copyOnWrite() is called first, before instance is cast and updated.
    copyOnWrite();
    DeviceInfoProto.addPoint((DeviceInfoProto) instance, newValue);
  }

  public MessageFieldHolder(ProtoMessageBase parent) {
    super(parent);
  }
}
