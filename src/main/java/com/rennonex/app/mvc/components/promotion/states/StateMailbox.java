/*
 * Runs a mailbox popup that lists promotion entries. The constructor takes the owner's
 * QuestManager and builds a list adapter. dispatchCommand lays out the title, the empty-list label
 * and the list, then attaches the adapter. onEnter reads the entries from the model, and
 * onPostCreateView wraps each one that has an end date into a MailboxEntry for the adapter.
 * onLeave stores the entries back and marks any unseen ones as seen. The field messages is set
 * only in onEnter, which must run before onPostCreateView or onLeave.
 */
package com.rennonex.app.mvc.components.promotion.states;

import com.rennonex.app.mvc.components.states.StatePopupBase;

import java.util.ArrayList;
import java.util.List;

import unnamed.StateContext;
import unnamed.GameOrderKey;
import unnamed.IdGenerator;
import unnamed.ItemAdapter;
import unnamed.LayoutContext;
import unnamed.LobbyEntry;
import unnamed.CrmActionScreen;
import unnamed.QuestComponent;
import unnamed.QuestManager;
import unnamed.StateManager;

/**
 * State of the promotion mailbox popup.
 */
public class StateMailbox extends StatePopupBase<QuestComponent, StateContext> {
    public final static String PROPERTY_UPDATE_LIST = "property_uppdate_list";


    public final static int LABEL_TITLE = IdGenerator.nextId();
    public final static int LABEL_NO_ENTRIES = IdGenerator.nextId();
    public final static int LIST_MESSAGES = IdGenerator.nextId();

    private static final String LABEL_NO_ENTRIES_TEXT = "loc_inbox_no_entries";
    private static final String LABEL_TITLE_TEXT = "loc_inbox_title";

    public final QuestManager mailboxModel;
    public List<LobbyEntry> messages;
    public ItemAdapter messageList;

    public StateMailbox(int id, int parentId, StateContext components, boolean modal, QuestComponent owner) {
        super(id, parentId, components, modal, owner);

        this.mailboxModel = owner.getModelsProvider().getModel();

        messageList = new ItemAdapter(LIST_MESSAGES, this) {
            @Override
            public StateManager createItemPresenter(LayoutContext layout, Object data, int index) {
                // The item is cast to MailboxEntry, the only item type onPostCreateView builds,
                // and is shown by a CrmActionScreen tied to this state and its owner.
                return new CrmActionScreen(StateMailbox.this, layout, StateMailbox.this.getOwner(), (MailboxEntry) data);
            }
        };
    }

    @Override
    public void dispatchCommand(LayoutContext layout) {
        super.dispatchCommand(layout);

        layout.setLabel(LABEL_TITLE, localize(LABEL_TITLE_TEXT));
        layout.setLabel(LABEL_NO_ENTRIES, localize(LABEL_NO_ENTRIES_TEXT));

        layout.addList(LIST_MESSAGES, false, "mailbox messages");

        // The adapter is registered as a child presenter before it is bound to the list, on every
        // layout pass.
        addChild(messageList);
        layout.getLists().setAdapter(LIST_MESSAGES, messageList);
    }

    @Override
    public void onEnter(int fromId, Object params) {
        super.onEnter(fromId, params);

        // get all promotions
        messages = mailboxModel.getEntries();

        // show the no entries label only if the list is empty
        boolean noShownEntries = true;
        // The label is hidden as soon as one entry has an end date, which matches the filter in
        // onPostCreateView. For example, with three entries whose end dates are all null, the list
        // stays empty and the label is shown.
        for (LobbyEntry entry : messages) {
            if (entry.getEndDate() != null) {
                noShownEntries = false;
                break;
            }
        }
        getStateManager().getLabelView().setVisible(LABEL_NO_ENTRIES, noShownEntries);
    }

    @Override
    public void onLeave(int nextId) {
        super.onLeave(nextId);

        // All entries are stored back first. Then each entry the model does not yet report as seen
        // is marked by its number, so entries that are already seen are not marked again.
        mailboxModel.storeEntries(messages);

        for (LobbyEntry entry : messages) {
            if (!mailboxModel.isEntrySeen(entry)) {
                mailboxModel.markSeen(entry.getNumber());
            }
        }
    }

    @Override
    public void onPostCreateView(int toId, Object params) {
        super.onPostCreateView(toId, params);

        List<MailboxEntry> src = new ArrayList<MailboxEntry>();
        for (LobbyEntry entry : messages) {
            // Entries without an end date are left out of the list but are still stored and marked
            // seen in onLeave.
            if(entry.getEndDate() != null) {
                MailboxEntry it = new MailboxEntry();
                it.promotion = entry;
                it.callback = new Runnable() {
                    @Override
                    public void run() {
                            // Setting this view property to null is the signal each row's callback
                            // raises to ask for a list update.
                            getStateManager().getView().setProperty(PROPERTY_UPDATE_LIST, null);
                    }
                };
                src.add(it);
            }
        }
        messageList.setItems(getStateManager().getLayout(), GameOrderKey.create(src));
    }

    @Override
    public void onRemove(int fromId) {
        super.onRemove(fromId);
        messageList = null;
    }

    /**
     * A list row is the promotion entry plus a callback that the row's presenter can run.
     */
    public static class MailboxEntry {
        public LobbyEntry promotion;
        public Runnable callback;
    }

}
