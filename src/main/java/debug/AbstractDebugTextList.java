/*
 * Lays out the same panel as AbstractDebugList: a header box with a selection label, a list taking
 * the leftover height and a footer box, each added under the title row, with row taps routed to
 * the subclass's onItemClick.
 */
package debug;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * テキスト表示可能で、スクロールするリストを備えたクラス
 */
public abstract class AbstractDebugTextList extends AbstractDebugLayout implements AdapterView.OnItemClickListener {

	protected LinearLayout mHeaderViewGroup = null;
	protected LinearLayout mFooterViewGroup = null;
	protected TextView mSelectView = null;
	protected CustomListView mListView = null;

	protected AbstractDebugTextList(final Context context) {
		super(context);

		// initHeader must run before initSelectView, which adds its label into mHeaderViewGroup;
		// swapping them causes a NullPointerException.
		initHeader();
		initSelectView();
		initListView();
		initFooter();
	}

	/**
	 * Each call returns a new box, so header and footer get separate views with 10-pixel margins.
	 */
	private LinearLayout createLinearLayout() {
		final LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		headerParams.setMargins(10, 10, 10, 10);

		final LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(VERTICAL);
		layout.setBackgroundDrawable(DebugUtil.createDrawable());
		layout.setLayoutParams(headerParams);
		layout.setPadding(10, 5, 10, 5);

		return layout;
	}

	private void initFooter() {
		mFooterViewGroup = createLinearLayout();

		addView(mFooterViewGroup);
	}

	private void initHeader() {
		mHeaderViewGroup = createLinearLayout();

		addView(mHeaderViewGroup);
	}

	private void initListView() {
		final LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 0, 1f);

		mListView = new CustomListView(getContext());

		mListView.setBackgroundDrawable(DebugUtil.createDrawable());
		mListView.setScrollingCacheEnabled(false);
		mListView.setPadding(3, 3, 3, 3);
		mListView.setLayoutParams(listParams);
		// Registers this panel as the listener, so subclasses only implement onItemClick.
		mListView.setOnItemClickListener(this);
		mListView.setFastScrollEnabled(true);
		mListView.setItemHeight(50);
		mListView.setItemPadding(3, 3, 3, 3);
		addView(mListView);
	}

	private void initSelectView () {
		mSelectView = new TextView(getContext());
		mSelectView.setGravity(Gravity.LEFT);
		mSelectView.setTextColor(Color.BLACK);

		mHeaderViewGroup.addView(mSelectView);
	}
}
