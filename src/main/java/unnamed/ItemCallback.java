/*
 * Callback that receives items one by one and then a completion notice.
 */
package unnamed;

public interface ItemCallback<T> {
    void onItem(T item);
    void onCompleted();
}
