/*
 * Callback contract that receives a StringListRecord result and integer percentage progress
 * updates.
 */
package unnamed;

public interface AnswerListener {
    void onResult(StringListRecord result);

    void onProgress(int percentage);
}
