/*
 * Serves search suggestions from the node tree held in SupportSdk.instance.searchContext. query
 * takes the last URI path segment, collects display-name matches through the recursive
 * collectMatches, and returns them as a MatrixCursor of suggestion rows. Insert, update, delete
 * and getType do nothing and return 0 or null.
 */
package com.torvanor.iagent.util;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import unnamed.ContextNode;
import unnamed.SupportSdk;

public class SearchSuggestion extends ContentProvider {

	public enum FilterType {
		DisplayNameFilter, ContextIdFilter;
		
		/**
		 * Returns a new array on each call, so callers may modify it.
		 */
		public static FilterType[] allFilters() {
			return new FilterType[]{DisplayNameFilter, ContextIdFilter};
		}
	}
	
	// Walks the node tree and collects every node matching the query under the given filter
	public static List<ContextNode> collectMatches(ContextNode node, String query, FilterType filter) {
		List<ContextNode> matches = new ArrayList<>(0);
		
		// Both the node's name and the query are lowercased, so the match ignores case.
		if (filter == FilterType.DisplayNameFilter) {
            if (node.getDisplayName().toLowerCase().contains(query.toLowerCase()))
            	matches.add(node);
		}
		
		if (filter == FilterType.ContextIdFilter) {
			// Unlike the display-name filter, this compares defaultName exactly, so the match is
			// case-sensitive.
			if (node.defaultName.equals(query)) {
				matches.add(node);
            }
		}
            
		// The recursion gives a pre-order result: a node comes before all of its descendants, and
		// children keep their list order.
		for (int i = 0, size = node.children.size(); i < size; i++) {
                matches.addAll(collectMatches(node.children.get(i), query, filter));
		}

		return matches;
	}
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String[] cols = {"_ID", SearchManager.SUGGEST_COLUMN_TEXT_1, SearchManager.SUGGEST_COLUMN_INTENT_DATA};
		MatrixCursor mc = new MatrixCursor(cols);
		
		ContextNode searchContext = SupportSdk.instance.searchContext;
		if (searchContext == null) {
			// Without a search context the cursor still has its three columns but no rows.
			return mc;
		}
		
		String query = uri.getLastPathSegment();
		
		List<ContextNode> results = collectMatches(searchContext, query, FilterType.DisplayNameFilter);
		
		for (int i = 0, size = results.size(); i < size; i++) {
			// _ID is the match index as text, so the third match gets "2"; the intent data carries
			// the node's defaultName.
			mc.addRow(new String[]{i + "", results.get(i).getDisplayName(), results.get(i).defaultName});
		}

		return mc;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
	
}
