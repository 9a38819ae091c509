package com.jalsalia.vshitao.view.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * List adapter that also supplies sticky section headers. Items whose getHeaderId values match
 * share one header, so ids should stay the same across adjacent items of a group. The header view
 * is asked for by item position, not by header index.
 */
public interface StickyListHeadersAdapter extends ListAdapter {

	/**
	 * Get a View that displays the header data at the specified position in the
	 * set. You can either create a View manually or inflate it from an XML
	 * layout file. When the View is inflated, the parent View (GridView,
	 * ListView...) will apply layout parameters defined in the layout file. You
	 * can also create an entirely new view if the parent does not have
	 * LayoutParams (this is an error in the API before Honeycomb).
	 * 
	 * @param position
	 *            The position of the header within the adapter's data set.
	 * @param convertView
	 *            The old view to reuse, if possible. Note: You should check
	 *            that this view is non-null and of an appropriate type before
	 *            using. If it is not possible to convert this view to display
	 *            the correct data, this method can create a new view. The view
	 *            returned is used as sticky header.
	 * @param parent
	 *            The parent that this view will eventually be attached to
	 * @return A View corresponding to the data at the specified position.
	 */
	View getHeaderView(int position, View convertView, ViewGroup parent);

	/**
	 * Get a header id that identifies this header. The id can be used to group
	 * header when they have different content but same id should be returned
	 * for items that shares the same header. E.g. If we have a list of people
	 * and want to group them by last name return the same id for all people
	 * with the same last name.
	 * 
	 * @param position
	 *            The position of the header within the adapter's data set.
	 * @return the id of the header at specified position
	 */
	long getHeaderId(int position);
}
