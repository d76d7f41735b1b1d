/*
 * Shows one banner image in its own layout and, while shown, pulses its opacity between 50 and
 * 255, one step per animate call. setShown only records the wanted visibility, and animate copies
 * it onto the layout on its next call, returning early while hidden. The alpha math keeps alpha,
 * alphaStep, frame and fadingIn in step across calls, so the pulse only moves while animate keeps
 * being called.
 */
package app.display;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.game.ImageResources;

public class BannerView {

	private Activity activity = null;
	private RelativeLayout layout = null;

	/**
	 * Wanted visibility. It is copied onto the layout at the start of each animate call.
	 */
	private int visibility = View.INVISIBLE;

	private int alpha = 255;

	/**
	 * Amount added to or taken from alpha per frame. It grows by 1 each frame while rising and
	 * shrinks by 1 every 30 frames while falling.
	 */
	private int alphaStep = 0;

	/**
	 * Counts frames animated while visible and times the 30-frame step changes. It wraps from
	 * 65535 to 0.
	 */
	private int frame = 0;

	// trueの間はアルファ値を下げていく
	private boolean fadingIn = false;

	private ImageView[] images;


	public BannerView(Activity activity) {
		this.activity = activity;

		layout = new RelativeLayout(activity);
		layout.setLayoutParams(GameScreen.instance.createLayoutParams(640, 152, 0, 0, 0, 0, true));
		alpha = 0xFF;

		RelativeLayout.LayoutParams layoutParams;
		final String[] image_path_array = {
				"res/drawable/uk_choup_txt_01.png"
				};

		images = new ImageView[image_path_array.length];

		for (int i = 0; i < image_path_array.length; i++) {
			images[i] = new ImageView(this.activity);
			// The image is read as a classpath resource through GameScreen's class loader, not
			// from Android resources.
			images[i].setBackgroundDrawable(new BitmapDrawable(ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource(image_path_array[i]))));
			layoutParams = GameScreen.instance.createLayoutParams(480, 120, 77, 10, 0, 0, true);
			layout.addView(images[i], layoutParams);
		}

		layout.setVisibility(View.INVISIBLE);
		visibility = View.INVISIBLE;

		alphaStep = 6;

	}

	public void animate() {
		layout.setVisibility(visibility);

		if (visibility != View.VISIBLE) {
			return;
		}

		// The value applied here was computed on the previous call, so the shown alpha trails the
		// calculation by one frame.
		images[0].setAlpha(alpha);

		int newAlpha;

		if (fadingIn) {
			int mod = frame % 30;

			// The direction only flips on a 30th frame, so alpha can stay clamped at 50 for up to
			// 29 frames before it rises.
			if (mod == 0) {
				alphaStep -= 1;
				if (alpha <= 50) {
					fadingIn = false;

					alpha = 50;
					alphaStep = 0;
				}
			}

			if (alpha - alphaStep >= 50)
				newAlpha = alpha - alphaStep;
			else
				newAlpha = 50;
		} else {

			// Rising speeds up: starting from a step of 0, alpha goes 50, 51, 53, 56 and so on.
			alphaStep += 1;

			// At the top the step resets to 6, and the next call falls 255, 249, 243.
			if (alpha >= 255) {
				fadingIn = true;

				alpha = 255;
				alphaStep = 6;
			}

			if (alpha + alphaStep <= 255)
				newAlpha = alpha + alphaStep;
			else
				newAlpha = 255;
		}
		alpha = newAlpha;

		if (frame < 65535)
			frame++;
		else
			frame = 0;
	}

	public void setShown(boolean aValue) {
		visibility = aValue ? View.VISIBLE : View.INVISIBLE;
	}

	public void release() {
		if (layout != null) {
			layout.setBackgroundDrawable(null);
			layout.removeAllViews();

			// After release, getLayout returns null.
			layout = null;
		}
	}

	public RelativeLayout getLayout() {
		return layout;
	}
}
