/*
 * Starts block in a new LaunchedCoroutine built from the scope's context, using the default start
 * mode with the coroutine itself as receiver, and returns that coroutine's job.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public abstract class CoroutineLauncher {

   public static kotlinx.coroutines.Job launch(kotlinx.coroutines.CoroutineScope coroutineScope, Function2 block) {
       kotlin.coroutines.CoroutineContext context = kotlinx.coroutines.CoroutineContextKt.newCoroutineContext(coroutineScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE);

       LaunchedCoroutine coroutine = new LaunchedCoroutine(context);

       coroutine.start(kotlinx.coroutines.CoroutineStart.DEFAULT, coroutine, block);

       return coroutine.job;
   }

}
