/*
 * Spinner over a CustomAdapter that refreshes after every add; clear installs a new adapter
 * without any LayoutData settings.
 */
package debug;

import android.content.Context;
import android.widget.Spinner;

public class CustomSpinner extends Spinner {

	private CustomAdapter mAdapter = null;

	public CustomSpinner(final Context context) {
		super(context);
		clear();
	}

	public void add(final ListItem data) {
		mAdapter.add(data);
		mAdapter.notifyDataSetChanged();
	}

	public void clear() {
		mAdapter = new CustomAdapter(getContext());
		setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Positions outside the adapter throw IndexOutOfBoundsException.
	 */
	@Override
	public ListItem getItemAtPosition(final int position) {
		return (ListItem)mAdapter.getItem(position);
	}
}
