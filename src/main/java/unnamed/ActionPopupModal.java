package unnamed;

import resources.R;

/**
 * Modal pop-up using the animated modal popup template.
 */
public class ActionPopupModal extends FrameStateView {

	public ActionPopupModal(ActivityProvider mainController, ViewState lifecycleOwner, boolean dismissOnTouch) {
		super(mainController, lifecycleOwner, R.layout.empty_frame_layout, R.layout.template_animated_modal_popup,
				dismissOnTouch);
	}

	/**
	 * @return always false
	 */
	@Override
	public boolean allowsTouchAt(int y) {
		// The y position is ignored, so no touch is ever allowed at any height.
		return false;
	}

}
