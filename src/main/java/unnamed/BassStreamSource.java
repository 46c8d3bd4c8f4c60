/*
 * A sound source whose handles are stream players: each createHandle call returns a fresh
 * BassStreamPlayer for the given context and data, and priority is a plain field that setPriority
 * stores and getPriority reads back.
 */
package unnamed;

import android.content.Context;

public class BassStreamSource extends SoundSource {

    /**
     * Defaults to 0; getPriority returns it unchanged.
     */
    public int priority;

    public BassStreamSource(Context context,
                            Object parent,
                            String functionName) {
        super(context, parent, functionName);
    }

    /**
     * Each call builds a new BassStreamPlayer.
     */
    @Override
    public AudioChannel createHandle(Context context,
                                   Object dataContext) {
        return new BassStreamPlayer(context, dataContext);
    }


    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public void setPriority(int priority) {
        this.priority = priority;
    }
}
