package com.torvanor.iagent.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.torvanor.iagent.util.SearchSuggestion;

import resources.R;
import unnamed.ContextNode;

/**
 * Stand-in for the support SDK's search screen (the help centre), which is not in the tree and not
 * served: SupportSdk starts it by class with the FAQ context tree loaded from iHELP ("context").
 * It lists the contexts whose name holds the typed search, as SearchSuggestion answers it (all of
 * them for an empty search).
 */
public class SearchActivity extends Activity {
    public EditText search;
    public ArrayAdapter<String> contexts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ContextNode context = (ContextNode) getIntent().getSerializableExtra("context");
        search = new EditText(this);
        search.setHint(R.string.support_search_hint);
        contexts = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = new ListView(this);
        list.setAdapter(contexts);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(search);
        layout.addView(list);
        setContentView(layout);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                show(context, s.toString());
            }
        });
        show(context, "");
    }

    /** The contexts not loaded yet (no iHELP answer): an empty list. */
    void show(ContextNode context, String query) {
        contexts.clear();
        if (context != null) {
            for (ContextNode node : SearchSuggestion.collectMatches(context, query, SearchSuggestion.FilterType.DisplayNameFilter)) {
                contexts.add(node.getDisplayName());
            }
        }
    }
}
