/*
 * Drives a native-controlled history list through an object ID. The constructor registers each
 * instance in the static instanceMap, and the static call* methods look the ID up and forward,
 * ignoring unknown IDs. Every view change is posted to a main-looper Handler, so calls may come
 * from any thread and run in post order. create posts a dispose before its build task, so any old
 * list view is removed first. getView scales rows from the current screen metrics on every call.
 */
package util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellenix.ue0216.HadesActivity;
import com.tellenix.ue0216.R;

import java.util.HashMap;

public class FlagHistory extends ArrayAdapter {
	private static final float SCREEN_WIDTH = 320;
	private static final float SCREEN_HEIGHT = 480;
	private boolean m_isWlarger;
	private float   m_fscale;
	HadesActivity   mMainActivity = HadesActivity.smInstance;
	/**
	 * Bound to the main looper, so every posted task runs on the UI thread in the order posted.
	 */
	private Handler  mHandler=     new Handler(Looper.getMainLooper());
	View             mView;
	DisplayData          mDisplayData;
	public FlagHistory(long objID) {
		super(HadesActivity.smInstance, 0);
		// The Long key compares by value, so later lookups with a new Long of the same ID find
		// this instance.
		instanceMap.put(new Long(objID), this);

		mDisplayData = new DisplayData(mMainActivity);
	}

	public static void callAddItem(long instance, String gamecount,
			String count, String yakuResId, int proprResIdL, String propertyL,
			int proprResIdR, String propertyR) {
		// An ID that was never registered, or was already disposed, makes this call do nothing.
		FlagHistory objThis = (FlagHistory) instanceMap
				.get(new Long(instance));
		if (null != objThis) {
			objThis.addItem(new FlagHistory.Item(gamecount, count,
					yakuResId, proprResIdL, propertyL, proprResIdR, propertyR));

		}
	}
	public void create(int width, int height, int leftMargin, int topMargin, int rightMargin, int bottomMargin){

		dispose();
		mHandler.post(new CreateListViewTask(this,width,height,leftMargin,topMargin,rightMargin,bottomMargin));
		// Only a scheduling hint; it does not wait for the posted task to run.
		Thread.yield();
	}



	static class CreateListViewTask implements Runnable {
		final FlagHistory history;
		private  int mWidth;
		private  int mHeight;
		private int mMarginLeft;
		private  int mMarginTop;
		private int mMarginRight;
		private  int mMarginBottom;

		public CreateListViewTask(FlagHistory history,int width, int height, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
			this.history = history;
			mWidth = width;
			mHeight = height;
			mMarginLeft = leftMargin;
			mMarginTop = topMargin;
			mMarginRight = rightMargin;
			mMarginBottom = bottomMargin;

		}




		public RelativeLayout.LayoutParams createLayoutParams(int width, int height, int leftMargin, int topMargin, int rightMargin, int bottomMargin){
			// Calling update first means the scale and offsets match the display and status bar at
			// the moment the task runs, not at construction.
			return history.mDisplayData.update().createLayoutParam(width, height, leftMargin, topMargin, rightMargin, bottomMargin);
		}
		/**
		 * {@inheritDoc}
		 */
		@Override
		public void run() {

			history.mView = history.mMainActivity.getLayoutInflater().inflate(R.layout.flaghistory_main, null);

			history.mMainActivity.mViewGroup.addView(history.mView,  createLayoutParams(mWidth,mHeight, mMarginLeft,mMarginTop,mMarginRight,mMarginBottom));
			// Looked up in the view just inflated, not the first list with this ID in the activity.
			ListView listView = (ListView) history.mView.findViewById(R.id.list);
			listView.setAdapter(history);
			listView.setScrollingCacheEnabled(false);
		}
	}


	public static class AddItemTask implements Runnable {
		final FlagHistory history;
		private final Object mRow;
		public AddItemTask(FlagHistory history, Object row) {
			this.history = history;
			mRow = row;
		}
		/**
		 * {@inheritDoc}
		 */
		@SuppressWarnings("unchecked")
		@Override
		public void run() {
			history.add(mRow);
			// Adding and notifying both happen on the UI thread, so the list never sees the data
			// change off that thread.
			history.notifyDataSetChanged();
		}
	}

	static final class Item {
		final String mGamecount;
		final String mCount;
		final String mYakuResID;
		/**
		 * Used directly as a drawable ID, whereas mYakuResID is a name resolved through getResId
		 * when the row is bound.
		 */
		final int mProprResIDL;
		final String mPropertyL;
		final int mProprResIDR;
		final String mPropertyR;

		Item(String gamecount, String count, String yakuResId, int proprResIdL,
				String propertyL, int proprResIdR, String propertyR) {
			mGamecount = gamecount;
			mCount = count;
			mYakuResID = yakuResId;
			mProprResIDL = proprResIdL;
			mPropertyL = propertyL;
			mProprResIDR = proprResIdR;
			mPropertyR = propertyR;
		}
	}


	public float calcRatio(){
		float mWidth;
		float ratio;
		Display display = ((WindowManager)mMainActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		mWidth = display.getWidth();
		// E.g. a 720 px wide display gives 720/320 = 2.25.
		ratio =  mWidth / SCREEN_WIDTH;
		return ratio;
	}

	protected final void addItem(Object row) {

		mHandler.post(new AddItemTask(this,row));
		Thread.yield();

	}
	public static void callCreate(long objID, int width, int height, int leftMargin, int topMargin, int rightMargin, int bottomMargin){
		FlagHistory objThis = (FlagHistory)instanceMap.get(new Long(objID));
		if(null != objThis){
			objThis.create(width, height, leftMargin, topMargin, rightMargin, bottomMargin);
		}
	}
	public static void callDispose(long objID) {
		Long key = new Long(objID);

		FlagHistory objThis = (FlagHistory)instanceMap.get(key);
		if(null != objThis){
			objThis.dispose();
			// The entry is removed at once, although the view removal itself happens later on the
			// UI thread.
			instanceMap.remove(key);
		}
	}
	/**
	 * 後始末。
	 */
	public void dispose() {
		// Always posted: a create task still queued sets mView only when it runs, before this task.
		mHandler.post(new Runnable() {
			/**
			 * {@inheritDoc}
			 */
			@Override
			public void run() {
						
				// Checked here, on the main thread, after any queued create task has set mView.
				if (null != mView) {
					mMainActivity.mViewGroup.removeView(mView);
				}
				mView = null;

			}
		});
		Thread.yield();

	}


	public int getResId(String resName) {
		if (resName == null) {
			// getIdentifier also returns 0 for a name that is not found, so callers get 0 in both
			// cases.
			return 0;
		}
		return mMainActivity.getResources().getIdentifier(resName, "drawable", mMainActivity.getPackageName());
	}

	private void calcMarginParam() {
		// Unlike DisplayData, this uses the full display height with no status-bar deduction.
		WindowManager wm = (WindowManager) mMainActivity.getSystemService(Context.WINDOW_SERVICE);

		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);

		m_isWlarger = false;

		int width = dm.widthPixels;
		int height = dm.heightPixels;
		if ((height / (double)width) < 1.5) {
			m_isWlarger = true;
		}

		// E.g. 720×1280 gives a ratio of 1.78, so the scale is 720/320 = 2.25. Below 1.5, the
		// height decides instead.
		m_fscale = width / SCREEN_WIDTH;
		if (m_isWlarger) {
			m_fscale = height / SCREEN_HEIGHT;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Metrics are read again for every row, so rows bound after a display change use the new
		// scale.
		calcMarginParam();
		if (convertView == null) {
			LayoutInflater inflater = mMainActivity.getLayoutInflater();
			convertView = inflater.inflate(R.layout.flaghistory_row, null);
		}

		Item item = (Item)getItem(position);

		// テキストに適用する拡大率
		float fInitialTextScale = 14;
		// E.g. at scale 2.25 the text is 31.5 px and a 210-unit right padding is 472 px.
		float fTextScale = m_fscale * fInitialTextScale;

		TextView GamecountView = (TextView)convertView.findViewById(R.id.gamecount);
		// Each child is optional. A row layout without that ID simply skips the field.
		if (GamecountView != null) {
			GamecountView.setText(item.mGamecount);
			GamecountView.setPadding(0, 0, (int)(210*m_fscale), 0);
			GamecountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fTextScale);
		}

		TextView CountView = (TextView)convertView.findViewById(R.id.gameCount);
		if (CountView != null) {
			CountView.setText(item.mCount);
			CountView.setPadding(0, 0, (int)(210*m_fscale), 0);
			CountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fTextScale);
		}


		// 役画像
		ImageView yakuImage = (ImageView)convertView.findViewById(R.id.imageViewYaku);
		if (yakuImage != null) {
			int ResID = getResId(item.mYakuResID);
			// A yaku name that cannot be resolved passes 0 here.
			yakuImage.setImageResource(ResID);
			yakuImage.setPadding(0, 0, (int)(105*m_fscale), 0);
		}

		ImageView proprImage = (ImageView)convertView.findViewById(R.id.imageViewZukeiL);
		if (proprImage != null) {
			int ResID = item.mProprResIDL;
			proprImage.setImageResource(ResID);
			proprImage.setPadding(0, 0, (int)(100*m_fscale), 0);
		}

		TextView propText = (TextView)convertView.findViewById(R.id.zukeiTextL);
		if (propText != null) {
			propText.setText(item.mPropertyL);
			propText.setPadding(0, 0, (int)(75*m_fscale), 0);
			propText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fTextScale);
		}

		ImageView proprImage2 = (ImageView)convertView.findViewById(R.id.imageViewZukeiR);
		if (proprImage2 != null) {
			int ResID = item.mProprResIDR;
			proprImage2.setImageResource(ResID);
			proprImage2.setPadding(0, 0, (int)(40*m_fscale), 0);
		}

		TextView propText2 = (TextView)convertView.findViewById(R.id.zukeiTextR);
		if (propText2 != null) {
			propText2.setText(item.mPropertyR);
			propText2.setPadding(0, 0, (int)(15*m_fscale), 0);
			propText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, fTextScale);
		}

		return convertView;
	}

	private static HashMap       instanceMap = new HashMap();

}
