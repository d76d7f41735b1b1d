/*
 * Adapter over a list of ListItem objects in which each item builds and fills its own row view,
 * with all rows sharing one LayoutData for height and padding.
 */
package debug;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public final class CustomAdapter extends BaseAdapter {

	private Context mContext = null;
	/**
	 * getView and getDropDownView cast each element to ListItem, so nothing else may be stored
	 * here.
	 */
	private ArrayList mData = new ArrayList();
	private LayoutData mLayoutData = new LayoutData();

	public CustomAdapter(final Context context) {
		mContext = context;
	}

	public void add(final ListItem data) {
		// Does not notify observers; callers such as CustomSpinner call notifyDataSetChanged
		// themselves.
		mData.add(data);
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public View getDropDownView(final int position, View convertView, final ViewGroup parent) {
		final ListItem item = (ListItem)mData.get(position);
		// A recycled view is reused as it is, so all items in one adapter must accept each other's
		// views; ListData.setupData, for one, casts to ListDataView.
		if(convertView == null) {
			convertView = item.createView(mContext);
		}
		return item.setupData(convertView, mLayoutData);
	}

	@Override
	public Object getItem(final int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		final ListItem item = (ListItem)mData.get(position);
		if(convertView == null) {
			convertView = item.createView(mContext);
		}
		return item.setupData(convertView, mLayoutData);
	}

	public void setItemHeight(final int height) {
		mLayoutData.size.y = height;
	}

	public void setItemPadding(final int left, final int top, final int right, final int bottom) {
		final Rect rect = mLayoutData.padding;
		rect.left = left;
		rect.top = top;
		rect.right = right;
		rect.bottom = bottom;
	}

	public void setLayoutData(final LayoutData layoutData) {
		mLayoutData.copy(layoutData);
	}
}
