/*
 * Shows a native-controlled list of image rows, plus a backdrop image, on top of a scrolling-view
 * base found by object ID. The create task computes the screen scale, adds the backdrop and an
 * inflated list layout, and starts both as GONE. setVisible queues a task that toggles the
 * backdrop before the base visibility work runs. Each row's alpha comes from native getViewColor.
 * A click goes to native onItemClick, and a true result hides the list. The dispose task runs the
 * base cleanup and then removes the backdrop.
 */
package util;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.tellenix.ue0216.HadesActivity;
import com.tellenix.ue0216.R;

public class ForceList extends AbstractScrollView {

	ImageView mImageView = null;
	private HadesActivity mMainActivity = HadesActivity.smInstance;

	/**
	 * <p>
	 * コンストラクタ。
	 * </p>
	 *
	 * @param objID
	 *            オブジェクトID。
	 */
	public ForceList(long objID) {
		super(objID);

		setCreateTask(new CreateListViewTask(this));
		setDisposeTask(new DisposeTaskEx(this));
	}

	/**
	 * @param objID
	 *            this のオブジェクトID。
	 * @param resId
	 *            リソースID。
	 * @param text
	 *            アイテムに表示するテキスト。
	 */
	public static void callAddItem(long objID, int resId, String text) {
		// A missing instance makes the call a no-op.
		ForceList objThis = (ForceList) AbstractScrollView.getInstance(objID);
		if (null != objThis) {
			objThis.addItem(resId, text);
		}
	}

	private native int getViewColor(long objID, int id);

	final native boolean onItemClick(long objID, int id);

	/**
	 * <p>
	 * 項目を追加する。
	 * </p>
	 *
	 * @param resId
	 *            リソースID。
	 * @param text
	 *            アイテムに表示するテキスト。
	 */
	public void addItem(int resId, String text) {
		Item item = new Item(resId, text);
		addItemObject(item);
	}

	/**
	 * @param visible 表示するとき true 。
	 */
	@Override
	public void setVisible(boolean visible) {
		// Until the create task has run, or after dispose, no task is queued at all.
		if((mView == null) || (mImageView == null)) {
			return;
		}
		startTask(new VisibleChangeTaskEx(this, visible));
	}




	/**
	 * {@inheritDoc}
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.forcelist_row, null);
		}

		Item item = (Item) getItem(position);
		// Only the image and the alpha byte of the native colour are bound to the row.
		int color = getViewColor(mObjID, position);

		ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView);
		if (imageView != null) {
			imageView.setImageResource(item.mResID);
			imageView.setAlpha(Color.alpha(color));
		}
		return convertView;
	}
	private float m_fscale;

	final void calcMarginParam() {
		final int SCREEN_WIDTH = 320;
		final int SCREEN_HEIGHT = 480;
		WindowManager wm = (WindowManager) mMainActivity.getSystemService(Context.WINDOW_SERVICE);

		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);

		m_isWlarger = false;

		int width = dm.widthPixels;
		int height = dm.heightPixels;
		// Same 1.5 ratio rule as DisplayData, but using full display pixels with no status-bar
		// deduction.
		if ((height / (double)width) < 1.5) {
			m_isWlarger = true;
		}

		m_fscale = width / (float)SCREEN_WIDTH;
		if (m_isWlarger) {
			m_fscale = height / (float)SCREEN_HEIGHT;
		}

		m_height = (dm.heightPixels - (SCREEN_HEIGHT*m_fscale))/2;
		m_width = 0;
		if (m_isWlarger) {
			m_height = 0;
			// E.g. 768×1024: 1024/768 ≈ 1.33, so the scale is 1024/480 ≈ 2.133 and m_width = (768
			// − 682.7)/2 ≈ 42.7 px.
			m_width = (dm.widthPixels - (SCREEN_WIDTH*m_fscale))/2;
		}

	}
	float m_width;
	private float m_height;
	boolean m_isWlarger;

	private final int BACK_COLOR_WHITE       = Color.argb( 64, 255, 255, 255);
	private final int BACK_COLOR_TRANSPARENT = Color.argb(  0, 255, 255, 255);

	/**
	 * <p>
	 * リスト表示のための項目。
	 * </p>
	 *
	 */
	public static final class Item {
		/** アイテムのテキスト。 */
		public final String mText;
		/** アイテムの画像ＩＤ。 */
		public final int mResID;

		/**
		 * <p>
		 * コンストラクタ。
		 * </p>
		 *
		 * @param resId
		 *            アイテムの画像ＩＤ。
		 * @param text
		 *            アイテムのテキスト。
		 */
		public Item(int resId, String text) {
			mResID = resId;
			mText = text;
		}
	}

	static final class ItemClickListener implements AdapterView.OnItemClickListener {
		final ForceList view;

		ItemClickListener(ForceList view) {
			this.view = view;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			boolean hide;
			// The native click call runs while holding the system manager's monitor. Hiding
			// happens after the lock is released.
			synchronized(this.view.mActivity.getSysMng()) {
				hide = this.view.onItemClick(this.view.mObjID, position);
			}
			if(hide) {
				this.view.setVisible(false);
			}
		}
	}

	public static class VisibleChangeTaskEx extends VisibleChangeTask {
		final ForceList view;

		public VisibleChangeTaskEx(ForceList view, boolean visible) {
			// The qualified super call supplies the enclosing instance that the inherited inner
			// task class needs.
			view.super(visible);
			this.view = view;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void run() {
			if(view.mImageView != null) {
				view.mImageView.setVisibility(getVisibleState());
			}
			// The backdrop is switched first, then the base task handles the list view itself.
			super.run();
		}
	}

	static final class CreateListViewTask extends AbstractCreateTask {
		final ForceList view;

		CreateListViewTask(ForceList view) {
			view.super();
			this.view = view;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void run() {
			view.calcMarginParam();
			view.mImageView = new ImageView(view.mActivity);
			view.mImageView.setImageResource(R.drawable.ko_p_wtb1);
			if(!view.m_isWlarger){
				view.mActivity.mViewGroup.addView(view.mImageView, createLayoutParams(320, 330, 0, 96, 0,  36));
			}else{
				// When the height sets the scale, the truncated m_width is subtracted from the
				// backdrop's height and top. E.g. with m_width 42.7 these become 307 and 73.
				view.mActivity.mViewGroup.addView(view.mImageView, createLayoutParams(320, 349-(int)view.m_width, 0, 115-(int)view.m_width, 0,  36));
			}
			// Both views start GONE; only setVisible shows them.
			view.mImageView.setVisibility(View.GONE);


			view.mView = view.mActivity.getLayoutInflater().inflate(R.layout.flaghistory_main, null);
			view.mActivity.mViewGroup.addView(view.mView, createLayoutParams(mWidth,
																			 mHeight,
																			 27, 163, 27, 86));
			ListView listView = (ListView) view.mView.findViewById(R.id.list);
			listView.setBackgroundColor(Color.argb(0,0,0,0));
			listView.setAdapter(view);
			listView.setScrollingCacheEnabled(false);

			// Clicks are routed to native code, which decides whether the list should hide.
			listView.setOnItemClickListener(new ForceList.ItemClickListener(view));
			view.mView.setVisibility(View.GONE);
		}
	}

	static class DisposeTaskEx extends DisposeTask {
		final ForceList view;

		DisposeTaskEx(ForceList view) {
			view.super();
			this.view = view;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void run() {
			// The base cleanup runs first; the backdrop is then removed and released only if it
			// was created.
			super.run();
			if(view.mImageView != null) {
				view.mActivity.mViewGroup.removeView(view.mImageView);
				releaseView(view.mImageView);
			}
			view.mImageView = null;
		}
	}
}
