/*
 * Base adapter for a list overlay that callers reach by a numeric ID. Each instance registers
 * itself under that ID in a static map. The static call* methods look the instance up and forward
 * create, dispose, visibility and size queries to it. Every change to views or adapter items is
 * wrapped in a Runnable and posted to the main looper, so it runs in posting order on the UI
 * thread. Subclasses supply the create task and may replace the dispose task. Sizes are scaled
 * from a 320 by 480 design space to fit the display, keeping the design's aspect.
 */
package util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.tellenix.ue0216.HadesActivity;

import java.util.HashMap;

public abstract class AbstractScrollView extends ArrayAdapter
{
	/**
	 * Base for the task that builds the view on the main thread; it holds the design-space size
	 * and margins passed to create and turns them into display-scaled layout parameters.
	 */
	public abstract class AbstractCreateTask implements Runnable
	{
		public RelativeLayout.LayoutParams createLayoutParams()
		{
			return createLayoutParams(mWidth, mHeight,
					mMarginLeft, mMarginTop, mMarginRight, mMarginBottom);
		}

		/**
		 * A height-to-width ratio under 1.5 means the display is wider than the design, so height
		 * sets the scale and the sides get equal gaps; otherwise width sets it and top and bottom
		 * get the gaps. Example 720 by 1280: ratio 1.78, scale 720/320 = 2.25, vertical gap (1280
		 * - 1080)/2 = 100, so a top margin of 154 becomes 446. For 1536 by 2048: ratio 1.33, scale
		 * 2048/480 ≈ 4.27, side gap ≈ 85.
		 */
		public RelativeLayout.LayoutParams createLayoutParams(int width,
				int height, int marginLeft, int marginTop, int marginRight, int marginBottom)
		{
			Display disp = ((WindowManager)
					mActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			int w = disp.getWidth();
			int h = disp.getHeight();
			boolean isWlarger = (h / (double) w < 1.5);
			float fscale = w / SCREEN_WIDTH;
			if (isWlarger)
				fscale = h / SCREEN_HEIGHT;
			float height_ = disp.getHeight();
			float width_ = 0.0f;
			height_ -= SCREEN_HEIGHT * fscale;
			height_ /= 2.0f;
			if (isWlarger) {
				height_ = 0.0f;
				width_ = disp.getWidth();
				width_ -= SCREEN_WIDTH * fscale;
				width_ /= 2.0f;
			}
			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
					(int)(SCREEN_WIDTH * fscale), (int)(SCREEN_HEIGHT * fscale));
			p.setMargins((int)(marginLeft * fscale + width_),
					(int)(marginTop * fscale + height_),
					(int)(marginRight * fscale + width_),
					(int)(marginBottom * fscale + height_));
			// Only one dimension takes the given size: width when the sides have gaps, height
			// otherwise; the other keeps the full scaled design size.
			if (isWlarger)
				p.width = (int)(width * fscale);
			else
				p.height = (int)(height * fscale);
			return p;
		}

		public AbstractCreateTask() {}

		public AbstractCreateTask(int width, int height,
				int marginLeft, int marginTop, int marginRight, int marginBottom)
		{
			initialize(width, height, marginLeft, marginTop, marginRight, marginBottom);
		}

		/**
		 * Stores the design-space values; create calls this before posting the task, so the next
		 * run reads them.
		 */
		public void initialize(int width, int height,
				int marginLeft, int marginTop, int marginRight, int marginBottom)
		{
			mWidth = width; mHeight = height;
			mMarginLeft = marginLeft; mMarginTop = marginTop;
			mMarginRight = marginRight; mMarginBottom = marginBottom;
		}

		protected int mWidth;
		protected int mHeight;
		protected int mMarginLeft;
		protected int mMarginTop;
		protected int mMarginRight;
		protected int mMarginBottom;
	}

	public class AddItemTask implements Runnable
	{
		@SuppressWarnings("unchecked")
		@Override
		public void run()
		{
			// Runs on the main thread, so the adapter only changes on the thread that draws the
			// list.
			AbstractScrollView.this.add(mRow);
			AbstractScrollView.this.notifyDataSetChanged();
		}

		public AddItemTask(Object row)
		{
			mRow = row;
		}

		private final Object mRow;
	}

	public class DisposeTask implements Runnable
	{
		protected DisposeTask() {}

		@Override
		public void run()
		{
			// Items are cleared and the reference dropped even when no view exists, so a dispose
			// run before any create still empties the adapter.
			if (mView != null) {
				mActivity.mViewGroup.removeView(mView);
				releaseView(mView);
			}
			AbstractScrollView.this.clear();
			mView = null;
		}
	}

	public class VisibleChangeTask implements Runnable
	{
		public VisibleChangeTask(boolean flag)
		{
			// Hiding uses INVISIBLE rather than GONE, so the view keeps its place in the layout.
			mVisibleFlag = (flag ? View.VISIBLE : View.INVISIBLE);
		}

		public int getVisibleState()
		{
			return mVisibleFlag;
		}

		@Override
		public void run()
		{
			if (mView != null)
				mView.setVisibility(getVisibleState());
			AbstractScrollView.this.notifyDataSetChanged();
		}

		private final int mVisibleFlag;
	}

	/**
	 * Float so that integer pixel sizes divided by these give fractional scales.
	 */
	protected static final float SCREEN_WIDTH = 320f;	// 画面幅（オリジナル）
	protected static final float SCREEN_HEIGHT = 480f;	// 画面縦（オリジナル）

	public static void callCreate(long objID, int width, int height,
			int marginLeft, int marginTop,int marginRight, int marginBottom)
	{
		AbstractScrollView lv = getInstance(objID);
		if (null != lv)
			lv.create(width, height, marginLeft, marginTop,marginRight, marginBottom);
	}

	public static void callDispose(long objID)
	{
		// Disposes the views and drops the ID from the map, so later calls with this ID do nothing
		// until an instance registers it again.
		Long lid = new Long(objID);
		AbstractScrollView lv = (AbstractScrollView)instanceMap.get(lid);
		if (null != lv) {
			lv.dispose();
			instanceMap.remove(lid);
		}
	}

	public static int callGetHeight(long objID)
	{
		AbstractScrollView lv = getInstance(objID);
		if (null != lv)
			return lv.getHeight();
		return 0;
	}

	public static float callGetRatio(long objID)
	{
		AbstractScrollView lv = getInstance(objID);
		if (null != lv)
			return lv.getRatio();
		return 0;
	}

	public static boolean callGetVisible(long objID)
	{
		AbstractScrollView lv = getInstance(objID);
		if (null != lv)
			return lv.getVisible();
		return false;
	}

	public static void callRelease(long objID)
	{
		// Unlike callDispose, keeps the map entry, so the same instance can be created again
		// through callCreate.
		AbstractScrollView lv = (AbstractScrollView)instanceMap.get(objID);
		if (null != lv)
			lv.dispose();
	}

	public static void callSetVisible(long objID, boolean visible)
	{
		AbstractScrollView lv = getInstance(objID);
		if (null != lv)
			lv.setVisible(visible);
	}

	protected static AbstractScrollView getInstance(long objID)
	{
		Long lid = new Long(objID);
		return (AbstractScrollView)instanceMap.get(lid);
	}

	/**
	 * Detaches drawables from the view and, recursively, from all its descendants, so removed
	 * views stop holding images; seek bars lose both progress and thumb drawables.
	 */
	public static void releaseView(View v)
	{
		if (null == v)
			return;
		if (v instanceof ImageButton)
			((ImageButton)v).setImageDrawable(null);
		else
		if (v instanceof ImageView)
			((ImageView)v).setImageDrawable(null);
		else
		if (v instanceof SeekBar) {
			SeekBar sk = (SeekBar)v;
			sk.setProgressDrawable(null);
			sk.setThumb(null);
		}
		v.setBackgroundDrawable(null);
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup)v;
			int n = g.getChildCount();
			for (int i = 0; i < n; i++)
				releaseView(g.getChildAt(i));
		}
	}

	/**
	 * Sleeps on the calling thread, ignoring interruption and any other exception.
	 */
	protected static void threadSleep(long l)
	{
		try {
			Thread.sleep(l);
		} catch (Exception exception) {}
	}

	public AbstractScrollView(long objID)
	{
		// Resource ID 0 because rows are built by a subclass's getView, not by the adapter's own
		// layout.
		super(HadesActivity.smInstance, 0);
		mHeight = 0;
		mActivity = HadesActivity.smInstance;
		mObjID = objID;
		// Bound to the main looper, so tasks posted from any thread run on the UI thread in
		// posting order.
		mHandler = new Handler(Looper.getMainLooper());
		mLayoutInflater = mActivity.getLayoutInflater();
		// Default dispose task; a subclass constructor may replace it after this constructor
		// returns.
		setDisposeTask(new DisposeTask());
		// Replaces any instance already stored under the same ID.
		instanceMap.put(new Long(objID), this);
		// Needs mActivity, so it must stay after that assignment.
		mRatio = calcRatio();
	}

	public void create(int width, int height,
			int marginLeft, int marginTop,int marginRight, int marginBottom)
	{
		// The dispose task is posted before the create task and runs first, so an earlier view is
		// removed before the new one is added.
		dispose();
		if (null != mCreateTask)
			mCreateTask.initialize(width, height, marginLeft, marginTop,marginRight, marginBottom);
		// Set at once on the calling thread, before the view exists. Example at width 720, height
		// 312 and margins 154 and 34: (312 - 188) × 2.25 = 279.
		mHeight = (int)((height - (marginTop + marginBottom)) * mRatio);
		startTask(mCreateTask);
	}

	public void dispose()
	{
		// Always posted: the dispose task checks mView on the main thread, after a create still in
		// the queue has set it.
		startTask(mDisposeTask);
	}

	public int getHeight()
	{
		return mHeight;
	}

	public float getRatio()
	{
		return mRatio;
	}

	public boolean getVisible()
	{
		// Reads mView on the caller's thread; false until a create task has run, and again after
		// dispose.
		return (mView == null ? false : mView.getVisibility() == View.VISIBLE);
	}

	public void setVisible(boolean flag)
	{
		// Skipped when no view exists yet, so a call made before the create task has run has no
		// effect.
		if (null != mView)
			startTask(new VisibleChangeTask(flag));
	}

	protected final void addItemObject(Object obj)
	{
		startTask(new AddItemTask(obj));
	}

	public float calcRatio()
	{
		// Display width over the 320 design width, e.g. 720 pixels gives 2.25; unlike
		// createLayoutParams it never switches to height on wide displays.
		float retRatio = SCREEN_WIDTH;
		Display disp = ((WindowManager)
				mActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int w = disp.getWidth();
		retRatio = w / retRatio;
		return retRatio;
	}

	protected final void setCreateTask(AbstractCreateTask r)
	{
		mCreateTask = r;
	}

	protected final void setDisposeTask(Runnable r)
	{
		mDisposeTask = r;
	}

	protected final void startTask(Runnable r)
	{
		// A null task posts nothing, e.g. create before setCreateTask only updates the height; the
		// yield lets the main thread run but does not wait for the task.
		if (null != r) {
			mHandler.post(r);
			Thread.yield();
		}
	}

	protected LayoutInflater mLayoutInflater;
	/**
	 * Root of the created views; set and cleared on the main thread by the create and dispose
	 * tasks.
	 */
	protected View mView;
	protected final HadesActivity mActivity;
	protected final long mObjID;
	private AbstractCreateTask mCreateTask;
	private Runnable mDisposeTask;
	private Handler mHandler;
	private float mRatio;
	private int mHeight;

	// インスタンス一覧
	private static HashMap instanceMap = new HashMap();
}
