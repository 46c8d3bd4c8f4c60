/*
 * Collects message box settings into a MessageParams and a DialogListener, then shows the box by
 * pushing itself as the MESSAGE_BOX state onto the state machine. Setters return this for
 * chaining. addButton keeps buttonTexts and buttonIds in step, and setItems adds one button per
 * item, using its index as the id. build returns a task whose process installs a listener and
 * shows the box, resolving with the pressed button and its matching item.
 */
package unnamed;

import com.rennonex.app.mvc.states.StateMachine;

import java.util.ArrayList;
import java.util.List;

public class MessageBoxBuilder implements DialogBuilder {
  public final StateMachine stateMachine;

  public MessageParams params;
  public DialogListener listener;

  public MessageBoxBuilder(final StateMachine stateMachine) {
    this.stateMachine = stateMachine;
    this.params = new MessageParams();
  }

  public DialogListener getListener() {
    return this.listener;
  }

  @Override
  public DialogBuilder setTitleId(final int aTitleId) {
    this.params.titleId = aTitleId;
    return this;
  }

  @Override
  public DialogBuilder setButtonStyle(final DialogListener aListener) {
    this.listener = aListener;
    return this;
  }

  @Override
  public DialogBuilder setCancelable(final boolean aCancelable) {
    this.params.cancelable = aCancelable;
    return this;
  }

  @Override
  public DialogBuilder setTitle(String aTitle) {
    this.params.title = aTitle;
    return this;
  }

  @Override
  public DialogBuilder addButton(final String text, final int id) {
    this.params.buttonTexts.add(text);
    this.params.buttonIds.add(id);
    return this;
  }

  @Override
  public DialogBuilder setMessage(final String message) {
    this.params.message = message;
    return this;
  }

  @Override
  public DialogBuilder setMessageId(final int messageId) {
    this.params.messageId = messageId;
    return this;
  }

  @Override
  public DialogBuilder setId(final int id) {
    this.params.variant = id;
    return this;
  }

  public Object[] items;

  @Override
  public DialogBuilder setItems(final Object[] items) {
    this.items = items;
    // Items {"a","b"} add button "a" with id 0 and "b" with id 1; a null array throws
    // NullPointerException at items.length.
    for (int i = 0; i < items.length; i++) {
      addButton(String.valueOf(items[i]), i);
    }
    return this;
  }

  /** The owner is the caller's; the box is shown through this builder's state machine. */
  @Override
  public ProgressTask<Pair<Integer, Object>> build(final Object owner) {
    return new ProgressTask<Pair<Integer, Object>>() {
      @Override
      public void process(final Object input) {
        setButtonStyle(new DialogListener() {
          @Override
          public void onDialogButton(final int button) {
            // A button outside the items range, or no items at all, gives a null item; with items
            // {"a","b"}, button 1 resolves to (1, "b").
            final Object item = items != null && button >= 0 && button < items.length ? items[button] : null;
            resolve(new Pair<Integer, Object>(button, item));
          }
        });
        MessageBoxBuilder.this.show();
      }
    };
  }

  public MessageParams getParams() {
    return params;
  }

  public void showAndDispatch(final boolean shouldDispatch) {
    // The visible flag is set before the push is posted, so the pushed state reads the updated
    // params.
    this.params.visible = shouldDispatch;
    // The push is deferred to the host dispatcher rather than done inside this call.
    this.stateMachine.getHost().getDispatcher().post(new Runnable() {
      @Override
      public void run() {
        MessageBoxBuilder.this.stateMachine.push(
            MessageBoxComponent.StateIds.MESSAGE_BOX,
            MessageBoxBuilder.this);
      }
    });
  }

  @Override
  public void show() {
    this.showAndDispatch(true);
  }
}
