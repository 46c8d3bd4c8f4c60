package unnamed;

/**
 * Single-method callback that receives a StringCallback2 as its result.
 */
public interface ResultCallback2 {
    void onResult(StringCallback2 callback);
}
