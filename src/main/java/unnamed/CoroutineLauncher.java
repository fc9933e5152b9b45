package unnamed;

import kotlin.jvm.functions.Function2;

public abstract class CoroutineLauncher {

   public static JobHandle launch(CoroutineScopeBase coroutineScope, Function2 block) {
       ContextBase context = CoroutineUtils.resolveContext(coroutineScope, LaunchContext.INSTANCE);

       LaunchedCoroutine coroutine = new LaunchedCoroutine(context);

       // Starts with the default mode, passes the coroutine as receiver of block, and returns its
       // job without waiting.
       coroutine.start(StartMode.DEFAULT, coroutine, block);

       return coroutine.job;
   }

}
