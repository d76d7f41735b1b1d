/*
 * List overlay whose rows each show four image resources: icon, text, price and arrow. Callers add
 * rows by ID through callAddItem; native methods give each row's background colour and alpha and
 * handle taps. The create task places a background image view and the inflated list in a fixed
 * design-space area, both hidden until setVisible. The dispose and visibility tasks act on both
 * views. Row images are sized with the same 320 by 480 scaling, recomputed for each row.
 */
package util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.tellenix.ue0216.HadesActivity;
import com.tellenix.ue0216.R;

public class Addon extends AbstractScrollView{

	public void addItem(int icon, int doc, int prise,int arrow) {
		addItemObject(new Item(icon, doc,prise,arrow));
	}
	
	final
	public static class Item
	{
		public Item(int icon, int doc, int prise,int arrow) {
			super();
			i_icon  = icon;
			i_doc   = doc;
			i_prise = prise;
			i_arrow = arrow;
		}
		
		public final int i_icon;
		public final int i_doc;
		public final int i_prise;
		public final int i_arrow;
	}
	
	/**
	 * Unboxes the ID for lookup; nothing happens when no instance is registered under it.
	 */
	public static void callAddItem(Long pSelf,int itm_icon,int itm_doc,int itm_prese,int itm_arrow){
		Addon lib = (Addon)getInstance(pSelf);
		if (null != lib)
			lib.addItem(itm_icon,itm_doc,itm_prese,itm_arrow);
	}
	
	final
	class CreateListViewTask extends AbstractCreateTask
	{
		/**
		 * Ignores the values passed to create and uses a fixed 304 by 312 area at margins 12, 154,
		 * 12, 34. Example 720 by 1280: scale 2.25, vertical gap 100, top margin 446, bottom 176,
		 * sides 27, height 702.
		 */
		@Override
		public void run()
		{
			Display disp = ((WindowManager) mMainActivity.
					getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			int w = disp.getWidth();
			int h = disp.getHeight();
			boolean isWlarger = (h / (double) w < 1.5);
			float fscale = w / SCREEN_WIDTH;
			if (isWlarger)
				fscale = h / SCREEN_HEIGHT;
			float height = disp.getHeight();
			float width = 0.0f;
			height -= SCREEN_HEIGHT * fscale;
			height /= 2.0f;
			if (isWlarger) {
				height = 0.0f;
				width = disp.getWidth();
				width -= SCREEN_WIDTH * fscale;
				width /= 2.0f;
			}
			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
					(int)(SCREEN_WIDTH * fscale), (int)(SCREEN_HEIGHT * fscale));
			p.setMargins((int)(12.0f * fscale + width), (int)(154.0f * fscale + height),
					(int)(12.0f * fscale + width), (int)(34.0f * fscale + height));
			if (isWlarger)
				p.width = (int)(304.0f * fscale);
			else
				p.height = (int)(312.0f * fscale);
			// Added before the list with the same layout parameters, so the background image view
			// is drawn underneath it.
			mImageView = new ImageView(mActivity);
			mActivity.mViewGroup.addView(mImageView, p);
			mImageView.setVisibility(View.GONE);
			mView = mActivity.getLayoutInflater().inflate(R.layout.addon_list, null);
			mActivity.mViewGroup.addView(mView, p);
			// Looked up in the layout just inflated, not the first list with this ID in the activity.
			ListView lv = (ListView)mView.findViewById(R.id.addonList);
			lv.setBackgroundColor(Color.TRANSPARENT);
			// Addon.this is the adapter, so rows added through AddItemTask appear in this list.
			lv.setAdapter(Addon.this);
			lv.setScrollingCacheEnabled(false);
			lv.setOnItemClickListener(new ItemClickListener());
			// Both views start hidden; a later setVisible(true) shows them.
			mView.setVisibility(View.GONE);
		}
	}
	// 背景画像ビューの表示も切り替える
	public class VisibleChangeTaskEx extends Addon.VisibleChangeTask
	{

		@Override
		public void run()
		{
			// The background image changes first; the base task then sets the list and refreshes
			// the adapter.
			if (mImageView != null)
				mImageView.setVisibility(getVisibleState());
			super.run();
		}
		public VisibleChangeTaskEx(boolean flag) {
			super(flag);
		}
	}
	// 背景画像ビューも破棄する
	class DisposeTaskEx extends DisposeTask
	{
		@Override
		public void run()
		{
			// The base task removes the list and clears the items first; the background view is
			// then removed and released the same way.
			super.run();
			if (mImageView != null) {
				mActivity.mViewGroup.removeView(mImageView);
				releaseView(mImageView);
			}
			mImageView = null;
		}
	}
	private final int BACK_COLOR_WHITE = Color.argb( 64, 255, 255, 255);//アイテム背景色（白）
	private final int BACK_COLOR_TRANSPARENT = Color.argb( 0, 255, 255, 255);//アイテム 　色（透明）

	private float m_width;
	private float m_height;
	private float m_fscale;
	private boolean m_isWlarger;
	
	/**
	 * Same fit as createLayoutParams, kept in fields: the scale and the gaps at the sides or at
	 * top and bottom. getView reads only m_fscale.
	 */
	private void calcMarginParam(){
		WindowManager wm = (WindowManager)mMainActivity.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics disp = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(disp);
		m_isWlarger = false;
		int w = disp.widthPixels;
		int h = disp.heightPixels;

		if ( (h / (double)w < 1.5) ){
			m_isWlarger = true;
		}
		m_fscale = w / SCREEN_WIDTH;
		if ( m_isWlarger )m_fscale = h / SCREEN_HEIGHT;	// 場合によっては比率を変える

		m_height = disp.heightPixels;
		m_height -= SCREEN_HEIGHT * m_fscale;	// 上下の隙間（合算）
		m_height /= 2;							// 上下

		m_width = 0;

		if ( m_isWlarger ){
			m_height = 0;				 			// 左右がはみ出す場合は上下の隙間は無し
			m_width  = disp.widthPixels;
			m_width  -= SCREEN_WIDTH * m_fscale;	// 左右の隙間（合算）
			m_width  /= 2.0f;
		}

		return ;
	}
	
	// コンストラクタ
	public Addon(long objID)
	{
		// Field initialisers such as mMainActivity run only after this returns, so they are still
		// null inside the base constructor; the tasks read them later.
		super(objID);
		setCreateTask(new CreateListViewTask());
		// Replaces the base dispose task, which does not remove the background image view.
		setDisposeTask(new DisposeTaskEx());
	}

	/**
	 * アイテムクリックイベントリスナ
	 *
	 */
	final
	class ItemClickListener implements AdapterView.OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView adapter, View view,
				int position, long rowID)
		{
			// Holds the system manager lock while the native handler runs, as Dialog does for its
			// callbacks.
			synchronized (mActivity.getSysMng())
			{
				Addon.this.onItemClick(mObjID, position);
			}
		}
	}

	final native boolean onItemClick(long objID, int position);

	/**
	 * アイテムビュー
	 *
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View v = convertView;

		// Reuses a recycled row when the list supplies one; otherwise inflates a new one.
		if (null == v)
			v = mLayoutInflater.inflate(R.layout.addon_item, null);

		calcMarginParam(); // マージンを再取得

		Item item = (Item)getItem(position);
		// 画像の余白調整
		Bitmap bitmap_src = BitmapFactory.decodeResource(mMainActivity.getResources(), item.i_doc);
		int cell_width_src = 2; // セルの幅
		int cell_height_src = 1; // セルの高さ
		int cell_diff_h = 0;
		// Integer ratios: a 300 by 100 text image gives 3, so 2 >= 3 fails and nothing is added;
		// 200 by 100 gives 2 and adds 40 design pixels, making the text box 120 tall and moving
		// the price down 40.
		if( (cell_width_src / cell_height_src) >= (bitmap_src.getWidth() / bitmap_src.getHeight() ))
			cell_diff_h += 40;

		v.setBackgroundColor(getBackViewColor(mObjID, position));
		// Native colour whose alpha byte, 0 to 255, sets the opacity of every image in this row.
		int alpha_ratio = getViewColor(mObjID, position);
		calcRatio();
		
		// アイコン
		ImageView image = (ImageView)v.findViewById(R.id.itemImage);
		if (image != null){
			// Design sizes times m_fscale; at scale 2.25 the 72-pixel icon becomes 162 pixels.
			RelativeLayout.LayoutParams l_param = new RelativeLayout.LayoutParams( (int)(72.0f*m_fscale),(int)(72.0f*m_fscale));
			l_param.setMargins((int)(8.0f*m_fscale), (int)(12.0f*m_fscale), 0, 0);
			image.setLayoutParams(l_param);
			image.setImageResource(item.i_icon);
			image.setAlpha(Color.alpha(alpha_ratio)); // 透明度
		}
		
		// テキスト画像
		image = (ImageView)v.findViewById(R.id.itemDoc);
		if (image != null){
			RelativeLayout.LayoutParams l_param = new RelativeLayout.LayoutParams( (int)(186.0f*m_fscale),(int)((cell_diff_h + 80.0f)*m_fscale));
			l_param.setMargins((int)(82.0f*m_fscale), (int)(0.0f*m_fscale), 0, 0);
			image.setLayoutParams(l_param);
			image.setImageResource(item.i_doc);
			image.setAlpha(Color.alpha(alpha_ratio)); // 透明度
		}
		// 価格画像
		image = (ImageView)v.findViewById(R.id.itemPrise);
		if (image != null) {
			RelativeLayout.LayoutParams l_param = new RelativeLayout.LayoutParams( (int)(54.0f*m_fscale),(int)(18.0f*m_fscale));
			l_param.setMargins((int)(82.0f*m_fscale), (int)((cell_diff_h + 68.0f)*m_fscale), 0, 0);
			image.setLayoutParams(l_param);
			image.setImageResource(item.i_prise);
			image.setAlpha(Color.alpha(alpha_ratio)); // 透明度
			
		}
		// 矢印画像
		image = (ImageView)v.findViewById(R.id.itemArrow);
		if (image != null) {
			RelativeLayout.LayoutParams l_param = new RelativeLayout.LayoutParams( (int)(26.0f*m_fscale),(int)(26.0f*m_fscale));
			l_param.setMargins((int)(266.0f*m_fscale), (int)(38.0f*m_fscale), 0, 0);
			image.setLayoutParams(l_param);
			image.setImageResource(item.i_arrow);
			image.setAlpha(Color.alpha(alpha_ratio)); // 透明度
		}
		return v;
	}
	private native int getBackViewColor(long objID, int pos);
	private native int getViewColor(long objID, int pos);
	// 背景画像
	ImageView mImageView = null;
	@Override
	public void setVisible(boolean flag)
	{
		// Needs both views, so it does nothing until the create task has run.
		if ((null != mView)&&(null != mImageView))
			startTask(new VisibleChangeTaskEx(flag));
	}
	
	HadesActivity mMainActivity = HadesActivity.smInstance;


}
