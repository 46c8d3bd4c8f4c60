/*
 * BoundedPool whose acquire and release both run under one private lock object, so locking the
 * pool instance itself does not block them.
 */
package unnamed;

public class SynchronizedPool<T> extends BoundedPool<T> {
 public final Object lock = new Object();

 public SynchronizedPool(int maxPoolSize) {
  super(maxPoolSize);
 }

 @Override
 public T acquire() {
  synchronized(this.lock) {
   return super.acquire();
  }
 }

 @Override
 public boolean release(T element) {
  synchronized(this.lock) {
   return super.release(element);
  }
 }
}
