package unnamed;

import com.rennonex.app.mvc.states.StateMachine;

/**
 * Accumulates dialog parameters, then pushes itself as the message box state.
 */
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
    // Only stores the listener; no style value is set here.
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

  public MessageParams getParams() {
    return params;
  }

  /**
   * The push runs later on the UI thread, and the builder itself is the argument, so edits made
   * before it runs still take effect.
   */
  public void showAndDispatch(final boolean shouldDispatch) {
    this.params.visible = shouldDispatch;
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
    // Equivalent to showAndDispatch(true), which marks the dialog visible.
    this.showAndDispatch(true);
  }
}
