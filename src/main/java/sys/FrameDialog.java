/*
 * Builds a borderless, non-cancellable dialog on a RelativeLayout whose frame and message position
 * depend on a type code: 0 draws the frame in an image view, and 1 uses the layout background and
 * closes on a tap. Callers create each of up to three image buttons with a code from 0 to 13 and a
 * ClickHandler, then add it with their own LayoutParams. showDialog places the window at fixed
 * coordinates, pauses the game and marks the dialog as shown so that repeat calls do nothing.
 * Message text is applied through a Handler post rather than set directly.
 */
package sys;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import app.game.ImageResources;
import app.display.GameScreen;

/**
 * フレームバックを使用したダイアログ
 *
 */
public class FrameDialog extends Dialog{
	/**
	 * コンテキスト
	 */
	private Context context = null;
	/**
	 * 配置レイアウト
	 */
	private RelativeLayout layout = null;
	/**
	 * 背景イメージ
	 */
	private ImageView backgroundView = null;
	/**
	 * メッセージ項目
	 */
	CustomText messageText = null;
	/**
	 * 第三のボタン
	 */
	private ButtonImageView thirdButton = null;
	/**
	 * 第ファーストのボタン
	 */
	private ButtonImageView firstButton = null;
	/**
	 * 第二のボタン
	 */
	private ButtonImageView secondButton = null;
	/**
	 * ハンドラー
	 */
	private Handler handler = null;
	/**
     * フラグ
     */
	boolean flag = true;
	/**
	 * This flag is public so callers can read it; while it is true, showDialog skips every step,
	 * including the window placement and the game pause.
	 */
	public boolean shown = false;
	/**
	 * フレームタイプ
	 */
	int layoutType = 0;

	/**
	 * コンストラクタ
	 * 
	 * @param ctx コンテキストデータ
	 * @param type タイプ
	 */
	public FrameDialog(Context ctx,int type){
		// The dialog style is found by name in the app's package at run time; if it is missing the
		// id is 0, and Dialog then falls back to its default theme.
		super(ctx,ctx.getResources().getIdentifier("AnimeDialog", "style", ctx.getPackageName()));

		context = ctx;
		
		// The Handler is created on the constructing thread, so setMessage's work is posted to
		// that thread's Looper; the dialog therefore has to be built on a thread that has one,
		// such as the UI thread.
		handler = new Handler();

		// The no-title feature has to be requested before setContentView, which buildLayout calls
		// at the end of this constructor.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A transparent window background leaves only the frame image visible, without the default
		// dialog box around it.
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		// Back and outside touches cannot close a type 0 dialog; buildLayout turns both back on
		// for type 1.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		// dismissListener is a field initializer, which Java runs before this constructor body, so
		// it is already set here even though it is declared further down.
		setOnDismissListener(dismissListener);

		buildLayout(type);
	}
	
	/**
	 * removeViews()
	 */
	public void removeViews(){
		// After this call layout is null, so refreshLayout does nothing and the dialog keeps no
		// reference to its views.
		if(layout != null){
			layout.removeAllViews();
			layout = null;
		}
	}
	
	/**
	 * レイアウトの作成
	 * 
	 * @param type
	 */
	public void buildLayout(int type){
			// Each build makes a new layout, background view and message text, so any message,
			// buttons or listeners set on the old ones are not carried over.
			layout = new RelativeLayout(context);
			backgroundView = new ImageView(context);
			messageText = new CustomText(context,2,0);
			messageText.setTextColor(Color.WHITE);
		// The type is kept so that refreshLayout can rebuild the same frame and showDialog can
		// pick the matching window size.
		layoutType = type;
		switch(type){
		case 0:
			// The frame image is read from the classpath through GameScreen's class loader, not
			// from Android resources.
			Drawable dialog_waku_0 = new BitmapDrawable(ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/dialog_waku_0.png")));
			backgroundView.setBackgroundDrawable(dialog_waku_0);
			// The frame's first two arguments, 600 and 240, are the same as those showDialog uses
			// for the type 0 window; the message is added after the frame, so it draws above it.
			layout.addView(backgroundView, GameScreen.instance.createLayoutParams(600,240,0,0,0,0,true));
			layout.addView(messageText,GameScreen.instance.createLayoutParams(500, 70, 50, 50, 0, 0, true));
			break;
		case 1:
			// Type 1 has no separate image view; the frame is the layout's own background, so the
			// whole panel is the click target.
			Drawable menu_wak_gol_00 = new BitmapDrawable(ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/menu_wak_gol_00.png")));
			layout.setBackgroundDrawable(menu_wak_gol_00);
			// A click anywhere on the panel goes to DismissClickListener, which is given this
			// dialog to act on.
			layout.setOnClickListener(new DismissClickListener(FrameDialog.this));
			// Type 1 changes the message limits to (4, 0), in place of the (2, 0) given when
			// messageText was created.
			messageText.setLimits(4, 0);
			// Unlike type 0, this type can also be closed with Back or with a touch outside.
			setCancelable(true);
			setCanceledOnTouchOutside(true);
			layout.addView(messageText,GameScreen.instance.createLayoutParams(480, 150, 35, 8, 0, 0, true));
			break;
		}
		// The content view is replaced on each build, which is how refreshLayout swaps in the
		// rebuilt layout.
		setContentView(layout);
	}
	
	/**
	 * ボタンの作成
	 * 
	 * @param code ボタンコード
	 * @param cl クリックイベント
	 */
	public void createFirstButton(int code,ClickHandler cl){
		// Codes 0 to 13 pick the button image, and a code gives the same image in all three create
		// methods; any other code leaves firstButton as it was before the call.
		switch(code){
		case 0:
			// Only the first button passes false as the last ButtonImageView argument; the second
			// and third buttons pass true.
			firstButton = new ButtonImageView(context,ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/dialog_btn_ok.png")),false);
			break;
		case 1:
			firstButton = new ButtonImageView(context,ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/dialog_btn_no.png")),false);
			break;
		case 2:
			firstButton = new ButtonImageView(context,ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/dialog_btn_check.png")),false);
			break;
		case 3:
			firstButton = new ButtonImageView(context,ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/dialog_btn_kingdom.png")),false);
			break;
		case 4:
			firstButton = new ButtonImageView(context,ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/dialog_btn_item.png")),false);
			break;
		case 5:
			firstButton = new ButtonImageView(context,ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/dialog_btn_seisan.png")),false);
			break;
		case 6:
			firstButton = new ButtonImageView(context,ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/dialog_btn_replay.png")),false);
			break;
		case 7:
			firstButton = new ButtonImageView(context,ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/dialog_btn_s_ok.png")),false);
			break;
		case 8:
			firstButton = new ButtonImageView(context,ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/dialog_btn_s_no.png")),false);
			break;
		case 9:
			firstButton = new ButtonImageView(context,ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/dialog_btn_s_change.png")),false);
			break;
		case 10:
			firstButton = new ButtonImageView(context,ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/dialog_btn_change.png")),false);
			break;
		case 11:
			firstButton = new ButtonImageView(context,ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/dialog_btn_shop.png")),false);
			break;
		case 12:
			firstButton = new ButtonImageView(context,ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/dialog_btn_s_shop.png")),false);
			break;
		case 13:
			firstButton = new ButtonImageView(context,ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/dialog_btn_s_close.png")),false);
			break;
		}
		// The handler is set on the button made above; the button appears only once addFirstButton
		// puts it in the layout.
		firstButton.SetClickEventListener(cl);
	}
	
	/**
	 * 作成したボタンを追加
	 * 
	 * @param param
	 */
	public void addFirstButton(LayoutParams param){
		// This must follow createFirstButton; after refreshLayout the button has to be added
		// again, because the layout is a new one.
		layout.addView(firstButton, param);
	}
	
	/**
     * テキスト設定
     * @param s
     */
	@SuppressLint("NewApi")
	public void setMessage(String s){
		// The text is applied later on the handler's thread by SetTextRunnable, so it may not be
		// visible yet when this method returns.
		handler.post(new SetTextRunnable(this,s));
    }
    
    /**
     * フラグ設定
     */
    public void setFlag(boolean f){
    	flag = f;
    }

    /**
     * The window is positioned and shown once per opening, with a size and place that depend on
     * layoutType.
     */
    public void showDialog(){
    	// showDialog does nothing while shown is true. DismissListener clears it on close.
    	if(!shown) {
    		//表示可能
    		LayoutParams window = null;
    		// Type 1 uses a smaller window lower on the screen and also sets GameScreen's
    		// keepInput before showing.
    		if(layoutType==1){
    			GameScreen.instance.keepInput = true;
    			window = GameScreen.instance.createLayoutParams(520,160,60,400,0,0,false);
    		}else {
    			window = GameScreen.instance.createLayoutParams(600, 240, 20, 360, 0, 0, false);
    		}
    		// createLayoutParams is used here only for its numbers: its margins and size are
    		// copied into the window attributes.
    		WindowManager.LayoutParams lp = getWindow().getAttributes();
    		// With TOP and LEFT gravity, x and y count from the screen's top-left corner instead
    		// of from the center.
    		lp.gravity = Gravity.TOP | Gravity.LEFT;
    		lp.x = window.leftMargin;
    		lp.y = window.topMargin;
    		lp.width = window.width;
    		lp.height = window.height;
    		
    		// The attributes are set before show, so the window opens at its final place and size.
    		getWindow().setAttributes(lp);
    		
    		show();
    		// The game is paused each time the dialog actually opens, not on repeat calls made
    		// while it is shown.
    		GameScreen.instance.onGamePause();
    		
    		shown = true;
    	}
    }

    /**
     * A single listener instance is made per dialog, with a reference back to it, and the
     * constructor registers it.
     */
    private DialogInterface.OnDismissListener dismissListener = new DismissListener(this);

    /**
     * ボタンの作成
     * 
     * @param code ボタンコード
     * @param cl クリックイベント
     */
	public void createSecondButton(int code,ClickHandler cl){
		// This uses the same code table as createFirstButton but passes true as the last
		// ButtonImageView argument; a code outside 0 to 13 keeps the previous secondButton.
		switch(code){
		case 0:
			secondButton = new ButtonImageView(context,ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/dialog_btn_ok.png")),true);
			break;
		case 1:
			secondButton = new ButtonImageView(context,ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/dialog_btn_no.png")),true);
			break;
		case 2:
			secondButton = new ButtonImageView(context,ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/dialog_btn_check.png")),true);
			break;
		case 3:
			secondButton = new ButtonImageView(context,ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/dialog_btn_kingdom.png")),true);
			break;
		case 4:
			secondButton = new ButtonImageView(context,ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/dialog_btn_item.png")),true);
			break;
		case 5:
			secondButton = new ButtonImageView(context,ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/dialog_btn_seisan.png")),true);
			break;
		case 6:
			secondButton = new ButtonImageView(context,ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/dialog_btn_replay.png")),true);
			break;
		case 7:
			secondButton = new ButtonImageView(context,ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/dialog_btn_s_ok.png")),true);
			break;
		case 8:
			secondButton = new ButtonImageView(context,ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/dialog_btn_s_no.png")),true);
			break;
		case 9:
			secondButton = new ButtonImageView(context,ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/dialog_btn_s_change.png")),true);
			break;
		case 10:
			secondButton = new ButtonImageView(context,ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/dialog_btn_change.png")),true);
			break;
		case 11:
			secondButton = new ButtonImageView(context,ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/dialog_btn_shop.png")),true);
			break;
		case 12:
			secondButton = new ButtonImageView(context,ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/dialog_btn_s_shop.png")),true);
			break;
		case 13:
			secondButton = new ButtonImageView(context,ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/dialog_btn_s_close.png")),true);
			break;
		}
		secondButton.SetClickEventListener(cl);
	}

	/**
	 * 作成したボタンを追加
	 * 
	 * @param param
	 */
	public void addSecondButton(LayoutParams param){
		// The caller's LayoutParams decide where the button made by createSecondButton sits inside
		// the frame.
		layout.addView(secondButton, param);
	}
	
	/**
	 * レイアウトを一度削除し、新たにレイアウトを作成する
	 */
	public void refreshLayout(){
		// Rebuilding drops the buttons and the message, so callers must run the add methods and
		// setMessage again afterwards.
		if(layout != null){
			layout.removeAllViews();
			// The stored type is reused, so a type 1 dialog stays tappable and cancellable after a
			// refresh.
			buildLayout(layoutType);
		}
	}
	
	
	/**
	 * ボタンの作成
	 * 
	 * @param code ボタンコード
	 * @param cl クリックイベント
	 */
	public void createThirdButton(int code,ClickHandler cl){
		// This code table matches createSecondButton's, with the same images and the same true
		// argument.
		switch(code){
		case 0:
			thirdButton = new ButtonImageView(context,ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/dialog_btn_ok.png")),true);
			break;
		case 1:
			thirdButton = new ButtonImageView(context,ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/dialog_btn_no.png")),true);
			break;
		case 2:
			thirdButton = new ButtonImageView(context,ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/dialog_btn_check.png")),true);
			break;
		case 3:
			thirdButton = new ButtonImageView(context,ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/dialog_btn_kingdom.png")),true);
			break;
		case 4:
			thirdButton = new ButtonImageView(context,ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/dialog_btn_item.png")),true);
			break;
		case 5:
			thirdButton = new ButtonImageView(context,ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/dialog_btn_seisan.png")),true);
			break;
		case 6:
			thirdButton = new ButtonImageView(context,ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/dialog_btn_replay.png")),true);
			break;
		case 7:
			thirdButton = new ButtonImageView(context,ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/dialog_btn_s_ok.png")),true);
			break;
		case 8:
			thirdButton = new ButtonImageView(context,ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/dialog_btn_s_no.png")),true);
			break;
		case 9:
			thirdButton = new ButtonImageView(context,ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/dialog_btn_s_change.png")),true);
			break;
		case 10:
			thirdButton = new ButtonImageView(context,ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/dialog_btn_change.png")),true);
			break;
		case 11:
			thirdButton = new ButtonImageView(context,ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/dialog_btn_shop.png")),true);
			break;
		case 12:
			thirdButton = new ButtonImageView(context,ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/dialog_btn_s_shop.png")),true);
			break;
		case 13:
			thirdButton = new ButtonImageView(context,ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/dialog_btn_s_close.png")),true);
			break;
		}
		// As with the other buttons, nothing appears until addThirdButton runs.
		thirdButton.SetClickEventListener(cl);
	}

	/**
	 * 作成したボタンを追加
	 * 
	 * @param param
	 */
	public void addThirdButton(LayoutParams param){
		// The third button goes into the current layout at the caller's position; after
		// refreshLayout it must be added again.
		layout.addView(thirdButton, param);
	}
}
