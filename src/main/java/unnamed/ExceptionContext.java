package unnamed;

import kotlin.jvm.functions.Function2;

/**
 * Every s60 call forwards unchanged to delegate. This object behaves like delegate while also
 * carrying cause.
 */
public final class ExceptionContext implements s60 {

   public final s60 delegate;
   public final Throwable cause;


   public ExceptionContext(s60 delegate, Throwable cause) {
      this.delegate = delegate;
      this.cause = cause;
   }

   @Override
   public final Object C(Object initial, Function2 operation) {
      return this.delegate.C(initial, operation);
   }

   @Override
   public final s60 h(r60 key) {
      return this.delegate.h(key);
   }

   @Override
   public final s60 l(s60 context) {
      return this.delegate.l(context);
   }

   @Override
   public final q60 q(r60 key) {
      return this.delegate.q(key);
   }
}
