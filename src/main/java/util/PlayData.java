/*
 * An ArrayAdapter backs a list whose rows each show a background image, three texts and a mark
 * image. Instances register under a long key in a static map, and the static callCreate,
 * callAddItem and callDispose entry points reach them. All view and adapter changes are posted to
 * one main-looper handler, so they run on the UI thread in call order. Create inflates the list
 * layout, adds it with margins from DisplayData and attaches this adapter. getView scales row
 * sizes from a 320 by 480 reference screen.
 */
package util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.TypedValue;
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

public class PlayData  extends ArrayAdapter<Object> {

	
    private static final float SCREEN_WIDTH = 320.0f;
	private static final float SCREEN_HEIGHT = 480.0f;
	private static HashMap instanceMap = new HashMap();
	HadesActivity mMainActivity = HadesActivity.smInstance;
	private Handler	mHandler = new Handler(Looper.getMainLooper());


	private float m_fscale; //縮小率
	private boolean m_isWlarger; //横長画面かどうか
	
	View	mView;   // リストビュー
	
	DisplayData mDisplayData;

	public PlayData(long pKey) {
	       // Resource 0 is given because getView inflates its own row layout, so the base class
	       // never inflates one.
	       super(HadesActivity.smInstance, 0);
	       instanceMap.put(new Long(pKey), this);
	       
	       mDisplayData = new DisplayData(mMainActivity);
	 }

	public static void callCreate(long pKey, int pWidth, int pHeight, int pLeft, int pTop, int pRight, int pBottom) {

		PlayData instance = (PlayData) instanceMap.get(new Long(pKey));

		if (instance != null)
			instance.create(pWidth, pHeight, pLeft, pTop, pRight, pBottom);
	}
	public static void callDispose(long pKey) {
		Long keyN = new Long(pKey);
		PlayData instance = (PlayData) instanceMap.get(keyN);

		if (instance != null) {
			instance.dispose();
			instanceMap.remove(keyN);
		}
	}
	public static void callAddItem(long pKey, String mainText, String subText, String percentText, String mBackground, String mBackground_two) {
		PlayData instance = (PlayData) instanceMap.get(new Long(pKey));
		// The Item is built before the lookup, so an unknown key discards it.
		Item item = new Item(mainText, subText, percentText, mBackground, mBackground_two);
		if (instance != null)
			instance.addItem(item);
	}
	protected final void addItem(Object item) {
		// Adding and notifying run on the UI thread. Items posted before the list exists stay in
		// the adapter and appear once it is attached.
		mHandler.post(new AddItemTask(this, item));
		Thread.yield();
	}

	private void calcMarginParam(){
		
		WindowManager wm = (WindowManager) mMainActivity.getSystemService(Context.WINDOW_SERVICE);
		
		DisplayMetrics dm = new DisplayMetrics();			
		
        wm.getDefaultDisplay().getMetrics(dm);
		
		int screen_width = dm.widthPixels;
		int screen_height = dm.heightPixels;

		// The reference screen has a height/width of 480/320 = 1.5. Below that the screen counts
		// as wide and scales by height. For example, 1080x1920 (1.78) scales by 1080/320 = 3.375,
		// and 1200x1600 (1.33) by 1600/480 ≈ 3.33.
		double width_ratio = screen_height/(double)screen_width;
		m_isWlarger = false;
		
		if(width_ratio < 1.5){
			m_isWlarger = true;
		}
		
		m_fscale = screen_width/SCREEN_WIDTH;
		if(m_isWlarger){
			m_fscale = screen_height/SCREEN_HEIGHT;
		}
		
		
	}
	

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {

		// Recomputed for every row, so a change in display metrics shows up on the next rows
		// drawn.
		calcMarginParam();

        if (convertView == null) {
            convertView = mMainActivity.getLayoutInflater().inflate(R.layout.item_play_data, null);
        }

        Item item = (Item) getItem(position);
		calcRatio();
		// In reference units, 245 becomes about 826 px at scale 3.375. Backgrounds p_pre_02 to
		// p_pre_08 move the mark left to 190, about 641 px.
		int mark_left = 245;

		ImageView background = (ImageView) convertView.findViewById(R.id.playingData_background);
		if (background != null) {
			RelativeLayout.LayoutParams  layoutParams = new RelativeLayout.LayoutParams((int)(157*m_fscale),(int)(25*m_fscale));
			background.setLayoutParams(layoutParams); 
			background.setImageResource(getResId(item.mBackground));
			if (item.mBackground.equals("p_pre_02") || item.mBackground.equals("p_pre_03") || item.mBackground.equals("p_pre_04") || item.mBackground.equals("p_pre_05") || item.mBackground.equals("p_pre_06") || item.mBackground.equals("p_pre_07") || item.mBackground.equals("p_pre_08")) {
				mark_left = 190;
			}
		}

		// Sizes use COMPLEX_UNIT_PX, so the scale above is the only scaling. At 3.375 the text is
		// 47.25 px.
		float mfontsize = 14*m_fscale;
		TextView mainText = (TextView) convertView.findViewById(R.id.playingData_mainText);
		if (mainText != null) {
			mainText.setText(item.mMainText);
			mainText.setPadding(0, 0, (int)(80*m_fscale), 0);
			mainText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mfontsize);
		}
		TextView subText = (TextView) convertView.findViewById(R.id.playingData_subText);
		if (subText != null) {
			subText.setText(item.mSubText);
			subText.setPadding(0, 0, (int)(25*m_fscale), 0);
			subText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mfontsize);
		}
		TextView percentText = (TextView) convertView.findViewById(R.id.playingData_percentText);
		if (percentText != null) {
			percentText.setText(item.mPercentText);
			percentText.setPadding(0, 0, (int)(5*m_fscale), 0);
			percentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mfontsize);
		}

		ImageView mark = (ImageView) convertView.findViewById(R.id.playingData_markText);
		if (mark != null) {

			RelativeLayout.LayoutParams  layoutParams = new RelativeLayout.LayoutParams((int)(15*m_fscale), (int)(15*m_fscale));
			// Left and top margins place the mark relative to the row's top-left corner in the
			// same scaled units.
			layoutParams.setMargins((int)(mark_left*m_fscale), (int)(7*m_fscale), 0, 0);
			mark.setLayoutParams(layoutParams); 
			mark.setImageResource(getResId(item.mBackground_two));
		}
		
        return convertView;
	}

	public float calcRatio(){
		return mDisplayData.getScale();
	}
	
	public void create(final int pWidth, final int pHeight, final int pLeft, final int pTop, final int pRight, final int pBottom) {
		// Its removal is posted before the creation task, so the old list leaves the view group
		// before the new one is added.
		dispose();
		
		mHandler.post(new CreateListViewTask(this, pWidth, pHeight, pLeft, pTop, pRight, pBottom));
		Thread.yield();
	}
	/**
	 * This runnable reads mView only when it runs on the main thread.
	 */
	public void dispose(){
        // Always posted: mView is read on the main thread, after any queued creation task has set it.
		mHandler.post(new Runnable(){
			@Override
			public void run() {

				if (mView != null) {
					mMainActivity.mViewGroup.removeView(mView);
				}
				mView = null;
			}});
		Thread.yield();

	}
	

	static class CreateListViewTask implements Runnable {
		private int mWidth; // 横幅
		private int mHeight; // 縦幅
		private int mMarginLeft; // 左のマージン
		private int mMarginTop; // 上のマージン
		private int mMarginRight; // 右のマージン
		private int mMarginBottom; // 下のマージン
		
		final PlayData owner;
		
		public CreateListViewTask(PlayData instance, int width, int height, int marginLeft, int marginTop, int marginRigth, int marginBottom) {
			owner = instance;
			mWidth  = width;
			mHeight = height;
			mMarginLeft = marginLeft;
			mMarginTop  = marginTop;
			mMarginRight  = marginRigth;
			mMarginBottom = marginBottom;
		}
		/**
		 * レイアウトパラメータを作成する.
		 */
		public RelativeLayout.LayoutParams createLayoutParams(int width, int height, int marginLeft, int marginTop, int marginRigth, int marginBottom) {
			// update is called first, so the margins use the display metrics current when the view
			// is built.
			return owner.mDisplayData.update().createLayoutParam(width, height, marginLeft, marginTop, marginRigth, marginBottom);
		}
		
		
		
		@Override
		public void run() {
			owner.mView = owner.mMainActivity.getLayoutInflater().inflate(R.layout.view_libgdx_list, null);

			owner.mMainActivity.mViewGroup.addView(owner.mView,createLayoutParams(mWidth, mHeight, mMarginLeft, mMarginTop, mMarginRight, mMarginBottom));
			// Looked up in the view just inflated, so this list gets the adapter, not an older one.
			ListView listView = (ListView) owner.mView.findViewById(R.id.ListView);
			// The same adapter is reattached on each create, and dispose does not clear it, so a
			// recreated list still shows the items added earlier.
			listView.setAdapter(owner);
			listView.setScrollingCacheEnabled(false);
		}
	}
	
	public static final class Item {

		public final String mMainText;
		public final String mSubText;
		public final String mPercentText;
		public final String mBackground;
		public final String mBackground_two;
		public Item(String mainText, String subText, String percentText, String mBackground, String mBackground_two) {
			mMainText = mainText;
			mSubText = subText;
			mPercentText = percentText;
			this.mBackground = mBackground;
			this.mBackground_two = mBackground_two;
		}
	}
	
	public static class AddItemTask implements Runnable {

		final PlayData owner;
		
		public AddItemTask(PlayData instance, Object item) {
			owner = instance;
			mRow = item;
		}
		private final Object mRow;
		@Override
		public void run() {
			owner.add(mRow);
			owner.notifyDataSetChanged();
		}
	}
	
	/**
	 * Null gives 0. getIdentifier also returns 0 for a name with no matching drawable.
	 */
	public int getResId(String resName){
		if(resName == null) return 0;
	    return mMainActivity.getResources().getIdentifier(resName, "drawable", mMainActivity.getPackageName());
	}
	
}
