/*
 * Drives a transactions screen that lists a user's transactions filtered by category and an
 * optional date. Three checkboxes act as one exclusive filter, and the date button opens a picker.
 * Both changes call loadTransactions, which fetches through fetchTransactionsFor and shows either
 * the list or a no-entries label. On failure it shows an error dialog and then pops the state
 * machine. The owner is marked busy during each fetch, and onLeave resets the date and filter, so
 * each visit starts with all transactions and no date.
 */
package unnamed;

import com.rennonex.app.mvc.components.coin_shop.models.PurchasedBooster;
import com.rennonex.app.mvc.components.states.BusyComponentState;
import com.rennonex.app.mvc.states.StateMachine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import unnamed.DateFormatter.DateFormatStyle;
import java.util.List;

public class TransactionsController extends StateManager<AppContext> implements CheckedChangeListener, ViewClickListener
{
    private static final String OPERATION_FETCH_TRANSACTIONS = "fetch_transactions";

    private static final String CHECKBOX_TRANSACTIONS_TEXT = "loc_trans_cat_title";
    private static final String CHECKBOX_GAMEACTIVITY_TEXT = "loc_trans_cat_game";
    private static final String CHECKBOX_BOOSTERACTIVITY_TEXT = "loc_trans_cat_booster";
    private static final String LABEL_NO_ENTRIES_TEXT = "loc_trans_no_entries";

    /**
     * Element ids are drawn from IdGenerator once, when the class is initialized, and every
     * instance shares them.
     */
    public static final int CHECKBOX_ALL = IdGenerator.nextId();
    public static final int CHECKBOX_GAMEACTIVITY = IdGenerator.nextId();
    public static final int CHECKBOX_BOOSTERACTIVITY = IdGenerator.nextId();
    public static final int BUTTON_DATE = IdGenerator.nextId();
    public static final  int LABEL_BUTTON_DATE = IdGenerator.nextId();
    public static final int LABEL_NO_ENTRIES = IdGenerator.nextId();
    public static final int LIST_TRANSACTIONS = IdGenerator.nextId();
    public static final int LABEL_TWISTS = IdGenerator.nextId();
    public static final int LABEL_DATE = IdGenerator.nextId();
    public static final int LABEL_TYPE = IdGenerator.nextId();
    public static final int LABEL_ID = IdGenerator.nextId();

    /**
     * View property keys; the checkbox ones receive the selected checkbox id, and the date label
     * colour is cleared with null after a date is picked.
     */
    public static final String PROPERTY_CHECKBOX_COLOR = "property_checkbox_color";
    public static final String PROPERTY_CHECKBOX_UNDERLINE = "property_checkbox_underline";
    public static final String PROPERTY_DATE_LABEL_COLOR = "property_date_label_color";

    public static final String PROPERTY_CHECKBOX_WIDTH = "adjust_checkbox_Width";

    /**
     * Date text passed to the fetch; it is null until a date is picked and again after onLeave.
     */
    public String selectedDate;
    public TransactionFilter filter = TransactionFilter.All;
    public NrgsUserFunComponent transactionSource;

    public TransactionsController(ViewState<AppContext> model, int stateId, NrgsUserFunComponent transactionSource)
    {
        super(model, stateId);
        this.transactionSource = transactionSource;
    }

    /**
     * Static forwarders let the anonymous callbacks reach the controller through an explicit
     * reference.
     */
    public static String setSelectedDate(TransactionsController controller, String value)
    {
        controller.selectedDate = value;
        return value;
    }

    public static void reloadTransactions(TransactionsController controller)
    {
        controller.loadTransactions();
    }

    public static void setBusy(TransactionsController controller, boolean value)
    {
        controller.setLoading(value);
    }

    public static AppContext getComponent(TransactionsController controller)
    {
        return controller.getWorkspace();
    }

    @Override
    public void onCreateView(int previousStateId, Object stateData)
    {
        super.onCreateView(previousStateId, stateData);
        final LayoutContext vh = getView();
        // Each filter row shows its localized, upper-cased title and starts unchecked.
        vh.setRowValues(CHECKBOX_ALL, localize(CHECKBOX_TRANSACTIONS_TEXT).toUpperCase(), "hint: all", false);
        vh.setRowValues(CHECKBOX_GAMEACTIVITY, localize(CHECKBOX_GAMEACTIVITY_TEXT).toUpperCase(), "hint: game", false);
        vh.setRowValues(CHECKBOX_BOOSTERACTIVITY, localize(CHECKBOX_BOOSTERACTIVITY_TEXT).toUpperCase(), "hint: boosters", false);
        vh.setButton(BUTTON_DATE, "", "hint: date");
        vh.setLabel(LABEL_BUTTON_DATE, "");
        vh.setLabel(LABEL_NO_ENTRIES, localize(LABEL_NO_ENTRIES_TEXT));
        vh.setToggle(LIST_TRANSACTIONS, false, null);
        // The controller registers itself for checkbox and click events, which arrive in
        // onCheckedChanged and onValue.
        getCheckboxGroup().addListener(this);
        getButtons().addClickListener(this);
        vh.setProperty(PROPERTY_CHECKBOX_WIDTH, Boolean.TRUE);
    }

    @Override
    public void onEnter(int operationId, Object operationArgs)
    {
        super.onEnter(operationId, operationArgs);
        // Each entry restores the date button's default text and hides both the list and the
        // no-entries label until a load finishes.
        getLabelModel().setText(LABEL_BUTTON_DATE, localize("loc_trans_date").toUpperCase());
        getListModel().setVisible(LIST_TRANSACTIONS, false);
        getLabelModel().setVisible(LABEL_NO_ENTRIES, false);
    }

    @Override
    public void onValue(int element)
    {
        // Only the date button is handled; other elements are ignored.
        if (element == BUTTON_DATE)
        {
            AsyncChain.self(new DatePickerBuilder()
                    .withButtons(localize("loc_ok"), localize("loc_cancel")))
                    .onSuccessOn(AsyncExecutors.MAIN, new SuccessCallback<Date>() {
                @Override
                public void onSuccess(Date date)
                {
                    getView().setProperty(PROPERTY_DATE_LABEL_COLOR, null);
                    // The stored form uses the yyyy-MM-dd pattern for the request, while the label
                    // shows the medium localized style; the fetch then reruns with the current
                    // filter.
                    setSelectedDate(TransactionsController.this, DateUtils.formatPattern(date, "yyyy-MM-dd"));
                    String dateLabelText = DateUtils.formatWithStyle(date, DateFormatStyle.MEDIUM);
                    getLabelModel().setText(LABEL_BUTTON_DATE, dateLabelText);
                    reloadTransactions(TransactionsController.this);
                }
            }).start();
        }
    }

    @Override
    public void onLeave(int operationId)
    {
        super.onLeave(operationId);
        // Reset so that a later visit does not reuse an old date or filter.
        selectedDate = null;
        filter = TransactionFilter.All;
    }

    public final void selectCheckbox(int checkboxId)
    {
        // Radio-style selection: all three boxes are cleared first, then only the chosen one is
        // checked, and the colour and underline properties point at it.
        CheckboxPanel checkboxGroup = getCheckboxGroup();
        getView().setProperty(PROPERTY_CHECKBOX_COLOR, checkboxId);
        getView().setProperty(PROPERTY_CHECKBOX_UNDERLINE, checkboxId);
        checkboxGroup.setChecked(CHECKBOX_ALL, false);
        checkboxGroup.setChecked(CHECKBOX_GAMEACTIVITY, false);
        checkboxGroup.setChecked(CHECKBOX_BOOSTERACTIVITY, false);
        checkboxGroup.setChecked(checkboxId, true);
    }

    @Override
    public void onCheckedChanged(int checkboxId, boolean isChecked)
    {
        if (isChecked)
        {
            selectCheckbox(checkboxId);
            // A checkbox id outside the three leaves the filter as it was, but the list is still
            // reloaded.
            if (checkboxId == CHECKBOX_ALL)
            {
                filter = TransactionFilter.All;
            }
            else if (checkboxId == CHECKBOX_GAMEACTIVITY)
            {
                filter = TransactionFilter.Game;
            }
            else if (checkboxId == CHECKBOX_BOOSTERACTIVITY)
            {
                filter = TransactionFilter.Boosters;
            }
            loadTransactions();
        }
        else
        {
            // Unchecking is undone, so the current filter cannot be deselected; no reload happens.
            getCheckboxGroup().setChecked(checkboxId, true);
        }
    }

    public final void loadTransactions()
    {
        // The state machine and error mapper are captured before the asynchronous fetch so that
        // the error callback can use them later.
        final StateMachine sm = getStateView().getStateMachine();
        final ErrorMapper errorMapper = getWorkspace().getUserSettings();
        setLoading(true);
        fetchTransactionsFor(filter)
                .onSuccessOn(AsyncExecutors.MAIN, new SuccessCallback<Object[]>() {
                    @Override
                    public void onSuccess(Object[] transactions)
                    {
                        // A null result leaves the views as they were. An empty array hides the
                        // list and shows the no-entries label, and any other array shows the list.
                        if (transactions != null)
                        {
                            getListModel().setItems(LIST_TRANSACTIONS, transactions);
                            boolean isEmpty = (transactions.length == 0);
                            getListModel().setVisible(LIST_TRANSACTIONS, !isEmpty);
                            getLabelModel().setVisible(LABEL_NO_ENTRIES, isEmpty);
                        }
                    }
                })
                .setErrorHandler(new ErrorCallback() {
                    @Override
                    public void accept(Object errorValue, String message)
                    {
                        // Errors that are not server responses use status code 2000 for the
                        // lookups below.
                        int statusCode = (errorValue instanceof ServerResponse)
                                ? ((ServerResponse) errorValue).getStatusCode()
                                : 2000;
                        String title = errorMapper.resolveString(statusCode);
                        String text = message;
                        // Without a message, the dialog text is resolved from the status code for
                        // this class.
                        if (text == null)
                        {
                            text = errorMapper.resolveTyped(statusCode, TransactionsController.class);
                        }
                        ErrorDialog.showOkDialogThen(title, text, getComponent(TransactionsController.this).getActivityContext(), new Runnable() {
                            @Override
                            public void run()
                            {
                                // After the dialog is confirmed, the state machine pops back to
                                // the first state matching either category.
                                sm.popStateToCategories(new int[]{-1003, -1001}, StateMachine.POP_TYPE_FIRST_EQUAL, null);
                            }
                        });
                    }
                })
                .setFinalizer(new Runnable() {
                    @Override
                    public void run()
                    {
                        // Clears the busy flag that was set before the fetch.
                        setLoading(false);
                    }
                })
                .start();
    }

    public final ProgressTask<Object[]> fetchTransactionsFor(TransactionFilter type)
    {
        switch (type)
        {
            case Game:
                // The Game filter asks the source for game transactions only, for the selected
                // date.
                return transactionSource
                        .loadSecurityQuestions(selectedDate, new PurchaseTransactionType[]{PurchaseTransactionType.GAME})
                        .cast(Object[].class)
                        .toConsumer();
            case Boosters:
                // The Boosters filter requests up to 50 XP and time booster entries and merges
                // purchased and consumed ones into one array.
                return AsyncChain.self(transactionSource.sendAccountRequest(selectedDate, 50, new ShopItemType[]{ShopItemType.XP_BOOSTERS, ShopItemType.TIME_BOOSTERS}))
                        .then(new AsyncChain<PurchaseHistory, Object[]>() {
                    @Override
                    public void process(PurchaseHistory value)
                    {
                        if (value != null)
                        {
                            List<PurchasedBooster> boosters = new ArrayList<PurchasedBooster>(value.purchasedBoosters);
                            boosters.addAll(value.consumedBoosters);
                            Collections.sort(boosters, new Comparator<PurchasedBooster>() {
                                @Override
                                public int compare(PurchasedBooster lhs, PurchasedBooster rhs)
                                {
                                    if (rhs.paidDate != null && lhs.paidDate != null)
                                    {
                                        // The reversed comparison puts the newest paid date first,
                                        // so an entry paid later sorts ahead of an earlier one.
                                        return rhs.paidDate.compareTo(lhs.paidDate);
                                    }
                                    // Entries without a paid date come last.
                                    if (lhs.paidDate == null && rhs.paidDate == null)
                                    {
                                        return 0;
                                    }
                                    return (lhs.paidDate == null) ? 1 : -1;
                                }
                            });
                            resolve(boosters.toArray(new PurchasedBooster[0]));
                        }
                    }
                }).toConsumer();
            default:
                // The All filter passes null as the type list.
                return transactionSource
                        .loadSecurityQuestions(selectedDate, null)
                        .cast(Object[].class)
                        .toConsumer();
        }
    }

    public final void setLoading(boolean value)
    {
        // The busy flag is keyed by this controller's operation name; when the state view lacks
        // busy support, the call does nothing.
        if (getStateView() instanceof BusyComponentState)
        {
            ((BusyComponentState) getStateView()).setBusyFor(OPERATION_FETCH_TRANSACTIONS, value);
        }
    }

    /**
     * Filter chosen by the checkboxes; All is also the value onLeave resets to.
     */
    public enum TransactionFilter
    {
        All,
        Game,
        Boosters;
    }


    public AppContext getWorkspace()
    {
        return getContext();
    }

    public CheckboxPanel getCheckboxGroup()
    {
        return getCheckboxes();
    }

    public TextInputView getLabelModel()
    {
        return getLabelView();
    }
}
