/*
 * Packs several unrelated zero-argument actions into one Function0, picked by the kind fixed at
 * construction. invoke casts target to the type that kind expects, so a mismatched pair fails with
 * a ClassCastException. The exporter queues kinds 3 and 4 as cleanups that reset the EGL state and
 * release the encoder. Other kinds stop a run, answer a Flutter result with true, map a state to a
 * small number, wrap a view source or report cancellation.
 */
package unnamed;

import io.flutter.plugin.common.MethodChannel;

import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DispatchingTask implements Function0 {
  public final int kind;
  public final Object target;

  public DispatchingTask(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final Object invoke() {
    switch (kind) {
      case 0:
        {
          RunState state = ((RunStateOwner) target).runState;
          // Both flags are set only when a run state exists and reports itself active; otherwise
          // the call does nothing.
          if (state != null && state.isActive()) {
            state.stopRequested.set(true);
            state.releaseRequested.set(true);
          }
          return Unit.INSTANCE;
        }
      case 1:
        return ((IndexedSource) ((MultiRoleHolder) target).first).valueAt(34);
      case 2:
        ((MethodChannel.Result) target).success(Boolean.TRUE);
        return Unit.INSTANCE;
      case 3:
        ((TaggedHolder) target).resetEglState();
        return Unit.INSTANCE;
      case 4:
        ((VideoEncoder) target).release();
        return Unit.INSTANCE;
      case 5:
        {
          // The first four ordinals map to 0 to 3; any later state throws NoWhenBranchMatchedException.
          int ordinal = ((StateSource) target).currentState().ordinal();
          switch (ordinal) {
            case 0:
              return 0;
            case 1:
              return 1;
            case 2:
              return 2;
            case 3:
              return 3;
            default:
              throw new kotlin.NoWhenBranchMatchedException();
          }
        }
      case 6:
        {
          ViewSource source = (ViewSource) target;
          return new SourceView(source);
        }
      case 7:
        {
          GlReelExporter exporter = (GlReelExporter) target;
          AtomicInteger counter = ReelEnginePlugin.attachCount;
          return exporter.cancelled;
        }
      case 8:
        {
          GlReelExporter exporter = ((ReelEnginePlugin) target).glExporter;
          // A missing exporter counts as not cancelled.
          return exporter != null && exporter.cancelled;
        }
      default:
        // Any kind above 8 returns the target itself, cast to Throwable.
        return (Throwable) target;
    }
  }
}
