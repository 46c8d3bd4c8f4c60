/*
 * Shows a popup list of values with an optional title and subtitle and reports the user's choice.
 * onEnter takes a PickerParams to fill the labels and list and to preselect an entry; a list
 * selection records its index and closes the popup, and onLeave passes the index and value to the
 * callback.
 */
package com.ixledor.gta.app.states;

import com.rennonex.app.mvc.components.states.StatePopupBase;

import unnamed.AppStateRouter;
import unnamed.AppContext;
import unnamed.IdGenerator;
import unnamed.LayoutContext;
import unnamed.ItemSelectionListener;
import unnamed.Pair;
import unnamed.SuccessCallback;
import unnamed.TextInputView;

public class StateValuePicker extends StatePopupBase<AppStateRouter, AppContext> implements ItemSelectionListener{

	/**
	 * Caller input: null title or subtitle hides that label, and a negative initialIndex
	 * preselects nothing.
	 */
	public static class PickerParams{
		public String title, subtitle;
		public int initialIndex = -1;
		public Object [] values;
		public SuccessCallback<Pair<Integer, Object>> callback;
	}

	public final static int
		LABEL_TITLE = IdGenerator.nextId(),
		LABEL_SUBTITLE = IdGenerator.nextId(),
		LIST_VALUES = IdGenerator.nextId();

	public int selectedIndex = -1;
	public PickerParams pickerParams;

	public StateValuePicker(int sx, int sy, AppContext context, boolean debug, AppStateRouter router) {
		super(sx, sy, context, debug, router);
	}

	/**
	 * Only the first selected item counts.
	 */
	@Override public void onSelectionChanged(int listId, int[] items) {
		selectedIndex = items[0];
		close();
	}

	@Override public void dispatchCommand(LayoutContext layout) {
		super.dispatchCommand(layout);
		layout.setLabel(LABEL_TITLE, null);
		layout.setLabel(LABEL_SUBTITLE, null);
		layout.setToggle(LIST_VALUES, false, "list of values");
		layout.getListModel().setItemListener(LIST_VALUES, this);
	}


	@Override public void onEnter(int newState, Object param) {
		super.onEnter(newState, param);
		// Reset on entry so a pick from an earlier showing is not reported again.
		selectedIndex = -1;
		TextInputView ti = getController().getLabels();
		getController().getButtons();

		if(param instanceof PickerParams){
			pickerParams = (PickerParams) param;
			ti.setVisible(LABEL_TITLE, pickerParams.title != null);
			if(pickerParams.title != null){
				ti.setText(LABEL_TITLE, pickerParams.title);
			}
			ti.setVisible(LABEL_SUBTITLE, pickerParams.subtitle != null);
			if(pickerParams.subtitle != null){
				ti.setText(LABEL_SUBTITLE, pickerParams.subtitle);
			}
			getController().getLists().setItems(LIST_VALUES, pickerParams.values);
			if(pickerParams.initialIndex >= 0){
				getController().getLists().setItemInt(LIST_VALUES, pickerParams.initialIndex);
			}
		}
	}

	/**
	 * A valid index yields (index, value); -1 or any index outside values yields (-1, null), so a
	 * callback that is set is called on every leave.
	 */
	@Override public void onLeave(int ownerState) {
		super.onLeave(ownerState);
		if(pickerParams.callback != null){
			if(selectedIndex >= 0 && selectedIndex < pickerParams.values.length){
				pickerParams.callback.onSuccess(new Pair<>(selectedIndex, pickerParams.values[selectedIndex]));
			}else{
				pickerParams.callback.onSuccess(new Pair<Integer, Object>(-1, null));
			}
		}
	}
}
