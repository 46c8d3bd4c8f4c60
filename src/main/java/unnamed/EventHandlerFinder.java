/*
 * Finds, for a target object, its handler sets grouped by event class and one producer per event
 * class. DEFAULT_FINDER passes both lookups to AnnotatedHandlerFinder.
 */
package unnamed;

import java.util.Map;
import java.util.Set;

public interface EventHandlerFinder {
   EventHandlerFinder DEFAULT_FINDER = new EventHandlerFinder() {
      @Override
      public Map<Class<?>, Set<EventHandler>> findSubscribers(Object target) {
         return AnnotatedHandlerFinder.findAllSubscribers(target);
      }

      @Override
      public Map<Class<?>, EventProducer> findProducers(Object target) {
         return AnnotatedHandlerFinder.findAllProducers(target);
      }
   };

   Map<Class<?>, Set<EventHandler>> findSubscribers(Object target);

   Map<Class<?>, EventProducer> findProducers(Object target);
}
