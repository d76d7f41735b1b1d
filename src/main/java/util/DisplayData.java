/*
 * Maps a fixed 320×480 virtual screen onto the real display. update reads the display size and
 * status-bar height, picks one scale factor that fits the whole virtual screen, and centres it on
 * the axis with spare space. createLayoutParam then turns virtual sizes into pixels using that
 * state, so it depends on update having run.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

public final class DisplayData {
	private final Activity mActivity;
	/**仮想幅*/
	public static final float VIRTUAL_WIDTH  = 320f;
	/**仮想高さ*/
	public static final float VIRTUAL_HEIGHT = 480f;

	private float mRealWidth;
	private float mRealHeight;
	private float mScale;
	private float mOffsetWidth;
	private float mOffsetHeight;
	private boolean mIsWidthLarger;
	private int mStatusBarHeight;


	public float getScale() {
		return mScale;
	}
	public float getOffsetWidth() {
		return mOffsetWidth;
	}

	public float getOffsetHeight() {
		return mOffsetHeight;
	}
	public float getRealWidth() {
		return mRealWidth;
	}

	public float getRealHeight() {
		return mRealHeight;
	}

	public boolean isWidthLarger() {
		return mIsWidthLarger;
	}




	public DisplayData(Activity activity) {
		mActivity = activity;
		update();
	}

	/**
	 * Returns this so callers can chain update().createLayoutParam(...) and get parameters built
	 * from fresh measurements.
	 */
	public DisplayData update() {
		/*
		画面は以下のように配置する
		ステータスバーはそのまま
		画面の上下か左右で空きがでた場合は中央寄せ
		*/

		Display display = ((WindowManager)mActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();


		mRealWidth = display.getWidth();

		mRealHeight = display.getHeight();

		Rect rect = new Rect();
		Window window = mActivity.getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rect);
		mStatusBarHeight =rect.top;

		float displayHeight = mRealHeight - mStatusBarHeight;


		//画面サイズの大きい方に合わせて、全体の幅を決める
		if (displayHeight / mRealWidth < 1.5f) {
			//高さ合わせ、左右中央寄せ
			mScale = displayHeight / VIRTUAL_HEIGHT;
			// A ratio below 1.5 means the usable area is wider than 2:3, so height sets the scale.
			// E.g. 800×480 with a 25 px bar gives 455/480 ≈ 0.948 and a side offset of (800 −
			// 303.3)/2 ≈ 248 px.
			mOffsetWidth = (mRealWidth - VIRTUAL_WIDTH*mScale)/2;
			mOffsetHeight = 0;
			mIsWidthLarger = true;
		} else {
			//幅合わせ、上下中央寄せ
			mScale = mRealWidth / VIRTUAL_WIDTH;
			mOffsetWidth = 0;
			// E.g. 480×854 with a 38 px bar: 816/480 = 1.7, scale 480/320 = 1.5, top offset (816 −
			// 720)/2 = 48 px.
			mOffsetHeight = (displayHeight-VIRTUAL_HEIGHT*mScale)/2;
			mIsWidthLarger = false;
		}

		return this;
	}

	/**
	 * RelativeLayoutのレイアウトパラメータの生成を行う
	 * SetLayoutする前に与えられた論理サイズから
	 * 実際のピクセルの大きさを算出して
	 * RelativeLayoutのレイアウトパラメータを生成する
	 *
	 *
	 * @param width
	 * @param height
	 * @param leftMargin
	 * @param topMargin
	 * @param rightMargin
	 * @param bottomMargin
	 * @return
	 */
	public RelativeLayout.LayoutParams createLayoutParam(int width, int height, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
		RelativeLayout.LayoutParams lp;

		// Starts as the full scaled virtual box; afterwards only one side is replaced by the
		// caller's size.
		lp = new RelativeLayout.LayoutParams((int)(VIRTUAL_WIDTH*mScale), (int)(VIRTUAL_HEIGHT*mScale));

		// The centring offset is added to both opposite margins. A top margin of 96 at scale 1.5
		// with offset 48 becomes 192 px.
		lp.setMargins(
				(int) (leftMargin*mScale + mOffsetWidth),
				(int) (topMargin*mScale + mOffsetHeight),
				(int) (rightMargin*mScale + mOffsetWidth),
				(int)(bottomMargin*mScale + mOffsetHeight));

		// When the scale comes from the height, the caller's width is applied and the height stays
		// the full virtual height; when it comes from the width, the reverse.
		if(mIsWidthLarger){
			lp.width = (int)(width *mScale);
		}else{
			lp.height = (int)(height *mScale);
		}
		return lp;
	}

}
