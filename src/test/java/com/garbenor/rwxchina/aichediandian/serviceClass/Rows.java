/*
 * Turns a list screen's adapter into the text of one view per row, in adapter order, so a test can
 * compare what the user sees with plain strings. The pull-to-refresh overload unwraps to the inner
 * ListView and uses the same path.
 */
package com.garbenor.rwxchina.aichediandian.serviceClass;

import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/** The rows a list screen's adapter shows: one text view of each row, as the user reads it. */
public final class Rows {
    private Rows() {
    }

    public static List<String> of(PullToRefreshListView list, int textId) {
        return of(list.getRefreshableView(), textId);
    }

    public static List<String> of(ListView list, int textId) {
        List<String> texts = new ArrayList<String>();
        ListAdapter a = list.getAdapter();
        // Counting through a HeaderViewListAdapter would include header and footer views.
        // Unwrapping counts only the data rows.
        if (a instanceof HeaderViewListAdapter) {
            a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        }
        // With no adapter set yet, the loop does not run and the result is an empty list.
        for (int i = 0; a != null && i < a.getCount(); i++) {
            // Passing a null convertView makes the adapter build a fresh row for each position, so
            // no recycled view's text leaks into the result.
            texts.add(((TextView) a.getView(i, null, list).findViewById(textId)).getText().toString());
        }
        return texts;
    }
}
