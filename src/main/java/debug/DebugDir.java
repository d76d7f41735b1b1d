/*
 * Debug screen for walking a tree of SSelectItem lists rooted at gmdebug_inc.astSeleItem and
 * picking values. mStack holds the path to the list on screen: a tap in a parent list pushes that
 * child or, for an Exit row, pops back, and a tap in a value list records the value and pops. Each
 * handled tap stores a number in mItemValueTbl, refreshes the header with mSelectItem and its
 * stored value, and sends both the id and the table to native dispatchData. Item callbacks hear of
 * entering, leaving and highlighting.
 */
package debug;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.format.Formatting;

import debug.sub.EDDITEM_KIND;
import debug.sub.EItemKind;
import debug.sub.ESICbkReason;
import debug.sub.SSelectItem;
import debug.sub.gmdebug_inc;

import java.util.Stack;

/**
 * 開発用
 * 演出選択画面
 */
public final class DebugDir extends AbstractDebugLayout implements AdapterView.OnItemClickListener {

	private CustomListView mListView = null;
	private TextView mCurrentItemTextView = null;
	private TextView mSelectItemTextView = null;
	private TextView mSelectValueTextView = null;
	/**
	 * Path of open lists; the root stays at the bottom, and the top is the list currently shown.
	 */
	private Stack mStack = new Stack();
	/**
	 * Id sent to native code; it is set only by taps in a parent list, so picking a value keeps
	 * the id of the value list that was entered.
	 */
	private EDDITEM_KIND mSelectItem = EDDITEM_KIND.DDITEM_ROOT;

	/**
	 * One slot per EDDITEM_KIND ordinal below DDITEM_NUM, all starting at 0; any slItemID used in
	 * the tree must have a smaller ordinal.
	 */
	private int [] mItemValueTbl = new int[EDDITEM_KIND.DDITEM_NUM.ordinal()];

	@Override
	public synchronized void onItemClick(AdapterView parent, View v, int position, long id) {
		// The stack is never empty here as long as no Exit row sits in the root list: popping the
		// root would leave peek with an empty stack and throw EmptyStackException.
		final SSelectItem item = (SSelectItem)mStack.peek();

		// 見出し行 (EIK_String) は選択できない
		if(item.pChild != null && item.pChild[position].eItemKind == EItemKind.EIK_String) return;

		item.currentItem = position;
		// Stored under the tapped list's own id, before its kind is checked. In a value list row 0
		// is slMin; in a parent list the value is the child's row.
		mItemValueTbl[item.slItemID.ordinal()] = (item.eItemKind == EItemKind.EIK_Param ? item.slMin : 0) + position;

		SSelectItem currentSelectItem = null;

		// EIK_Param: 数値選択の項目, EIK_Parent: 子項目を持つ項目
		switch(item.eItemKind) {
			case EIK_Param:
			{
				// Value chosen: drop the value list and redraw its parent with the row that opened
				// it highlighted, which fires a ValueChange callback on that child.
				mStack.pop();
				currentSelectItem = (SSelectItem)mStack.peek();
				setItemList(currentSelectItem, currentSelectItem.currentItem);
				break;
			}
			case EIK_Parent:
			{
				// Set for Exit rows too, so after leaving a list the header shows the Exit row's
				// id.
				mSelectItem = item.pChild[position].slItemID;

				if(item.pChild[position].eItemKind == EItemKind.EIK_Exit) {
					// Reset so the list being left opens at its first row the next time it is
					// entered.
					item.currentItem = 0;
					callBack(ESICbkReason.ESICbk_Exited, item);
					mStack.pop();
					currentSelectItem = (SSelectItem)mStack.peek();
				} else {
					// Entered is reported on the list that was tapped, not on the child being
					// pushed.
					callBack(ESICbkReason.ESICbk_Entered, item);
					mStack.push(item.pChild[position]);
					currentSelectItem = item.pChild[position];
				}

				// -1 matches no row, so nothing is highlighted and no ValueChange callback fires.
				setItemList(currentSelectItem, -1);
				break;
			}
		}

		// Reached by every tap not rejected above, plain navigation included.
		updateDebugData(true);
	}

	/**
	 * Items without pfnCallBack get no notification.
	 */
	private void callBack(ESICbkReason callbackKind, SSelectItem item) {
		if(item.pfnCallBack != null) {
			item.pfnCallBack.onItemEvent(callbackKind, item.slItemID, item.eItemKind);
		}
	}

	/**
	 * Takes mSelectItem's ordinal and the whole table; it needs a registered native
	 * implementation, or the call throws UnsatisfiedLinkError.
	 */
	private native void dispatchData(int id, int[] tbl);

	/**
	 * Name of the list on screen; this box sits between the selected-item box and the list.
	 */
	private void initListNameView() {
		final LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		layout.setMargins(30, 0, 30, 0);

		final LinearLayout currentItemViewGroup = new LinearLayout(getContext());
		currentItemViewGroup.setOrientation(VERTICAL);
		currentItemViewGroup.setBackgroundDrawable(DebugUtil.createDrawable());
		currentItemViewGroup.setLayoutParams(layout);

		addView(currentItemViewGroup);

		mCurrentItemTextView = new TextView(getContext());
		mCurrentItemTextView.setGravity(Gravity.CENTER);
		mCurrentItemTextView.setTextColor(Color.BLACK);
		currentItemViewGroup.addView(mCurrentItemTextView);
	}

	private void initSelectItemView() {
		final LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		headerParams.setMargins(20, 0, 20, 10);

		final LinearLayout selectItemViewGroup = new LinearLayout(getContext());
		selectItemViewGroup.setOrientation(VERTICAL);
		selectItemViewGroup.setBackgroundDrawable(DebugUtil.createDrawable());
		selectItemViewGroup.setLayoutParams(headerParams);
		selectItemViewGroup.setPadding(10, 5, 10, 5);
		addView(selectItemViewGroup);

		TextView textView;

		textView = new TextView(getContext());
		textView.setGravity(Gravity.LEFT);
		textView.setTextColor(Color.BLACK);
		textView.setText("-現在選択されているデバッグ演出-");
		selectItemViewGroup.addView(textView);

		mSelectItemTextView = new TextView(getContext());
		mSelectItemTextView.setGravity(Gravity.LEFT);
		mSelectItemTextView.setTextColor(Color.BLACK);
		mSelectItemTextView.setText("演出種別:");
		selectItemViewGroup.addView(mSelectItemTextView);

		mSelectValueTextView = new TextView(getContext());
		mSelectValueTextView.setGravity(Gravity.LEFT);
		mSelectValueTextView.setTextColor(Color.BLACK);
		mSelectValueTextView.setText("演出番号:");
		selectItemViewGroup.addView(mSelectValueTextView);
	}

	/**
	 * Rebuilds the rows for setItem and scrolls to its currentItem; selectItemValue is the row to
	 * highlight, or -1 for none.
	 */
	private void setItemList(final SSelectItem setItem, final int selectItemValue) {
		mListView.clear();
		mCurrentItemTextView.setText(setItem.pItemName);
		// EIK_Param: 数値選択の項目, EIK_Parent: 子項目を持つ項目
		switch(setItem.eItemKind) {
			case EIK_Param:
			{
				// Inclusive bounds: slMin 1 and slMax 3 give rows 1 to 3. ppComment, when set, is
				// indexed by the value, so it needs slMax + 1 entries.
				for(int i = setItem.slMin; i <= setItem.slMax; ++i) {
					String n = i + " : ";
					if(setItem.ppComment != null) {
						n = Formatting.startBuilder(n).append(setItem.ppComment[i]).toString();
					}
					mListView.add(new ListData().setTitle(n).setColor(DebugUtil.ITEM_COLOR_EXIT));
				}
				break;
			}
			case EIK_Parent:
			{
				// Children are read until an EIK_End sentinel, so every pChild array must end with
				// one or the loop runs past its end.
				for(int i = 0; setItem.pChild[i].eItemKind != EItemKind.EIK_End; ++i) {
					SSelectItem child = setItem.pChild[i];
					final ListData listData = new ListData().setTitle(child.pItemName);

					if(child.eItemKind == EItemKind.EIK_Param) {
						// Shows the child's stored value over its maximum: slMin 1, currentItem 2
						// and slMax 5 give 3/5.
						listData.setNum((child.slMin + child.currentItem) + "/" + child.slMax);
						if(child.ppComment != null) {
							listData.setSelectTitle(child.ppComment[child.slMin + child.currentItem]);
						}
					}
					if(selectItemValue == i) {
						callBack(ESICbkReason.ESICbk_ValueChange, child);
						listData.setColor(DebugUtil.ITEM_COLOR_SELECT);
					}
					// Checked after the highlight, so an Exit row keeps the Exit color even when
					// it is the selected row.
					if(child.eItemKind == EItemKind.EIK_Exit) {
						listData.setColor(DebugUtil.ITEM_COLOR_EXIT);
					}
					mListView.add(listData);
				}
				break;
			}
		}
		mListView.setSelection(setItem.currentItem);
		mListView.setScrollingCacheEnabled(false);
	}

	/**
	 * Only when isSend is true is the table passed to native code.
	 */
	private void updateDebugData(boolean isSend) {
		mSelectItemTextView.setText(Formatting.startBuilder("演出種別:").append(mSelectItem.toString()).toString());
		mSelectValueTextView.setText(Formatting.startBuilder("演出番号:").append(mItemValueTbl[mSelectItem.ordinal()]).toString());

		if(isSend) {
			dispatchData(mSelectItem.ordinal(), mItemValueTbl);
		}
	}

	//------------------------------------------------------------------------

	/**
	 * リスト用データ
	 */
	final static class ListData implements ListItem {
		private CharSequence title = "";
		private CharSequence num = "";
		private CharSequence selectTitle = "";
		private int color = DebugUtil.ITEM_COLOR_NORMAL;

		public ListData() {
		}

		public View createView(final Context context) {
			return new ListDataView(context);
		}

		public int getColor() {
			return color;
		}

		public CharSequence getNum() {
			return num;
		}

		public CharSequence getSelectTitle() {
			return selectTitle;
		}

		public CharSequence getTitle() {
			return title;
		}

		public ListData setColor(final int color) {
			this.color = color;
			return this;
		}

		public ListData setNum(final CharSequence num) {
			this.num = num;
			return this;
		}

		public ListData setSelectTitle(final CharSequence title) {
			this.selectTitle = title;
			return this;
		}

		public ListData setTitle(final CharSequence title) {
			this.title = title;
			return this;
		}

		/**
		 * The view must be a ListDataView, as created by createView; any other view throws
		 * ClassCastException.
		 */
		public View setupData(View view, final LayoutData layoutData) {
			((ListDataView)view).setData(this);
			((ListDataView)view).setLayoutData(layoutData);
			return view;
		}
	}

	/**
	 * リスト用ビュー
	 */
	final static class ListDataView extends LinearLayout {
		private TextView mTitle = null;
		private TextView mNum = null;
		private TextView mSelectTitle = null;

		public ListDataView(final Context context) {
			super(context);

			// Weights 2, 1 and 2 with zero width split the row into 2/5, 1/5 and 2/5 across title,
			// value and comment.
			mTitle = createTextView(2);
			addView(mTitle);
			mNum = createTextView(1);
			mNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, mNum.getTextSize() * 0.5f);
			mNum.setVisibility(View.GONE);
			addView(mNum);
			mSelectTitle = createTextView(2);
			mSelectTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSelectTitle.getTextSize() * 0.5f);
			mSelectTitle.setVisibility(View.GONE);
			addView(mSelectTitle);
		}

		private TextView createTextView(final float weight) {
			final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					0, LayoutParams.WRAP_CONTENT, weight);

			final TextView view = new TextView(getContext());
			view.setTextColor(Color.BLACK);
			view.setLayoutParams(layoutParams);
			view.setGravity(Gravity.CENTER_VERTICAL);
			return view;
		}

		public void setData(final ListData data) {
			setBackgroundColor(data.getColor());
			mTitle.setText(data.getTitle());
			// Both extra columns depend on num only: a row without setNum shows just its title,
			// even if a select title was set.
			mNum.setVisibility(data.getNum() == "" ? View.GONE : View.VISIBLE);
			mSelectTitle.setVisibility(data.getNum() == "" ? View.GONE : View.VISIBLE);
			mNum.setText(data.getNum());
			mSelectTitle.setText(data.getSelectTitle());
		}

		/**
		 * LayoutDataの設定を表示へ反映する
		 */
		public void setLayoutData(final LayoutData layoutData) {
			// Padding goes on the whole row, and the shared height on each of its three text
			// views.
			final Rect rect = layoutData.padding;
			setPadding(rect.left, rect.top, rect.right, rect.bottom);
			mTitle.setHeight(layoutData.size.y);
			mNum.setHeight(layoutData.size.y);
			mSelectTitle.setHeight(layoutData.size.y);
		}
	}

	//-----------------------------------------------------------------------

	/**
	 * コンストラクタ
	 * @param context 表示用コンテキスト
	 */
	public DebugDir(final Context context) {
		super(context);
		setTitle("[ 実機移植 ] 演出選択");

		// 現在選択されている項目の表示を作成
		initSelectItemView();

		// リスト名表示を作成
		initListNameView();

		// リストを作成
		final SSelectItem rootSelectItem = new SSelectItem(
				EDDITEM_KIND.DDITEM_ROOT,
				EItemKind.EIK_Parent,
				"ROOT",
				0,
				0,
				gmdebug_inc.astSeleItem,
				null,
				null
		);

		// リスト用意
		mListView = new CustomListView(context);
		mListView.setBackgroundDrawable(DebugUtil.createDrawable());
		mListView.setScrollingCacheEnabled(false);
		mListView.setPadding(3, 3, 3, 3);
		mListView.setOnItemClickListener(this);
		mListView.setFastScrollEnabled(true);
		mListView.setItemHeight(50);
		mListView.setItemPadding(3, 3, 3, 3);

		// スタックの一番下にRootの項目を乗せておく
		mStack.push(rootSelectItem);
		setItemList(rootSelectItem, -1);

		// リストを表示先に登録
		addView(mListView);

		// false: the header shows the starting id and value without calling native code.
		updateDebugData(false);
	}
}
