/*
 * Extends the ordinary ListAdapter contract with two per-position queries for a list that shows
 * sticky headers. getHeaderView builds or recycles a header view for an item and follows the same
 * convertView reuse pattern as getView. getHeaderId maps each item position to a long header id,
 * so one adapter object supplies both the items and their headers.
 */
package com.ixlavik.gymboree.tertiary.view.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyListHeadersAdapter extends ListAdapter {

    /**
     * Returns the header View for the item at the specified position.
     *
     * @param position    the position of the item within the adapter's data set whose header view we want.
     * @param convertView the old view to reuse, if possible. Note: You should check that this view is non-null and of
     *                    an appropriate type before using. If it is not possible to convert this view to display the
     *                    correct data, this method can create a new view.
     * @param parent      the parent that this view will eventually be attached to
     * @return a View corresponding to the data at the specified position.
     */
    public View getHeaderView(int position, View convertView, ViewGroup parent);

    /**
     * long whose value is mapped to the specified position in the adapter.
     *
     * @param position the position of the item within the data set whose sticky header id is desired.
     * @return the id of the header at the specified position.
     */
    public long getHeaderId(int position);

}
