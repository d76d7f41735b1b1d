/*
 * ListView that owns a CustomAdapter and keeps its own LayoutData, so row height and padding
 * survive clear, which swaps in a fresh adapter.
 */
package debug;

import android.content.Context;
import android.graphics.Rect;
import android.widget.ListView;

public class CustomListView extends ListView {

	private CustomAdapter mAdapter = null;
	private LayoutData mLayoutData = new LayoutData();

	public CustomListView(final Context context) {
		super(context);
		clear();
	}

	public void add(final ListItem data) {
		mAdapter.add(data);
	}

	public void clear() {
		mAdapter = new CustomAdapter(getContext());
		// Without this a cleared list would lose the height and padding; for example,
		// setItemHeight(50) followed by clear still gives 50-pixel rows.
		mAdapter.setLayoutData(mLayoutData);
		setAdapter(mAdapter);
	}

	public ListItem getItem(final int position) {
		return (ListItem)mAdapter.getItem(position);
	}

	public void setItemHeight(final int height) {
		mAdapter.setItemHeight(height);
		mLayoutData.size.y = height;
	}

	public void setItemPadding(final int left, final int top, final int right, final int bottom) {
		mAdapter.setItemPadding(left, top, right, bottom);
		final Rect rect = mLayoutData.padding;
		rect.left = left;
		rect.top = top;
		rect.right = right;
		rect.bottom = bottom;
	}
}
