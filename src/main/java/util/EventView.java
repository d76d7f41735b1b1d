/*
 * Builds a popup event list and also acts as that list's adapter. OpenEventView attaches the popup
 * to the game's root layout, starts the open animation and fills the rows from the network's
 * available names. The shared animation listener tracks isOpenWindow and isWindowAnimation, which
 * guard against opening or closing twice. The end of the close animation calls Remove, which
 * detaches the popup, clears the rows, and hands input back to the game. Layout resources are
 * found by name at runtime through getIdentifier.
 */
package util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.display.GameScreen;
import app.game.ImageResources;
import sys.ButtonImageView;
import sys.ClickHandler;
import sys.CustomText;

public class EventView extends ArrayAdapter{
	private Activity mContext = null;
	RelativeLayout mEventView = null;
	CustomText eventData = null;
	private ButtonImageView okButton =null;
	private ButtonImageView Cancel = null;
	private ListView list = null;
	private int eventlistID;
	private int achieveTextID;
	/**
	 * Set true when the open animation starts and false in Remove. Open and close check it before
	 * doing anything.
	 */
	boolean isOpenWindow =  false;
	/**
	 * True from any animation start until its end. It stops a second open or close from starting
	 * mid-animation.
	 */
	boolean isWindowAnimation = false;
	Animation OpenAnim = null;
	Animation CloseAnim = null;

	/**
	 * Runs only after the close animation ends or when called directly. Clearing the adapter here
	 * keeps the next OpenEventView from appending its names on top of the old rows.
	 */
	public void Remove() {
		if(isOpenWindow == false){
			return;
		}

		mEventView.setVisibility(View.GONE);
		isOpenWindow= false;
		GameScreen.instance.getRootLayout().removeView(mEventView);
		this.clear();


		GameScreen.instance.inputEnabled = true;
		GameScreen.instance.onGameResume();

	}

	public EventView(Activity context){
		super(context,0);
		mContext = context;


		// Both IDs are 0 if the package has no resource with that name.
		eventlistID = mContext.getResources().getIdentifier("eventlist_row", "layout", mContext.getPackageName());
		achieveTextID = mContext.getResources().getIdentifier("achieveText", "id", mContext.getPackageName());
		init();
	}
	private void init(){
		mEventView = new RelativeLayout(mContext);
		// Sizes and positions in init are in 640×960 units handed to
		// GameScreen.instance.createLayoutParams.
		mEventView.setLayoutParams(GameScreen.instance.createLayoutParams(640,960,0,0,0,0, true));

		mEventView.setBackgroundDrawable(new BitmapDrawable(ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/eve_waku_0.png"))));
		mEventView.setVisibility(View.INVISIBLE);

		list = new ListView(mContext);
		list.setVerticalFadingEdgeEnabled(false);
		list.setAdapter(this);
		// The popup's list shows this adapter, so AddItem and clear drive its rows directly.
		mEventView.addView(list,GameScreen.instance.createLayoutParams(638,575,2,273, 0, 0, true));

		eventData = new CustomText(mContext,5,0);
		eventData.setTextColor(Color.WHITE);

		mEventView.addView(eventData,GameScreen.instance.createLayoutParams(630,150,90,70, 0, 0, true));

		okButton = new ButtonImageView(mContext, ImageResources.loadBitmap(GameScreen.instance.gameType.okButton), true);
		okButton.SetClickEventListener(new ClickHandler() {

			@Override
			public void ClickEvent(View clickTarget) {
				// The OK and close buttons both only start the close animation; the rest happens
				// in the listener.
				CloseEventView();
			}
		});
		Cancel = new ButtonImageView(mContext, ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/btn_itm_close_1.png")), false);
		Cancel.SetClickEventListener(new ClickHandler() {

			@Override
			public void ClickEvent(View clickTarget) {
				CloseEventView();
			}
		});
		Cancel.SetFilterColor(Color.TRANSPARENT);
		mEventView.addView(okButton,GameScreen.instance.createLayoutParams(184,68,220,870, 0, 0, true));
		mEventView.addView(Cancel,GameScreen.instance.createLayoutParams(84,82,557,-2, 0, 0, true));

		// The open and close animations share one listener, which tells them apart by identity.
		int openanimid = mContext.getResources().getIdentifier("open_dialog", "anim", mContext.getPackageName());
		OpenAnim= AnimationUtils.loadAnimation(mContext, openanimid);
		OpenAnim.setAnimationListener(ItemViewAnimation);
		int closeanimid = mContext.getResources().getIdentifier("close_dialog", "anim", mContext.getPackageName());
		CloseAnim= AnimationUtils.loadAnimation(mContext, closeanimid);
		CloseAnim.setAnimationListener(ItemViewAnimation);
	}
	public void AddItem(String Text) {
		this.add(new Event(Text));
		this.notifyDataSetChanged();
	}

	static class ViewHolder {
		CustomText achieveText;
	}
	public void CloseEventView() {
		// Ignored while closed or while any animation is still running.
		if(isOpenWindow == true && isWindowAnimation == false){
			mEventView.startAnimation(CloseAnim);
		}
	}
	public void Dispose() {
		if (mEventView!= null) {
			mEventView.removeAllViews();
			mEventView = null;
		}
	}
	private Animation.AnimationListener ItemViewAnimation = new Animation.AnimationListener(){

		@Override
		public void onAnimationEnd(Animation animation) {
			isWindowAnimation =false;
			// The event message is filled in only after the popup has fully opened. If the network
			// has no SDK config, a fixed fallback text is shown.
			if(animation == OpenAnim){
				if(GameScreen.instance.network.getSdkConfig() != null){
					eventData.setText(GameScreen.instance.network.getSdkConfig().message);
				}else{
					eventData.setText("イベント情報が存在しません。");
				}
			}
			if(animation == CloseAnim){
				Remove();
			}

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationStart(Animation animation) {
			isWindowAnimation= true;
			if(animation == OpenAnim){
				// The popup is built INVISIBLE and becomes visible only when the open animation
				// begins.
				mEventView.setVisibility(View.VISIBLE);
				isOpenWindow = true;
			}

		}

	} ;


	static class Event {
		public Event(String Text){
			mAchievementText = Text;
		}
		String mAchievementText  = null;

	}
	public void OpenEventView() {
		// The view is added to the root before animating because an animation only runs on an
		// attached view. The names may be null, in which case the list stays empty.
		if(!isOpenWindow &&!isWindowAnimation){
			GameScreen.instance.getRootLayout().addView(mEventView);
			mEventView.startAnimation(OpenAnim);

			String[] event = GameScreen.instance.network.getAvailableNames(true);
			if(event != null){
				for(int i = 0;i < event.length;i++){
					AddItem(event[i]);
				}
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		View view ;
		// Fresh rows are inflated, given the frame background and scaled text bounds, and tagged
		// with a holder. Recycled rows reuse the holder and skip that work.
		if ( convertView == null ) {
			LayoutInflater inflater = mContext.getLayoutInflater();
			view = inflater.inflate(eventlistID, null);
			view.setBackgroundDrawable(new BitmapDrawable(ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/itm_waku_1.png"))));
			CustomText achieveText = (CustomText)view.findViewById(achieveTextID);
			ViewGroup.LayoutParams layoutParams = achieveText.getLayoutParams();
			GameScreen.instance.scaleLayoutParams(layoutParams, 630, 80);
			achieveText.setLayoutParams(layoutParams);
			holder = new ViewHolder();
			holder.achieveText = achieveText;
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder)view.getTag();
		}
		Event event = (Event)this.getItem(position);
		// Limits are set again on every bind because a recycled row may have last shown another
		// item.
		holder.achieveText.setLimits(2,0);
		holder.achieveText.setText(event.mAchievementText);
		return view;
	}
}
