/*
 * Horizontal slider row for one volume channel, with a label and a numeric readout on the left and
 * a seek bar on the right. Every progress change updates the readout and is forwarded to the
 * owning DebugSoundTest, which picks the channel by comparing the Volume instance.
 */
package debug;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

final class Volume extends LinearLayout implements SeekBar.OnSeekBarChangeListener
{
	/**
	 * Receives every progress change; set once in the constructor.
	 */
	final DebugSoundTest owner;
	public final TextView mLabel;
	public final TextView mNum;
	public final SeekBar mBar;

	public Volume(DebugSoundTest debugSoundTest, Context context)
	{
		super(context);

		owner = debugSoundTest;
		
		
		//フレームの設定
		this.setBackgroundDrawable(DebugUtil.createDrawable());
		this.setPadding(5, 5, 5, 5);

		{
			//テキスト等のレイアウト追加
			LinearLayout.LayoutParams param = 
				 new LinearLayout.LayoutParams(0,
						 LinearLayout.LayoutParams.FILL_PARENT, 1.0f);

			// With width 0 and weight 1 against the bar's weight 4, this text column takes one
			// fifth of the row's width.
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(VERTICAL);
			layout.setLayoutParams(param);
			addView(layout);

			//ラベルの追加
			mLabel = this.createTextView();
			layout.addView(mLabel);
			
			//大きさの追加
			mNum = this.createTextView();
			// getTextSize returns pixels, so setting half that value in pixels halves the
			// readout's size relative to the label.
			mNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, mNum.getTextSize() * 0.5f);
			// Matches the bar's initial progress of 100.
			mNum.setText("100/100");
			layout.addView(mNum);
		}

		mBar = this.createSeekBar();
		addView(mBar);
	}

	private SeekBar createSeekBar()
	{
		//シークバーの追加
		LinearLayout.LayoutParams param =
			new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, 4.0f);
		param.setMargins(0, 0, 5, 0);

		SeekBar ret = new SeekBar(this.getContext());
		ret.setLayoutParams(param);
		// Progress is set before the listener is attached, so this initial value is not sent to
		// the owner. A SeekBar's default maximum is 100, so this is the top of the range.
		ret.setProgress(100);
		ret.setOnSeekBarChangeListener(this);

		return ret;
	}

	private TextView createTextView()
	{
		TextView ret = new TextView(this.getContext());

		ret.setTextColor(Color.BLACK);
		ret.setGravity(Gravity.CENTER);

		return ret;
	}

	//======================================================================
	//android
	
	/* (非 Javadoc)
	 * @see android.widget.SeekBar.OnSeekBarChangeListener#onProgressChanged(android.widget.SeekBar, int, boolean)
	 */
	@Override
	synchronized public void onProgressChanged(SeekBar seekBar, int progress, boolean isTracking)
	{
		mNum.setText(progress + "/100");
		// Forwarded on every change, whether it comes from touch or from code; the third argument
		// is not checked.
		owner.onVolumeChange(this, progress);
	}


	/* (非 Javadoc)
	 * @see android.widget.SeekBar.OnSeekBarChangeListener#onStartTrackingTouch(android.widget.SeekBar)
	 */
	@Override
	synchronized public void onStartTrackingTouch(SeekBar seekBar) 
	{}


	/* (非 Javadoc)
	 * @see android.widget.SeekBar.OnSeekBarChangeListener#onStopTrackingTouch(android.widget.SeekBar)
	 */
	@Override
	synchronized public void onStopTrackingTouch(SeekBar seekBar) 
	{}

	//======================================================================
}
