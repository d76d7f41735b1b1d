/*
 * Builds the on-screen debug overlay. A top row holds the debug toggle, the pause toggle and the
 * frame-speed control. Below it sits a hidden main area holding a menu list plus one panel per
 * registered debug feature. The debug toggle shows that area and suspends the activity's main
 * processing. Picking a menu entry hides the menu and shows the panel at the same index, and a
 * panel's return action brings the menu back. getProcNum reads the speed state each call; isOpen
 * and isPause expose the two toggles.
 */
package debug;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellenix.ue0216.HadesActivity;

import java.util.ArrayList;

public final class DebugRoot extends LinearLayout implements CompoundButton.OnCheckedChangeListener, AdapterView.OnItemClickListener, View.OnClickListener, ItemCheckListener{
	//--------------------------------------------------------------------------------
	public static boolean VALIDATE = false;
	//--------------------------------------------------------------------------------
	private static final int BASE_SPEED = 8;
	/**
	 * Index into SPEED_TBL of the x1 entry, whose value equals BASE_SPEED. It is the starting
	 * speed and the value restored when speed control is switched off.
	 */
	private static final int BASE_SPEED_INDEX = 3;
	private static final int SPEED_OFF = 0;
	private static final int SPEED_ON = 1;
	/**
	 * Background of the select button: white while speed control is off, light blue while it is
	 * on.
	 */
	private static final int SPEED_OFF_COLOR = Color.argb(255, 255, 255, 255);
	private static final int SPEED_ON_COLOR = Color.argb(255, 100, 100, 255);
	/**
	 * Speed steps in eighths: value divided by BASE_SPEED is the step multiplier, so 1 runs one
	 * step every eighth call and 64 runs eight steps per call. The text is shown on the select
	 * button.
	 */
	private static final SpeedData[] SPEED_TBL = {
			new SpeedData(1, "1/8"),
			new SpeedData(2, "1/4"),
			new SpeedData(4, "1/2"),
			new SpeedData(8, " x1"),
			new SpeedData(16, " x2"),
			new SpeedData(32, " x4"),
			new SpeedData(64, " x8")};

	/**
	 * Each row pairs an id reported through onCheckedChanged(int, boolean) with the menu position
	 * it enables or disables. Id 2 controls menu entry 1 and id 4 controls entry 2; both entries
	 * start unselectable in init.
	 */
	private static final int[][] SDIP_LIST_MAPPING = {				// SdipDataのidとサブメニューのMapping
			{2, 1},
			{4, 2}};
	//--------------------------------------------------------------------------------
	private LinearLayout mTopLayout = null;		// 上部のボタンを並べる場所
	private LinearLayout mMainLayout = null;		// 現在の機能を実行する場所
	private LinearLayout mMenu = null;		// メニュー
	private CustomListView mListView = null;
	/**
	 * Registered debug panels in menu order. An entry's index is also its position in mListView,
	 * and onItemClick relies on that match.
	 */
	private ArrayList mDebugList = new ArrayList();
	private ToggleButtonEx mMainButton = null;
	private ToggleButtonEx mPauseButton = null;
	private FrameSpeed mFrameSpeed = null;
	/**
	 * While this is SPEED_OFF, getProcNum returns 1 whatever mSpeed holds.
	 */
	private int mSpeedState = SPEED_OFF;
	/**
	 * Current index into SPEED_TBL, kept in range by updateSpeed.
	 */
	private int mSpeed = BASE_SPEED_INDEX;
	/**
	 * Accumulates table values during slow motion and is reset to 0 each time it reaches
	 * BASE_SPEED.
	 */
	private int mFrameCounter = 0;
	//--------------------------------------------------------------------------------
	/**
	 * コンストラクタ
	 */
	public DebugRoot(Context context)
	{
		super(context);

		init();
	}

	/**
	 * コントロールの作成
	 */
	private FrameSpeed createFrameSpeed()
	{
		// Wires all three buttons to this view's onClick and gives them the FrameSpeed ids that
		// onClick switches on.
		FrameSpeed ret = new FrameSpeed(getContext());

		ret.mText.setText("スロー/早送り");
		ret.mText.setGravity(Gravity.CENTER);
		ret.mText.setTextColor(Color.BLACK);

		ret.mLeft.setText("<<");
		ret.mLeft.setOnClickListener(this);
		ret.mLeft.setId(FrameSpeed.LEFT_ID);
		ret.mSelect.setText("[x1]");
		ret.mSelect.setBackgroundColor(SPEED_OFF_COLOR);
		ret.mSelect.setOnClickListener(this);
		ret.mSelect.setId(FrameSpeed.SELECT_ID);
		ret.mRight.setText(">>");
		ret.mRight.setOnClickListener(this);
		ret.mRight.setId(FrameSpeed.RIGHT_ID);

		return ret;
	}

	/**
	 * コントロールの作成
	 */
	private LinearLayout createMenu()
	{
		// Builds the titled menu box. Its list gets one entry per mDebugList element, so this must
		// run after the panels are registered.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// 中央寄せ
		layoutParams.setMargins(30, 0, 30, 0);

		LinearLayout retLayout = new LinearLayout(getContext());
		retLayout.setOrientation(VERTICAL);
		retLayout.setBackgroundDrawable(DebugUtil.createDrawable());
		retLayout.setLayoutParams(layoutParams);
		retLayout.setPadding(10, 10, 10, 10);

		TextView title = new TextView(getContext());
		title.setText("機能選択");
		title.setGravity(Gravity.CENTER);
		title.setTextColor(Color.BLACK);
		retLayout.addView(title);

		mListView = new CustomListView(getContext());
		mListView.setBackgroundDrawable(DebugUtil.createDrawable());
		mListView.setScrollingCacheEnabled(false);
		mListView.setPadding(3, 3, 3, 3);
		mListView.setOnItemClickListener(this);
		mListView.setItemHeight(50);
		mListView.setItemPadding(3, 3, 3, 3);

		// デバッグ機能のタイトルをマッピング
		for (int i = 0; i < mDebugList.size(); i++) {
			AbstractDebugLayout layout = (AbstractDebugLayout) mDebugList.get(i);
			TextListData tmp = new TextListData(layout.getTitle());

			mListView.add(tmp);
		}

		retLayout.addView(mListView);

		return retLayout;
	}

	/**
	 * コントロールの作成
	 */
	private ToggleButtonEx createToggleButton(String text, int id)
	{
		ToggleButtonEx retLayout = new ToggleButtonEx(getContext());
		retLayout.mText.setText(text);
		retLayout.mText.setGravity(Gravity.CENTER);
		retLayout.mText.setTextColor(Color.BLACK);
		retLayout.mToggle.setId(id);
		retLayout.mToggle.setOnCheckedChangeListener(this);

		return retLayout;
	}

	public static HadesActivity getActivity()
	{
		return HadesActivity.smInstance;
	}

	/**
	 * Assembles the view tree. mMainLayout starts GONE, so only the top row shows until the debug
	 * toggle is checked.
	 */
	private void init()
	{
		Context context = getContext();

		//自分自身の設定
		this.setOrientation(VERTICAL);

		//上部レイアウトの作成
		mTopLayout = new LinearLayout(context);
		addView(mTopLayout);

		//　一番上に	「デバッグ」「一時停止」「スロー/早送り」...
		mMainButton = createToggleButton("デバッグ機能", ToggleButtonEx.MAIN_BUTTON_ID);
		mTopLayout.addView(mMainButton);//一番左に「デバッグ」のトグルボタン

		mPauseButton = createToggleButton("一時停止", ToggleButtonEx.PAUSE_BUTTON_ID);
		mTopLayout.addView(mPauseButton);//左から二番目に「一時停止」のトグルボタン

		mFrameSpeed = createFrameSpeed();
		mTopLayout.addView(mFrameSpeed);//左から三番目に「スロー/早送り」
		
		//メインレイアウトの作成
		mMainLayout = new LinearLayout(context);
		mMainLayout.setVisibility(GONE);
		addView(mMainLayout);

 		// デバッグ機能を登録
		mDebugList.add(new Sdip(context).setListener(this));
		mDebugList.add(new DebugDir(context));
		mDebugList.add(new SoundLog(context));
		mDebugList.add(new DebugLamp(context));
		mDebugList.add(new DebugSoundTest(context));
		mDebugList.add(new DebugAutoPlay(context));
		mDebugList.add(new DebugScale(context));
		mDebugList.add(new DebugForce(context));
		mDebugList.add(new DebugProd(context));
		mDebugList.add(new DebugMisc(context));

		// Panels join mMainLayout in registration order, which is also the menu order. Each starts
		// hidden and sends its return action to this class's onClick.
		for (int i = 0; i < mDebugList.size(); i++) {
			AbstractDebugLayout tmp = (AbstractDebugLayout) mDebugList.get(i);

			mMainLayout.addView(tmp);//任意のデバッグ機能全部つっこむ
			tmp.setVisibility(GONE);
			tmp.setReturnListener(this);
		}

		// createMenu reads the titles in mDebugList, so it runs only after every panel is
		// registered; the menu starts visible inside the main area.
		mMenu = createMenu();
		mMainLayout.addView(mMenu);
		mMenu.setVisibility(VISIBLE);

		// セレクトが出来ないようにする
		((TextListData) mListView.getItem(1)).setSelectable(false);
		((TextListData) mListView.getItem(2)).setSelectable(false);
	}

	/**
	 * @param speed
	 */
	private void updateSpeed(int speed)
	{
		// Wraps past either end of SPEED_TBL: stepping left from index 0 gives index 6 (1/8 to
		// x8), and stepping right from 6 gives 0. The select button text follows the new index.
		mSpeed = speed;

		if (mSpeed < 0) {
			mSpeed = SPEED_TBL.length - 1;
		} else if (SPEED_TBL.length <= mSpeed) {
			mSpeed = 0;
		}

		mFrameSpeed.mSelect.setText(SPEED_TBL[mSpeed].text);
	}

	////////////////////////////////////////////////////////////////////////////////
	//public
	////////////////////////////////////////////////////////////////////////////////

	public int getProcNum()
	{
		// 速度変更なし
		if (mSpeedState == SPEED_OFF) {
			// Returns how many processing steps to run for this call; with speed control off,
			// every call gets exactly one.
			return (1);
		}

		// スロー
		if (BASE_SPEED > SPEED_TBL[mSpeed].value)
		{
			// Slow motion spreads one step over several calls. At 1/4 (value 2) the counter
			// reaches 2, 4 and 6 on three calls that each return 0; on the fourth call it reaches
			// 8, resets and returns 1.
			mFrameCounter += SPEED_TBL[mSpeed].value;
			if (BASE_SPEED <= mFrameCounter)
			{
				mFrameCounter = 0;
			}
			else return (0);
		}
		// 早送り
		else if (BASE_SPEED < SPEED_TBL[mSpeed].value)
		{
			// Fast forward runs several steps per call; for example x4 gives 32 / 8 = 4.
			return (SPEED_TBL[mSpeed].value / BASE_SPEED);
		}

		// Reached after a completed slow-motion cycle, or at x1, where value equals BASE_SPEED.
		return (1);
	}
	

	/**
	 * True while the debug toggle is checked, that is, while the main area is shown.
	 */
	public boolean isOpen()
	{
		return mMainButton.mToggle.isChecked();
	}

	public boolean isPause()
	{
		return mPauseButton.mToggle.isChecked();
	}

	////////////////////////////////////////////////////////////////////////////////
	//override
	////////////////////////////////////////////////////////////////////////////////

	//=====
	// ItemCheckListener
	//=====

	/* (非 Javadoc)
	 * @see ItemCheckListener#onCheckedChanged(int, boolean)
	 */
	@Override
	public void onCheckedChanged(int id, boolean isCheck)
	{
		// Only ids listed in SDIP_LIST_MAPPING change an entry; any other id still triggers the
		// list redraw below.
		for (int i = 0; i < SDIP_LIST_MAPPING.length; i++) {
			if (id == SDIP_LIST_MAPPING[i][0]) {
				// IDが一致したら選択可能を設定
				((TextListData) mListView.getItem(SDIP_LIST_MAPPING[i][1])).setSelectable(isCheck);
			}
		}

		// リスト表示更新
		mListView.invalidateViews();
	}

	//======================================================================
	//DebugRootButton
	//======================================================================
	
	/* (非 Javadoc)
	 * @see android.widget.CompoundButton.OnCheckedChangeListener#onCheckedChanged(android.widget.CompoundButton, boolean)
	 */
	@Override
	synchronized public void onCheckedChanged(CompoundButton button, boolean isChecked)
	{

		// デバッグ画面の表示設定
		if (button.getId() == ToggleButtonEx.MAIN_BUTTON_ID)
		{
			// Only the debug toggle is handled here. The pause toggle changes no state in this
			// method and is read through isPause.
			mMainLayout.setVisibility(isChecked ? VISIBLE : GONE);

			if (isChecked)
			{
				// Suspends the activity's main processing while the debug area is open. It then
				// refreshes every list-based panel so their contents are current when shown.
				getActivity().mainSuspend();

				for (int i = 0; i < mDebugList.size(); i++) {
					if(mDebugList.get(i) instanceof AbstractDebugList){

						AbstractDebugList tmp = (AbstractDebugList) mDebugList.get(i);

						if (tmp != null)
						{
							tmp.update();
						}
					}
				}
			}
			else
			{
				// Closing the area resumes the main processing that was suspended on open.
				getActivity().mainResume();
			}
		}

		// Every toggle change, including pause, ends with a 50 ms sleep; any exception from the
		// sleep is ignored.
		try {
			Thread.sleep(50L);
		} catch (Exception e) {}
	}

	/* (非 Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	synchronized public void onClick(View view)
	{
		switch (view.getId())
		{
		// Switches speed control on or off. Switching off also restores x1, so the next activation
		// starts at normal speed; switching on keeps whatever step was chosen.
		case FrameSpeed.SELECT_ID:
			if (mSpeedState == SPEED_OFF)
			{
				mSpeedState = SPEED_ON;

				mFrameSpeed.mSelect.setBackgroundColor(SPEED_ON_COLOR);
			}
			else
			{
				mSpeedState = SPEED_OFF;

				mFrameSpeed.mSelect.setBackgroundColor(SPEED_OFF_COLOR);
				updateSpeed(BASE_SPEED_INDEX);
			}

			break;

		// The arrows change the step even while speed control is off. The change only affects
		// getProcNum once speed control is switched on.
		case FrameSpeed.LEFT_ID:
			updateSpeed(mSpeed - 1);
			break;

		case FrameSpeed.RIGHT_ID:
			updateSpeed(mSpeed + 1);
			break;

		// Sent by a panel through the return listener set in init. The menu reappears and every
		// panel is hidden.
		case AbstractDebugLayout.RETURN_ID:	// 戻る
			mMenu.setVisibility(VISIBLE);

			// 機能非表示
			for (int i = 0; i < mDebugList.size(); i++) {
				AbstractDebugLayout tmp = (AbstractDebugLayout) mDebugList.get(i);
				tmp.setVisibility(GONE);
			}

			break;
		}
	}

	/* (非 Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	synchronized public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		// 選択可能でなければ何もしない
		if (!((TextListData) mListView.getItem(position)).getSelectable()) {
			// Taps on unselectable entries are ignored and the menu stays open.
			return;
		}

		// The list position doubles as the mDebugList index, so the panel opened matches the
		// tapped title.
		mMenu.setVisibility(GONE);

		// 機能表示
		((AbstractDebugLayout) mDebugList.get(position)).setVisibility(VISIBLE);
	}
	//======================================================================
}
