/*
 * The popup is a RelativeLayout holding a background ImageView and a CustomText, placed through
 * GameScreen.createLayoutParams. OpenPopView takes the next TextState from the network handler,
 * picks a background by its mode, sets the text and starts the bounce-in. The end of that
 * animation starts the slide-out, and the end of the slide-out calls Remove. isAnimation guards
 * this cycle: while it is set, calls only repost PopUpRunnable instead of replacing the shown
 * text.
 */
package util;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.content.TextState;
import app.display.GameScreen;
import app.game.ImageResources;

import sys.CustomText;

/**
 * Popup banner that bounces in from above, holds, and slides out, then resets. PopUpRunnable asks
 * GameScreen for the next popup.
 */
public class PopView  implements Animation.AnimationListener {

	private static final int WINDOW_WIDTH = 592;
	private static final int WINDOW_HEIGHT = 140;
	private static final int WINDOW_X = 24;
	private static final int WINDOW_Y = 157;

	private static final int TEXT_WIDTH = 480;
	private static final int TEXT_HEIGHT = 120;
	private static final int TEXT_X = 56;
	private static final int TEXT_Y = 8;

	private static final int WIDTH = 640;

	private Activity mContext = null;
	private RelativeLayout mAchieveView = null;
	private ImageView iv = null;
	private CustomText tv = null;
	private boolean isAnimation = false;

	private Animation startanim = null;
	private Animation endanim = null;

	public Runnable PopUpRunnable = new Runnable() {
		@Override
		public synchronized void run() {

			GameScreen.instance.postDelayedAction();
		}
	};

	public PopView(Activity context) {
		mContext = context;
		init();
	}

	private void init() {
		mAchieveView = new RelativeLayout(mContext);
		mAchieveView.setVisibility(View.GONE);
		mAchieveView.setLayoutParams(GameScreen.instance.createLayoutParams(WINDOW_WIDTH, WINDOW_HEIGHT, WINDOW_X, WINDOW_Y, 0, 0, true));
		mAchieveView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Remove();
				// After a tap closes the popup, the next one is requested 1 s later, in place of
				// the request OpenPopView posted, so only one polling chain runs.
				GameScreen.instance.handler.removeCallbacks(PopUpRunnable);
				GameScreen.instance.handler.postDelayed(PopUpRunnable, 1000);
			}
		});

		iv = new ImageView(mContext);
		iv.setBackgroundDrawable(new BitmapDrawable(ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/menu_wak_gol_00.png"))));
		tv = new CustomText(mContext, 4, 0);

		mAchieveView.addView(iv, GameScreen.instance.createLayoutParams(WINDOW_WIDTH, WINDOW_HEIGHT, 0, 0, 0, 0, true));
		mAchieveView.addView(tv, GameScreen.instance.createLayoutParams(TEXT_WIDTH, TEXT_HEIGHT, TEXT_X, TEXT_Y, 0, 0, true));

		// Moves from 200 px above the final position down to it over 800 ms. fillAfter keeps the
		// view at the end position until the slide-out replaces the animation.
		startanim = new TranslateAnimation(0.0f, 0.0f, -200.0f, 0.0f);
		startanim.setDuration(800);
		startanim.setFillAfter(true);
		startanim.setAnimationListener(this);
		startanim.setInterpolator(new BounceInterpolator());

		// Found by name at runtime. If no slide_out animation resource exists, the id is 0 and
		// loadAnimation throws.
		final int id = mContext.getResources().getIdentifier("slide_out", "anim", mContext.getPackageName());
		endanim = AnimationUtils.loadAnimation(mContext, id);
		// The 2000 ms offset is how long the popup holds before it slides out, after the 800 ms
		// bounce-in.
		endanim.setStartOffset(2000);
		endanim.setAnimationListener(this);
	}

	public void Dispose() {
		if (mAchieveView != null) {
			mAchieveView.removeAllViews();
			mAchieveView = null;
		}
	}

	public void OpenPopView() {
		if (isAnimation) {
			// While a popup is showing, the next request is only delayed another 4 s through
			// PopUpRunnable.
			GameScreen.instance.handler.postDelayed(PopUpRunnable, 4000);
			return;
		}

		TextState ts = GameScreen.instance.network.getViewHandler();
		// With no pending text nothing is reposted, so the polling chain stops until another call
		// posts PopUpRunnable.
		if (ts == null)
			return;

		// Modes 1 and 2 each choose a background image; any other mode keeps the one already set.
		switch (ts.getMode()) {
		case 1:
			iv.setBackgroundDrawable(new BitmapDrawable(ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/menu_wak_sil_00.png"))));
			break;
		case 2:
			iv.setBackgroundDrawable(new BitmapDrawable(ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/menu_wak_gol_00.png"))));
			break;
		}
		tv.setText(ts.getText());
		tv.indent(16);

		// Set now, not when the animation starts on the next frame, so a second call before then
		// waits instead of replacing this text.
		isAnimation = true;
		mAchieveView.startAnimation(startanim);
		// Polling resumes 4 s after opening, roughly when the 0.8 s bounce and 2 s hold have
		// passed.
		GameScreen.instance.handler.postDelayed(PopUpRunnable, 4000);
	}

	public void Remove() {
		if (mAchieveView != null) {
			mAchieveView.clearAnimation();
			mAchieveView.setVisibility(View.GONE);
			iv.setVisibility(View.GONE);
			tv.setText("");

			isAnimation = false;
		}
	}

	public RelativeLayout getLayout() {
		return mAchieveView;
	}

	public void initLayout() {
		mAchieveView.setLayoutParams(GameScreen.instance.createLayoutParams(WINDOW_WIDTH, WINDOW_HEIGHT, WINDOW_X, WINDOW_Y, 0, 0, true));
		iv.setLayoutParams(GameScreen.instance.createLayoutParams(WINDOW_WIDTH, WINDOW_HEIGHT, 0, 0, 0, 0, true));
		tv.setLayoutParams(GameScreen.instance.createLayoutParams(TEXT_WIDTH, TEXT_HEIGHT, TEXT_X, TEXT_Y, 0, 0, true));
	}

	@Override
	public void onAnimationStart(Animation animation) {
		if (animation == startanim) {
			isAnimation = true;
			// The view stays GONE until the bounce-in actually starts.
			mAchieveView.setVisibility(View.VISIBLE);
			iv.setVisibility(View.VISIBLE);

		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {

		if (animation == startanim) {
			// The slide-out is chained from the end of the bounce-in, so the hold offset counts
			// from the moment the popup lands.
			mAchieveView.startAnimation(endanim);
		}

		if (animation == endanim) {
			// The end of the slide-out hides the popup and clears isAnimation, so the next
			// OpenPopView can show new text.
			Remove();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

}
