/*
 * Pairs a coroutine context with a Throwable, acting as that context while keeping the throwable
 * available to code that holds this object.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

/**
 * Every kotlin.coroutines.CoroutineContext call forwards unchanged to delegate. This object behaves like delegate while also
 * carrying cause.
 */
public final class ExceptionContext implements kotlin.coroutines.CoroutineContext {

   public final kotlin.coroutines.CoroutineContext delegate;
   /**
    * No method here reads cause; it can only be reached through this field.
    */
   public final Throwable cause;


   public ExceptionContext(kotlin.coroutines.CoroutineContext delegate, Throwable cause) {
      this.delegate = delegate;
      this.cause = cause;
   }

   @Override
   public final Object fold(Object initial, Function2 operation) {
      // fold visits only the delegate's elements; cause is never passed to the operation.
      return this.delegate.fold(initial, operation);
   }

   @Override
   public final kotlin.coroutines.CoroutineContext minusKey(kotlin.coroutines.CoroutineContext.Key key) {
      // The results of minusKey, and of plus below, are not wrapped again, so the context they
      // return does not carry cause.
      return this.delegate.minusKey(key);
   }

   @Override
   public final kotlin.coroutines.CoroutineContext plus(kotlin.coroutines.CoroutineContext context) {
      return this.delegate.plus(context);
   }

   @Override
   public final kotlin.coroutines.CoroutineContext.Element get(kotlin.coroutines.CoroutineContext.Key key) {
      return this.delegate.get(key);
   }
}
