/*
 * Turns an ImageView into a button that handles its own clicks. A touch listener tints the image
 * while it is pressed and marks it locked, but returns false so the view's own click detection
 * still runs. onClick then clears the tint, plays the OK or cancel sound through GameScreen and
 * calls the registered handler. A disabled button gets a darker tint, is not tinted on press, and
 * routes clicks to a separate handler with no sound.
 */
package sys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import app.display.GameScreen;

/**
 * 自分でクリックを処理する画像ボタン
 *
 */
public class ButtonImageView extends ImageView implements View.OnClickListener {
	/**
	 * 有効状態
	 */
	public boolean isEnable = true;
	/**
	 * 押下中（ロック）状態
	 */
	public boolean isLock = false;
	/**
	 * TouchUp状態
	 */
	public boolean isTouchUp = false;
	/**
	 * 押下時にフィルターを変更しない
	 */
	public boolean isNotChangeFilter = false;
	/**
	 * OKボタン（OK音）かキャンセルボタン（キャンセル音）か
	 */
	public boolean isOKButton = false;
	/**
	 * クリックイベント
	 */
	public ClickHandler mClickLisener = null;
	/**
	 * 無効時のクリックイベント
	 */
	public ClickHandler mUnableClickLisener = null;
	/**
	 * 押下時のフィルター色
	 */
	private int mFilterColor = Color.argb(128, 0, 0, 0);
	/**
	 * 無効時のフィルター色
	 */
	private int mEnableColor = Color.argb(160, 0, 0, 0);

	/**
	 * コンストラクタ
	 * 
	 * @param context コンテキスト
	 * @param bitmap ボタン画像
	 * @param isOKButton trueでOK音、falseでキャンセル音
	 */
	public ButtonImageView(Context context, Bitmap bitmap, boolean isOKButton) {
		super(context);
		this.isOKButton = isOKButton;
		setImageBitmap(bitmap);
		setOnClickListener(this);
		// touchListener is set by a field initializer, which runs right after super(context), so
		// it is already assigned here even though it is declared further down.
		setOnTouchListener(touchListener);
	}

	/**
	 * 押下中は色を付ける
	 */
	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (isEnable) {
					isLock = true;
					if (!isNotChangeFilter) setColorFilter(mFilterColor);
				}
				break;
			// Release leaves the press tint in place for onClick to clear; a cancelled gesture is
			// cleared below instead.
			case MotionEvent.ACTION_UP:
				isTouchUp = true;
				break;
			case MotionEvent.ACTION_CANCEL:
				if (isLock) {
					isLock = false;
					if (!isNotChangeFilter) setColorFilter(null);
				}
				break;
			}
			// クリック処理はonClickに任せる
			return false;
		}
	};

	/**
	 * クリックイベントの設定
	 */
	public void SetClickEventListener(ClickHandler cl) {
		mClickLisener = cl;
	}

	/**
	 * 無効時のクリックイベントの設定
	 */
	public void SetUnableClickEventListener(ClickHandler cl) {
		mUnableClickLisener = cl;
	}

	/**
	 * 有効・無効の切り替え
	 */
	public void ButtonEnable(boolean enable) {
		// Clears any lock and replaces a press tint with either no filter or the disabled color.
		isEnable = enable;
		isLock = false;
		if (enable) {
			setColorFilter(null);
		} else {
			setColorFilter(mEnableColor);
		}
	}

	/**
	 * 押下時のフィルター色の設定
	 */
	public void SetFilterColor(int color) {
		mFilterColor = color;
	}

	/**
	 * 無効時のフィルター色の設定
	 */
	public void SetEnableColor(int color) {
		mEnableColor = color;
	}

	/**
	 * リソースの画像を設定
	 */
	public void SetImageResource(int resId) {
		setImageResource(resId);
	}

	/**
	 * 画像を設定
	 */
	public void SetBackgroundImage(Bitmap bitmap) {
		setImageBitmap(bitmap);
	}

	/**
	 * 画像の削除
	 */
	public void Delete() {
		setImageDrawable(null);
	}

	@Override
	public void onClick(View v) {
		if (isEnable == false) {
			// 無効時のクリックイベント
			if (mUnableClickLisener != null) {
				mUnableClickLisener.ClickEvent(v);
			}
		} else {
			setColorFilter(null);
			isLock = false;
			// クリックされたら呼び出す完了が定義されている場合は呼び出し
			if (mClickLisener != null) {
				if (isOKButton) {
					GameScreen.instance.playOkSound();
				} else {
					GameScreen.instance.playCancelSound();
				}
				mClickLisener.ClickEvent(v);
			}
		}
	}
}
