/*
 * Declares access to a state machine and to screen controllers held in a map under integer keys;
 * get merely delegates to getComponent.
 */
package unnamed;

import com.rennonex.app.mvc.states.StateMachine;

import java.util.HashMap;

public interface ComponentRegistry  {

   StateMachine getStateMachine();
	
   <T extends BaseScreenController> T getComponent(int name);

   HashMap<Integer,BaseScreenController> getComponents();

   /** The component under the key, as getComponent. */
   default <T extends BaseScreenController> T get(int name) {
      return getComponent(name);
   }
}
