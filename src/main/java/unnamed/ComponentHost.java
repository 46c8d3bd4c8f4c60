/*
 * Holds a host's controllers keyed by integer and seeds them with initial view data.
 * initComponents has the subclass fill components, initializes those that implement Component,
 * then applies each initialData entry to the controllers whose view id matches its key.
 */
package unnamed;

import java.util.HashMap;

public abstract class ComponentHost<C extends StateContext> implements ComponentSource {

    public HashMap<Integer, BaseScreenController> components;
    public final HashMap<Integer, ComponentViewFactory> initialData;
    public C context;

    public ComponentHost(C context, HashMap<Integer, ComponentViewFactory> initialData){
        components = new HashMap<Integer, BaseScreenController>();
        this.context = context;
        this.initialData = initialData;
    }

    public C getContext(){
        return context;
    }

    public final void initComponents(){
        createComponents();
        for(BaseScreenController c: components.values()){
            if(c instanceof Component){
                ((Component) c).initialize();
            }
        }
        applyInitialData(initialData);
    }

    public abstract void createComponents();

    public abstract void onCreate();

    public abstract void onStart();

    public abstract void onStop();

    /**
     * Runs the three lifecycle hooks back to back, in the order create, start, stop.
     */
    public final void startAll(){
        onCreate();
        onStart();
        onStop();
    }

    @Override
    public HashMap<Integer, BaseScreenController> getComponents() {
        return components;
    }

    /**
     * Every controller sharing a view id gets the same value; keys with no matching controller are
     * ignored.
     */
    public void applyInitialData(HashMap<Integer, ComponentViewFactory> data){
        for(Integer key: data.keySet()){
            for(BaseScreenController c: components.values()){
                if(c.getViewId() == key.intValue()){
                    c.applyInitialValue(data.get(key));
                }
            }
        }
    }
}
