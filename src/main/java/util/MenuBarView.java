/*
 * Builds the game screen's sliding menu bar and keeps it in step with game state: the menu button
 * moves MenuMode through closed (0), main button row (1), item bar (2) and, when a data panel is
 * attached on a non-SLOT machine, hidden marquee (3). MenuClickListener starts each slide and
 * MenuBarAnimation finishes it by setting visibility and clearing isMenuAnimation. The constructor
 * builds every view once through init, and the caller places the root returned by getLayout.
 * Used-item icons and fifteen shortcut slots are drawn from DataStore records keyed by slot number
 * and session code, and UpdateShortCutIcon reconciles those records with the server list.
 * UseShortCutItem turns a shortcut into a reserve record, fills request slots and asks GameScreen
 * to send the reserve.
 */
package util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.storage.DataStore;
import app.display.GameScreen;
import app.display.SegmentDisplay;
import app.game.GameItem;
import app.game.ImageResources;
import app.game.ItemInfo;
import app.game.MachineType;
import app.game.ReservedItem;
import app.game.ShortcutItemData;
import app.content.EventNotice;
import app.content.ProgramData;

import com.tellenix.ue0216.R;


import sys.ButtonImageView;
import sys.ClickHandler;
import sys.CustomText;
import sys.FrameDialog;

/**
 * MenuBarView は、ゲーム画面の「メニューバー」を構築するクラスです。
 *
 * - 自動（オート）、アイテム、設定、マイページ、リザルトの各メニューボタンの配置とイベント処理
 * - 使用中アイテムアイコンとショートカットアイテムの表示、選択、使用
 * - イベント数表示とマーキー（告知テキスト）の表示制御
 * - メニュー全体のアニメーション遷移（スライドの開閉）
 *
 * 画面モード（セカンダリモードか否か）や機種種別（PACHI/SLOT）に応じて
 * 表示内容／操作可否を切り替えます。
 */
public class MenuBarView {
	// #変数

	/**
	 * ショートカットアイコンの横スクロール
	 */
	HorizontalScrollView hScrollView;

	/**
	 * メニュー全体のルートレイアウト
	 */
	private RelativeLayout mMenuView = null;

	/**
	 * 親アクティビティ
	 */
	Activity mContext = null;
	/**
	 * マーキーテキスト
	 */
	CustomText markey = null;
	/**
	 * マーキー背景
	 */
	ImageView markeyBack = null;
	/**
	 * マーキー開始アニメーション
	 */
	Animation startanim = null;
	/**
	 * マーキー終了アニメーション
	 */
	Animation endanim = null;
	/**
	 * マーキーアニメーション中フラグ
	 */
	boolean isAnimation = false;
	/**
	 * マーキーテキスト文字列
	 */
	String markeyText = "";

	/**
	 *  メニューを開くボタン
	 */
	ButtonImageView menuButton = null;
	/**
	 *  メインメニュー  /  アニメ移動したりする
	 */
	RelativeLayout mainmenu = null;
	/**
	 * アイテムがセットされるメニュー
	 */
	RelativeLayout itemmenu = null;
	/**
	 * アイテムアイコン
	 */
	ImageView UseItem[] = new ImageView[4];
	/**
	 * 現在選択中のアイテム情報
	 */
	ItemInfo UseItemData[] = new ItemInfo[4];
	/**
	 * アイテムが既にセットされているかのフラグ
	 */
	private boolean[] isItemAdd = new boolean[4];
	/**
	 * メニュー移動アニメーション
	 */
	Animation MenuIn = null;
	/**
	 * メニュー移動アニメーション
	 */
	Animation MenuOut = null;
	/**
	 * メニュー移動アニメーション中フラグ
	 */
	boolean isMenuAnimation = false;

	/**
	 ・メニュー遷移モード
	 ・0 : メニューを閉じた状態
	 ・1 : メインメニュー表示中
	 ・2 : アイテムメニュー表示中
	 ・3 : マーキーを隠した状態
	 */
	int MenuMode = 0;
	/**
	 *  オートモード
	 */
	public boolean isAutoPlay = false;
	/**
	 * アイテムアイコンのクリック処理用フラグ
	 */
	boolean ItemIconClickEnable = true;
	/**
	 * 自動系アイテムアイコンを表示する位置
	 */
	private int AutoIconSequenceNo = 1;
	/**
	 * 自動系アイテムアイコンの種別
	 */
	private int AutoIconItemType = 0; // None = 0 or Normal = 1 or Extra = 2;
	/**
	 * 結果ダイアログ
	 */
	private FrameDialog ResultDialog = null;
	/**
	 * アイテムアイコン押下後に表示するアイテムの情報ダイアログ
	 */
	FrameDialog ItemDialog = null;
	/**
	 * エフェクト用リニアレイアウト（アイテムアイコン移動時の中継）
	 */
	private LinearLayout itemUseLayout = null;
	/**
	 * エフェクト用イメージ（アイテムアイコン移動時の中継）
	 */
	private ImageView iconimage = null;
	/**
	 * ボタンメニューレイアウト
	 */
	private RelativeLayout buttonmenu = null;
	/**
	 * オートモード
	 */
	ButtonImageView auto = null;
	/**
	 * アイテムメニュー
	 */
	ButtonImageView item = null;
	/**
	 * 環境設定メニュー
	 */
	ButtonImageView setting = null;
	/**
	 * マイページ
	 */
	ButtonImageView myPage = null;
	/**
	 * リザルトメニュー
	 */
	ButtonImageView result = null;
	/**
	 * イベントボタン
	 */
	ButtonImageView event = null;
	/**
	 * イベントメニュー
	 */
	private RelativeLayout eventmenu = null;
	/**
	 * イベント数表示（大）十の位
	 */
	private ImageView front1 = null;
	/**
	 * イベント数表示（大）一の位
	 */
	private ImageView front2 = null;
	/**
	 * イベント数表示（小）十の位
	 */
	private ImageView back1 = null;
	/**
	 * イベント数表示（小）一の位
	 */
	private ImageView back2 = null;
	/**
	 * データパネル
	 */
	SegmentDisplay mDataPanel = null;

	/**
	 * イベント数表示（大）用の数字画像リスト
	 */
	private String[] frontResName = {
			"res/drawable/menu_eve_num_b_0.png",
			"res/drawable/menu_eve_num_b_1.png",
			"res/drawable/menu_eve_num_b_2.png",
			"res/drawable/menu_eve_num_b_3.png",
			"res/drawable/menu_eve_num_b_4.png",
			"res/drawable/menu_eve_num_b_5.png",
			"res/drawable/menu_eve_num_b_6.png",
			"res/drawable/menu_eve_num_b_7.png",
			"res/drawable/menu_eve_num_b_8.png",
			"res/drawable/menu_eve_num_b_9.png" };
	/**
	 * イベント数表示（小）用の数字画像リスト
	 */
	private String[] backResName = {
			"res/drawable/menu_eve_num_s_0.png",
			"res/drawable/menu_eve_num_s_1.png",
			"res/drawable/menu_eve_num_s_2.png",
			"res/drawable/menu_eve_num_s_3.png",
			"res/drawable/menu_eve_num_s_4.png",
			"res/drawable/menu_eve_num_s_5.png",
			"res/drawable/menu_eve_num_s_6.png",
			"res/drawable/menu_eve_num_s_7.png",
			"res/drawable/menu_eve_num_s_8.png",
			"res/drawable/menu_eve_num_s_9.png" };

	/**
	 * ショートカットメニューアイコン
	 */
	ShortCutButton ShortCutItem[] = new ShortCutButton[15];
	/**
	 * ショートカットメニューアイコン数量表現
	 */
	private CustomText ShortCutItemNumText[] = new CustomText[15];
	/**
	 * ショートカットメニューアイコンバッヂ
	 */
	private ImageView ShortCutItemBadge[] = new ImageView[15];
	/**
	 * ショートカットメニューアイコン情報データ
	 */
	ShortcutItemData ShortCutItemData[] = new ShortcutItemData[15];

	/**
	 * メニュークリックイベント
	 */
	private ClickHandler MenuClickListener = new ClickHandler() {
		// Every button built by this class shares this handler, so it first handles menu-button
		// presses by advancing MenuMode and then, in the same call, tests the clicked view against
		// the event button (mode 2) and the five main buttons (mode 1). A menu-button press that
		// has just moved to mode 1 or 2 still reaches those tests, but the clicked view matches
		// none of them. In mode 1, ClearTouchUp runs after every click, including the menu
		// button's own.
		public void ClickEvent(View v) {
			if (v == menuButton) {
				// Presses during a slide are dropped; MenuBarAnimation sets isMenuAnimation when a
				// slide starts and clears it when one ends, so one press cannot start a second
				// transition on top of a running one.
				if (!isMenuAnimation) {
					switch (MenuMode) {
						case 0: {
							// Closed to main row: on PACHI machines the data panel hides and any
							// pending marquee background animation is cancelled before the row is
							// made visible and slid in.
							MenuMode++;

							if (GameScreen.instance.getMachineType() == MachineType.PACHI) {
								if (mDataPanel != null) {
									mDataPanel.startHideAnimation();
								}
								markeyBack.clearAnimation();
								mainmenu.setVisibility(View.VISIBLE);
							}

							// In secondary mode the item-bar close step (case 2) hides the five
							// main buttons, so they have to be made visible again each time the
							// row reopens.
							if (GameScreen.instance.isSecondaryMode()) {
								auto.setVisibility(View.VISIBLE);
								item.setVisibility(View.VISIBLE);
								setting.setVisibility(View.VISIBLE);
								myPage.setVisibility(View.VISIBLE);
								result.setVisibility(View.VISIBLE);
							}

							mainmenu.startAnimation(MenuIn);
							// The menu is raised first and the menu button second, so the button
							// always ends up above the sliding layout and stays clickable.
							mainmenu.bringToFront();
							menuButton.bringToFront();
						} break;

						case 1: {
							// Main row to item bar: both slides run together, MenuOut on mainmenu
							// and MenuIn on itemmenu, and the event button is enabled only while
							// the item bar is the shown layer.
							MenuMode++;
							if (GameScreen.instance.isSecondaryMode()) {
								for (int i = 0; i < ShortCutItem.length; i++) {
									ShortCutItem[i].setVisibility(View.VISIBLE);
								}
							}

							if (GameScreen.instance.getMachineType() == MachineType.PACHI) {
								itemmenu.setVisibility(View.VISIBLE);
							}

							mainmenu.startAnimation(MenuOut);
							itemmenu.startAnimation(MenuIn);

							// MenuEnable also turns the event button off whenever MenuMode is not
							// 2, so the event button is reachable only in this state.
							event.ButtonEnable(true);
							itemmenu.bringToFront();
							menuButton.bringToFront();
							if (GameScreen.instance.isSecondaryMode()) {
								hScrollView.setVisibility(View.VISIBLE);
							}
						} break;

						case 2: {
							// The item bar leads to mode 3 only when a data panel is attached and
							// the machine is not SLOT; the marquee text is then stopped, hidden
							// and emptied and its background slides out. In every other case the
							// cycle goes straight back to 0.
							if (GameScreen.instance.getMachineType() != MachineType.SLOT && mDataPanel != null) {
								MenuMode++;
								markey.setVisibility(View.GONE);
								markey.clearAnimation();
								markey.setText("");
								markeyBack.startAnimation(MenuOut);
							} else {
								MenuMode = 0;
							}
							// In secondary mode the shortcut row and the five main buttons are
							// made INVISIBLE, and Android does not deliver touches to views that
							// are not VISIBLE, so they cannot be tapped while the bar is closed.
							if (GameScreen.instance.isSecondaryMode()) {
								hScrollView.setVisibility(View.INVISIBLE);
								for (int i = 0; i < ShortCutItem.length; i++) {
									ShortCutItem[i].setVisibility(View.INVISIBLE);
								}

								auto.setVisibility(View.INVISIBLE);
								item.setVisibility(View.INVISIBLE);
								setting.setVisibility(View.INVISIBLE);
								myPage.setVisibility(View.INVISIBLE);
								result.setVisibility(View.INVISIBLE);
							}

							// When this slide ends with MenuMode 0, MenuBarAnimation sets itemmenu
							// GONE; with MenuMode 3 it leaves itemmenu's visibility as it is.
							itemmenu.startAnimation(MenuOut);
							event.ButtonEnable(false);
						} break;

						case 3: {
							// Mode 3 is entered only from case 2 when mDataPanel was non-null,
							// which is what this unchecked call relies on. The MenuIn slide on
							// markeyBack then ends with MenuMode 0, and on PACHI machines
							// MenuBarAnimation restarts the marquee with the stored markeyText.
							MenuMode = 0;
							mDataPanel.startShowAnimation();
							markeyBack.startAnimation(MenuIn);
						} break;
					}
				}
			}

			// #イベント閲覧
			if (MenuMode == 2) {
				// View mode 2 marks the event view as open; the item and shortcut handlers return
				// early while viewMode is not 0, so they stay idle until that view resets it.
				if (v == event) {
					GameScreen.instance.onGamePause();
					GameScreen.instance.setViewMode(2);
					GameScreen.instance.openEventView();
				}
			}

			// #アイテム表示・リザルト・自動開始・設定開く・マイページ
			if (MenuMode == 1) {
				if (v == auto) {
					// isPuchLockKind returns the first of auto, item, setting, myPage, result and
					// event whose isTouchUp is set. An action therefore runs only when the clicked
					// button is the one reporting touch-up, and if several flags are set only the
					// earliest in that order can act.
					if( isPuchLockKind() == auto){
						// In secondary mode the game is paused and menuButtonClick is issued
						// before autoClick; outside it, autoClick is called alone.
						if (GameScreen.instance.isSecondaryMode() ) {
							GameScreen.instance.onGamePause();
							GameScreen.instance.menuButtonClick();
						}
						GameScreen.instance.autoClick();
					}
				}

				if (v == item) {
					if( isPuchLockKind() == item) {
						if (GameScreen.instance.isSecondaryMode() ) {
							GameScreen.instance.menuButtonClick();
						}
						// View mode 1 is the item panel, and sendItemRequest asks the network
						// layer for the item list that panel shows.
						GameScreen.instance.onGamePause();
						GameScreen.instance.setViewMode(1);
						GameScreen.instance.sendItemRequest();
					}
				}

				if (v == setting) {
					if( isPuchLockKind() == setting) {
						if (GameScreen.instance.isSecondaryMode() )
							GameScreen.instance.menuButtonClick();
						GameScreen.instance.onGamePause();
						// The settings button only pauses and calls scheduleDelayedStep; what
						// opens afterwards is decided inside GameScreen.
						GameScreen.instance.scheduleDelayedStep();
					}
				}

				if (v == myPage) {
					if ( isPuchLockKind() == myPage ) {
						if (GameScreen.instance.isSecondaryMode() )
							GameScreen.instance.menuButtonClick();
						// Unlike the other buttons this one does not pause the game;
						// launchGameActivity(3) runs 1000 ms later on GameScreen's handler, with
						// skipFinish set just before it.
						GameScreen.instance.handler.postDelayed(new Runnable() {
							public void run() {
								GameScreen.instance.skipFinish = true;
								GameScreen.instance.launchGameActivity(3);
							}
						}, 1000);
					}
				}

				if (v == result) {
					if ( isPuchLockKind() == result) {
						if (GameScreen.instance.isSecondaryMode() )
							GameScreen.instance.menuButtonClick();
						// View mode 3 marks the result side panel as open while the game is
						// paused.
						GameScreen.instance.onGamePause();
						GameScreen.instance.setViewMode(3);
						GameScreen.instance.openSidePanel();
					}
				}

				// #ボタン使用後はTouchUp状態を初期化しておく
				ClearTouchUp();
			}
		}
	};

	/**
	 * メニュー不使用クリックイベント
	 */
	private ClickHandler MenuUnableClickListener = new ClickHandler() {
		// The auto button calls this only while it is disabled (it was registered through
		// SetUnableClickEventListener). On PACHI machines, once GameScreen reports ready, it shows
		// a popup saying the function is available only while a high-speed auto item is in use.
		public void ClickEvent(View v) {
			if (GameScreen.instance.getMachineType() == MachineType.PACHI && GameScreen.instance.ready == true) {
				if (v == auto) {
					GameScreen.instance.showPopMessage("この機能は高速オート系アイテム使用時のみ有効になります。");
				}
			}
		}
	};
	/**
	 * 「メニューバー」上のアイテム情報ダイアログ閲覧クリックイベント
	 */
	private View.OnClickListener ItemClick = new View.OnClickListener() {

		// Attached only to the item-bar icons built outside secondary mode. It acts only with
		// clicks enabled, the item bar shown (mode 2) and no other panel open; ItemDialog is
		// created once on first use and reused, and its message is the ItemInfo key, which SetItem
		// and SaveItem fill with the item description.
		public void onClick(View v) {
			if (ItemIconClickEnable == false)
				return;

			if (MenuMode != 2)
				return; // アイテムメニュー表示中以外
			if (GameScreen.instance.viewMode != 0)
				return; // 他のパネルが開いている

			// The four slot checks are identical; a slot whose UseItemData is null ignores the
			// click and plays no sound.
			if (v == UseItem[0]) {
				if (UseItemData[0] != null) {
					if (ItemDialog == null) ItemDialog = new FrameDialog(mContext, 1);
					ItemDialog.setMessage(UseItemData[0].key);
					ItemDialog.showDialog();
					GameScreen.instance.playOkSound();
				}
			}

			if (v == UseItem[1]) {
				if (UseItemData[1] != null) {
					if (ItemDialog == null) ItemDialog = new FrameDialog(mContext, 1);
					ItemDialog.setMessage(UseItemData[1].key);
					ItemDialog.showDialog();
					GameScreen.instance.playOkSound();
				}
			}

			if (v == UseItem[2]) {
				if (UseItemData[2] != null) {
					if (ItemDialog == null) ItemDialog = new FrameDialog(mContext, 1);
					ItemDialog.setMessage(UseItemData[2].key);
					ItemDialog.showDialog();
					GameScreen.instance.playOkSound();
				}
			}

			if (v == UseItem[3]) {
				if (UseItemData[3] != null) {
					if (ItemDialog == null) ItemDialog = new FrameDialog(mContext, 1);
					ItemDialog.setMessage(UseItemData[3].key);
					ItemDialog.showDialog();
					GameScreen.instance.playOkSound();
				}
			}
		}
	};
	/**
	 * ショートカットアイコンのクリックイベント
	 */
	private ClickHandler shortCutItemClick = new ClickHandler() {
		// Shortcut buttons exist only in secondary mode. Like ItemClick, this handler acts only
		// with clicks enabled, the item bar shown and no panel open.
		public void ClickEvent(View v) {
			if (ItemIconClickEnable == false) return;

			if (MenuMode != 2) return; // アイテムメニュー表示中以外
			if (GameScreen.instance.viewMode != 0)
				return; // 他のパネルが開いている

			// #どのショートカットがクリックされたか
			int clickIndex = -1;
			// The loop has no break, but each ShortCutItem is a separate view, so at most one
			// index can match; a click from an unknown view leaves clickIndex at -1 and does
			// nothing.
			for (int i = 0; i < ShortCutItem.length; i++) {
				if (v == ShortCutItem[i]) {
					clickIndex = i;
				}
			}

			// #クリックされたショートカットアイテムの情報を取得する
			if (clickIndex != -1) {
				// The slot's record is reloaded from DataStore rather than read from memory, so
				// the choice below uses whatever UpdateShortCutIcon or ShortCutItemUsedFix last
				// saved for this session.
				GameScreen.instance.shortcutIndex = clickIndex;
				ShortCutItemData[clickIndex] = (ShortcutItemData)DataStore.loadObject(mContext, "shortcutitem_"+GameScreen.instance.getSessionCode()+"_"+clickIndex);
				// An empty slot, or one whose itemType is 0, opens the item panel (mode 1) with
				// itemWindowType = 2 instead of using an item.
				if (ShortCutItemData[clickIndex]==null||ShortCutItemData[clickIndex].itemType==0) {
					GameScreen.instance.itemWindowType = 2;
					GameScreen.instance.onGamePause();
					GameScreen.instance.setViewMode(1);///パネルモード　アイテム画面
					GameScreen.instance.sendItemRequest();
				}else{
					// reconnecting is cleared first. A quantity of zero or less sets it again and
					// sends an item request without changing viewMode, while a positive quantity
					// opens the bonus view as view mode 6 with itemWindowType 1.
					GameScreen.instance.reconnecting=false;
					if (ShortCutItemData[clickIndex].quantity <= 0) {
						if( GameScreen.instance.viewMode != 0 )
							return;
						GameScreen.instance.reconnecting=true;
						GameScreen.instance.onGamePause();
						GameScreen.instance.sendItemRequest();
					}else{
						GameScreen.instance.itemWindowType = 1;
						GameScreen.instance.onGamePause();
						GameScreen.instance.setViewMode(6);
						GameScreen.instance.openBonusView();
					}
					// Both occupied-slot branches lock the UI; an empty slot opens the item panel
					// and leaves lockedUi unchanged.
					GameScreen.instance.lockedUi = true;//メニュー操作無効化
				}
			}
		}
	};
	/**
	 * データパネルのアイテムアイコンクリックイベント
	 */
	private View.OnClickListener dataPanelItemClick = new View.OnClickListener() {

		// Attached to the icons shown on the data panel in secondary mode. It acts only with the
		// menu closed (mode 0), no panel open, clicks enabled and auto play not clicking.
		public void onClick(View v) {
			if (ItemIconClickEnable == false)
				return;
			if (MenuMode != 0)
				return; // メニューを閉じた状態以外
			if (GameScreen.instance.viewMode != 0)
				return; // 他のパネルが開いている
			if (GameScreen.instance.autoClicking)
				return; // オートモード
			if (v == UseItem[0]) {
				if (UseItemData[0] != null) {
					if (ItemDialog == null) ItemDialog = new FrameDialog(mContext, 1);
					ItemDialog.setMessage(UseItemData[0].key);
					ItemDialog.showDialog();
					GameScreen.instance.playOkSound();
				}
			}
			// Icon 1 shows slot 1's info, or slot 2's when slot 1 is empty, because in secondary
			// mode SetItem draws slot 2 into UseItem[AutoIconSequenceNo], which is 1. Clicks on
			// UseItem[2] or UseItem[3] match no branch here and do nothing.
			if (v == UseItem[1]) {
				if (UseItemData[1] != null) {
					if (ItemDialog == null) ItemDialog = new FrameDialog(mContext, 1);
					ItemDialog.setMessage(UseItemData[1].key);
					ItemDialog.showDialog();
					GameScreen.instance.playOkSound();
				} else if (UseItemData[2] != null) {
					if (ItemDialog == null) ItemDialog = new FrameDialog(mContext, 1);
					ItemDialog.setMessage(UseItemData[2].key);
					ItemDialog.showDialog();
					GameScreen.instance.playOkSound();
				}
			}
		}
	};
	/**
	 * マーキーアニメーション完了イベント
	 */
	private Animation.AnimationListener MarkeyAnimation = new Animation.AnimationListener() {
		// The two marquee animations are chained: when startanim ends, endanim starts, waits its
		// 2000 ms offset and slides off in 2500 ms. When endanim ends, the text is emptied and
		// isAnimation cleared, so StartMarkey can run again.
		public void onAnimationEnd(Animation animation) {

			if (animation == startanim) {
				markey.startAnimation(endanim);
			}

			if (animation == endanim) {
				markey.setText("");
				isAnimation = false;
			}
		}

		public void onAnimationRepeat(Animation animation) {
		}

		// Both marquee animations set isAnimation on start, so StartMarkey refuses to restart
		// while either is running.
		public void onAnimationStart(Animation animation) {
			isAnimation = true;
		}
	};
	/**
	 * 利用アイテムのアニメーション完了イベント
	 */
	private Animation.AnimationListener UseItemAnimation = new Animation.AnimationListener() {
		// UseIconRemove detaches the animated overlay from the root layout. It is posted to
		// GameScreen's handler so that this happens after the current animation callback has
		// returned, not while it is running.
		public void onAnimationEnd(Animation animation) {
			GameScreen.instance.handler.post(new Runnable() {
				@Override
				public void run() {
					UseIconRemove();
				}
			});
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationStart(Animation animation) {
		}
	};
	/**
	 * ボタンメニューアニメーション完了イベント
	 */
	private Animation.AnimationListener MenuBarAnimation = new Animation.AnimationListener() {
		// MenuIn and MenuOut are shared by mainmenu, itemmenu and markeyBack, so this listener
		// cannot tell which view moved and decides only by MenuMode. MenuOut ending with mode 0
		// hides itemmenu, and with mode 2 hides mainmenu. MenuIn ending with mode 0 is
		// markeyBack's return from mode 3, and on PACHI machines that restarts the marquee.
		public void onAnimationEnd(Animation animation) {

			if (animation == MenuOut) {
				if (MenuMode == 0){
					itemmenu.setVisibility(View.GONE);
				}
				if (MenuMode == 2){
					mainmenu.setVisibility(View.GONE);
				}
			} else if (animation == MenuIn) {
				if (MenuMode == 0) {
					if (GameScreen.instance.getMachineType() == MachineType.PACHI) {
						markey.setVisibility(View.VISIBLE);
						markey.setText(markeyText);
						markey.startAnimation(startanim);
					}
				}
			}

			// Each slide clears the flag when it ends. In case 1 two slides run at once and the
			// first to end clears it.
			isMenuAnimation = false;
		}

		public void onAnimationRepeat(Animation animation) {
		}

		// MenuIn's start makes the incoming layer visible for the new mode, so it is shown for the
		// whole slide rather than appearing only at its end.
		public void onAnimationStart(Animation animation) {
			isMenuAnimation = true;

			if (animation == MenuIn) {
				if (MenuMode == 0) {
					if (GameScreen.instance.getMachineType() == MachineType.PACHI) {
						markeyBack.setVisibility(View.VISIBLE);
					}
				}

				if (MenuMode == 1) {
					mainmenu.setVisibility(View.VISIBLE);
				}

				if (MenuMode == 2) {
					itemmenu.setVisibility(View.VISIBLE);
				}
			}
		}
	};
	/**
	 * 使用したアイテムの種別（リザーブインデックス）
	 */
	int itemkindBuf = -1;
	/**
	 * 使用したアイテムの格納用
	 */
	ProgramData itemBuf = null;

	/**
	 * init reads GameScreen.instance (game type, class loader, mode), so that singleton must be
	 * set up before this is constructed.
	 */
	public MenuBarView(Activity context) {
		mContext = context;

		init();
	}

	// #ボタンのTouchUp状態を初期化
	final void ClearTouchUp() {
		// Clears the touch-up flags after a mode-1 click; a stale flag would otherwise make
		// isPuchLockKind pick the earlier button on a later click. The menu button's flag is not
		// touched.
		auto.isTouchUp = false;
		item.isTouchUp = false;
		setting.isTouchUp = false;
		myPage.isTouchUp = false;
		result.isTouchUp = false;
		event.isTouchUp = false;
	}

	/**
	 * ボタンメニューを生成します。
	 *
	 * オート（自動プレイ）・アイテム表示・設定・マイページ・リザルトの各ボタンを作成し、
	 * MenuClickListener を登録してボタン用のレイアウトコンテナに配置します。
	 * オートボタンには無効時のクリックイベント MenuUnableClickListener も登録します。
	 */
	private void CreateButtonLayout() {
		// Runs after CreateMenuLayout because it adds the button row to mainmenu. The five 96x96
		// buttons sit at x 64, 178, 290, 403 and 517, y 16.
		buttonmenu = new RelativeLayout(mContext);

		//#メニューアイコン画像読み込み
		auto = new ButtonImageView(mContext, ImageResources.loadBitmap(GameScreen.instance.gameType.menuIcon), true);
		item = new ButtonImageView(mContext, ImageResources.loadBitmap(GameScreen.instance.gameType.menuIcon2), true);
		setting = new ButtonImageView(mContext, ImageResources.loadBitmap(GameScreen.instance.gameType.menuIcon3), true);
		myPage = new ButtonImageView(mContext, ImageResources.loadBitmap(GameScreen.instance.gameType.menuIcon4), true);
		result = new ButtonImageView(mContext, ImageResources.loadBitmap(GameScreen.instance.gameType.menuIcon5), true);

		auto.SetClickEventListener(MenuClickListener);
		item.SetClickEventListener(MenuClickListener);
		setting.SetClickEventListener(MenuClickListener);
		myPage.SetClickEventListener(MenuClickListener);
		result.SetClickEventListener(MenuClickListener);
		// Only the auto button gets a disabled-click handler; MenuEnable disables it unless
		// GameScreen's marginsFlag is set.
		auto.SetUnableClickEventListener(MenuUnableClickListener);

		buttonmenu.addView(auto, GameScreen.instance.createLayoutParams(96, 96, 64, 16, 0, 0, true));
		buttonmenu.addView(item, GameScreen.instance.createLayoutParams(96, 96, 178, 16, 0, 0, true));
		buttonmenu.addView(setting, GameScreen.instance.createLayoutParams(96, 96, 290, 16, 0, 0, true));
		buttonmenu.addView(myPage, GameScreen.instance.createLayoutParams(96, 96, 403, 16, 0, 0, true));
		buttonmenu.addView(result, GameScreen.instance.createLayoutParams(96, 96, 517, 16, 0, 0, true));

		mainmenu.addView(buttonmenu);
	}

	/**
	 * マーキー（横に流れる告知テキスト）を構築・配置します。
	 *
	 * 処理内容：
	 * - 背景画像を読み込み
	 * - テキスト表示用 CustomText を背景に重ねて配置
	 * - 右から流れ込む開始アニメーションと左へ流れ去る終了アニメーションを定義
	 * - markeyText を初期化
	 *
	 * アニメーションのコールバックは MarkeyAnimation が担当。
	 */
	private void CreateMarkey() {
		// The marquee is added to mMenuView after mainmenu and itemmenu, so it draws above them
		// until one of them is brought to front.
		markeyBack = new ImageView(mContext);
		markeyBack.setImageBitmap(ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/btn_men_mar_blk.png")));
		markey = new CustomText(mContext, 1, 0);
		markey.setTextColor(Color.WHITE);

		mMenuView.addView(markeyBack, GameScreen.instance.createLayoutParams(640, 34, 20, 125, 0, 0, true));
		mMenuView.addView(markey, GameScreen.instance.createLayoutParams(640, 34, 42, 124, 0, 0, true));

		// startanim slides the text from 1000 px to the right into place over 5000 ms, slowing
		// down as it arrives; endanim waits 2000 ms, then moves it to -1100 px in 2500 ms, so one
		// cycle lasts about 9.5 s. setFillAfter keeps the text at each end position.
		startanim = new TranslateAnimation(1000, 0, 0, 0);
		startanim.setDuration(5000);
		startanim.setFillAfter(true);
		startanim.setInterpolator(new DecelerateInterpolator());
		startanim.setAnimationListener(MarkeyAnimation);
		endanim = new TranslateAnimation(0, -1100, 0, 0);
		endanim.setDuration(2500);
		endanim.setStartOffset(2000);
		endanim.setFillAfter(true);
		endanim.setAnimationListener(MarkeyAnimation);
		markeyText = "";
	}

	/**
	 * メインメニューとアイテムメニューのレイアウトを構築します。
	 *
	 * - メインメニュー用 RelativeLayout (mainmenu)
	 * - アイテムメニュー用 RelativeLayout (itemmenu)
	 * - 使用中アイテムのアイコン
	 * - セカンダリモード時のショートカットアイコン群
	 * - メニューのスライドイン/アウトアニメーション
	 */
	private void CreateMenuLayout() {
		//#メニュー用レイアウト作成
		mainmenu = new RelativeLayout(mContext);
		// Both layers are 640x128 at the origin and stacked in mMenuView; they start INVISIBLE and
		// MenuBarAnimation or the click handler shows them.
		mainmenu.setBackgroundDrawable(new BitmapDrawable(ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/menu_bg_0.png"))));
		mainmenu.setLayoutParams(GameScreen.instance.createLayoutParams(640, 128, 0, 0, 0, 0, true));
		mainmenu.setVisibility(View.INVISIBLE);
		this.itemmenu = new RelativeLayout(mContext);

		if (GameScreen.instance.isSecondaryMode()) {
			// The item bar background differs by mode: menu_bg_2 in secondary mode, menu_bg_1
			// otherwise.
			itemmenu.setBackgroundDrawable(new BitmapDrawable(ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/menu_bg_2.png"))));
		} else {
			itemmenu.setBackgroundDrawable(new BitmapDrawable(ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/menu_bg_1.png"))));
		}

		itemmenu.setLayoutParams(GameScreen.instance.createLayoutParams(640, 128, 0, 0, 0, 0, true));
		itemmenu.setVisibility(View.INVISIBLE);

		//アイテムボタン設定
		if (GameScreen.instance.isSecondaryMode()) {
			// データパネル側に追加されるので、ここでは itemmenu に追加しない
			for (int i = 0; i < UseItem.length; i++) {
				UseItem[i] = new ImageView(mContext);
				UseItem[i].setBackgroundDrawable(null);
				// The icons form a column at x 565 with y 3, 65, 127 and 189; AddUseItemView later
				// adds them to the data panel container.
				UseItem[i].setLayoutParams(GameScreen.instance.createLayoutParams(57, 57, 565, 3 + i * 62, 0, 0, true));
				UseItem[i].setOnClickListener(dataPanelItemClick);
				isItemAdd[i] = false;
			}
		} else {
			for (int i = 0; i < UseItem.length; i++) {
				UseItem[i] = new ImageView(mContext);
				UseItem[i].setBackgroundDrawable(null);
				// The icons sit in a row in the item bar at x 64, 177, 290 and 403, y 16, with the
				// ItemClick handler.
				UseItem[i].setLayoutParams(GameScreen.instance.createLayoutParams(96, 96, 64 + i * 113, 16, 0, 0, true));
				UseItem[i].setOnClickListener(ItemClick);
				itemmenu.addView(UseItem[i]);
				isItemAdd[i] = false;
			}
		}

		if (GameScreen.instance.isSecondaryMode()) {
			// The strip is 569 px wide, but fifteen 96 px buttons 105 px apart reach x 1566 (1470
			// + 96), so it scrolls horizontally with its scroll bar hidden.
			hScrollView = new HorizontalScrollView(mContext);
			hScrollView.setLayoutParams(GameScreen.instance.createLayoutParams(569, 140, 66, 0, 0, 0, true));
			hScrollView.setHorizontalScrollBarEnabled(false);
			RelativeLayout ShortCutLayout = new RelativeLayout(mContext);
			RelativeLayout ShortCutBackLayout = new RelativeLayout(mContext);

			for (int i = 0; i < ShortCutItem.length; i++) {
				// Each button starts with the empty-slot image and carries its index in no;
				// UpdateShortCutIcon later replaces the image for occupied slots.
				ShortCutItem[i] = new ShortCutButton(mContext, ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/btn_shortcut_empty.png")), true);

				ShortCutItem[i].no = i;
				ShortCutItem[i].isEnableDialog = true;
				ShortCutItem[i].setLayoutParams(GameScreen.instance.createLayoutParams(96, 96, 0 + 105 * i ,10, 0, 0, true));
				ShortCutItem[i].SetClickEventListener(shortCutItemClick);
				ShortCutItemBadge[i] = new ImageView(mContext);
				ShortCutItemBadge[i].setBackgroundResource(R.drawable.shortcut_badge);
				// Badges and count text sit at the lower right of each button (x 68 + 105·i); they
				// live in ShortCutBackLayout, which is added after the buttons, so they draw on
				// top of them.
				ShortCutBackLayout.addView(ShortCutItemBadge[i], GameScreen.instance.createLayoutParams(36, 36, 68 + i * 105, 80, 0, 0, true));

				ShortCutItemNumText[i] = new CustomText(mContext, 1, 0);
				ShortCutItemNumText[i].setLayoutParams(GameScreen.instance.createLayoutParams(40, 96, 68 + i * 105, 82, 10, 0, true));
				ShortCutItemNumText[i].setText("");
				ShortCutLayout.addView(ShortCutItem[i]);
				ShortCutBackLayout.addView(ShortCutItemNumText[i]);
				ShortCutItemNumText[i].setTextSize(12);
			}

			ShortCutLayout.addView(ShortCutBackLayout);
			hScrollView.addView(ShortCutLayout);
			itemmenu.addView(hScrollView);
		}

		// The slide_in and slide_out anim resources are looked up by name at run time; if one is
		// missing getIdentifier returns 0 and loadAnimation throws Resources.NotFoundException.
		// One Animation object of each kind is reused for every sliding view.
		int id = mContext.getResources().getIdentifier("slide_in", "anim", mContext.getPackageName());
		MenuIn = AnimationUtils.loadAnimation(mContext, id);
		MenuIn.setAnimationListener(MenuBarAnimation);
		id = mContext.getResources().getIdentifier("slide_out", "anim", mContext.getPackageName());
		MenuOut = AnimationUtils.loadAnimation(mContext, id);
		MenuOut.setAnimationListener(MenuBarAnimation);
		mMenuView.addView(mainmenu);
		mMenuView.addView(itemmenu);
	}

	/**
	 * イベントメニュー（イベントボタンとイベント数表示）のレイアウトを構築します。
	 *
	 セカンダリモード中は表示しないようにし、そうでない場合のみ itemmenu に追加します。
	 */
	private void CreateNumLayout() {
		// The event button and its four digit images are always created, because ClearTouchUp,
		// MenuEnable and initLayout use them in both modes, but they are added to the item bar
		// only outside secondary mode. This must run after CreateMenuLayout has built itemmenu.
		eventmenu = new RelativeLayout(mContext);
		event = new ButtonImageView(mContext, ImageResources.loadBitmap(GameScreen.instance.gameType.menuEventWake), true);
		event.SetClickEventListener(MenuClickListener);
		// Transparent filter and enable colors leave the event image untinted whether the button
		// is enabled or disabled.
		event.SetFilterColor(Color.TRANSPARENT);
		event.SetEnableColor(Color.TRANSPARENT);

		front1 = new ImageView(mContext);
		front2 = new ImageView(mContext);
		back1 = new ImageView(mContext);
		back2 = new ImageView(mContext);

		eventmenu.addView(event, GameScreen.instance.createLayoutParams(120, 96, 514, 16, 0, 0, true));
		eventmenu.addView(front1, GameScreen.instance.createLayoutParams(26, 40, 528, 67, 0, 0, true));
		eventmenu.addView(front2, GameScreen.instance.createLayoutParams(26, 40, 552, 67, 0, 0, true));
		eventmenu.addView(back1, GameScreen.instance.createLayoutParams(20, 30, 595, 76, 0, 0, true));
		eventmenu.addView(back2, GameScreen.instance.createLayoutParams(20, 30, 613, 76, 0, 0, true));
		if(GameScreen.instance.isSecondaryMode()==false)
			itemmenu.addView(eventmenu);
	}


	// ################################################################

	/**
	 * itemタイプに応じてデータ参照するIDを決定する
	 * @param data
	 * @return
	 */
	private int GetDynamicItemId(ProgramData data) {
		int mDynamicItemId =0;
		// Only these two item types carry a dynamic id. It is the first field of paramText when
		// that has three or more comma-separated fields, for example "12,3,4" → 12. One or two
		// fields give 0, and a non-numeric first field makes parseInt throw NumberFormatException.
		if (data.slotCounts[0] == 1357001
				|| data.slotCounts[0] == 1357002) {
			String[] param = data.paramText.split(",");
			// split drops trailing empty strings, so text made only of commas gives length 0 here,
			// while an empty string gives one empty field and so a dynamic id of 0.
			if (param.length == 0) {
				mDynamicItemId = 0;
			} else {
				if (param.length == 3) {
					mDynamicItemId = Integer.parseInt(param[0]);
				} else if (param.length > 3) {
					mDynamicItemId = Integer.parseInt(param[0]);
				}
			}
		}
		GameScreen.logDebug("mDynamicItemId："+ mDynamicItemId);
		return mDynamicItemId;
	}
	/**
	 * ショートカット用アイテム情報が正常か確認し正常でない場合は再取得
	 * @param datas
	 * @param index
	 */
	private void UpdateShortCutIcon(ProgramData[] datas, int index) { // index ショートカットインデックス

		// The slot record is reloaded before the null check on datas, so with a null server list
		// this only refreshes ShortCutItemData[index] and leaves the icon as it is.
		ShortCutItemData[index] = (ShortcutItemData)DataStore.loadObject(mContext, "shortcutitem_"+GameScreen.instance.getSessionCode()+"_"+index);
		ShortcutItemData mShortCutItemData = ShortCutItemData[index];

		if (datas == null) {
			return;
		}
		/// ショートカットアイコン設定
		if (mShortCutItemData == null) {
			ShortCutItem[index].SetImageResource(R.drawable.btn_shortcut_empty);
			ShortCutItemNumText[index].setText("");
			ShortCutItemBadge[index].setVisibility(View.INVISIBLE);
		} else {
			// A negative serverIndex takes the last branch: the stored record is deleted and the
			// slot is shown empty.
			if (mShortCutItemData.serverIndex >= 0) {
				GameScreen.logDebug("チェック ShortCutItemData item_type:"+ mShortCutItemData.itemType + " インデックス："+index);
				int serverIndex = mShortCutItemData.serverIndex;
				ProgramData mItem = null;
				//インデックス値が範囲に有る場合に代入
				if (serverIndex < datas.length) {
					mItem = datas[serverIndex];
				}
				// 別インデックスのサーバアイテムとして保存し直した場合 true
				boolean mitemcheck = false;
				// 一致するサーバアイテムが無く個数を0にした場合 true
				boolean countReset = false;
				int mDynamicItemId = 0;
				// Searches the server list for the item with the same type, dynamic id and item
				// id. On a match the record is saved again pointing at the found position, and the
				// cached icon is deleted so it is fetched again from the matched item's imageUrl.
				if (mItem == null) {
					for (int j = 0; j < datas.length; j++) {
						if (mShortCutItemData.itemType == datas[j].slotCounts[0]) {// item_typeが同じ
							mDynamicItemId = GetDynamicItemId(datas[j]);
							if (mShortCutItemData.dynamicItemId == mDynamicItemId) {
								if (mShortCutItemData.itemId == datas[j].typeId) {
									mItem = datas[j];
									// ショートカットアイテム保存処理
									ShortcutItemData Amp = new ShortcutItemData();
									Amp.itemType = mShortCutItemData.itemType;
									Amp.itemId = mShortCutItemData.itemId;
									Amp.quantity = mShortCutItemData.quantity;
									Amp.reserveIndex = mShortCutItemData.reserveIndex;
									Amp.limitKey = mShortCutItemData.limitKey;
									Amp.name = mShortCutItemData.name;
									Amp.limitTime = mShortCutItemData.limitTime;
									Amp.dynamicItemId = mShortCutItemData.dynamicItemId;
									Amp.limitIndex = mShortCutItemData.limitIndex;
									Amp.serverIndex = j;
									Amp.iconUrl = mShortCutItemData.iconUrl;
									DataStore.saveObject(mContext, Amp, "shortcutitem_"+GameScreen.instance.getSessionCode()+"_" + index);
									GameScreen.logDebug("ローカルのアイテムデータと一致しないため、アイテム情報再取得 item_type："+ Amp.itemType + " item_index："+ Amp.serverIndex);
									DataStore.deleteData(mContext, "itemicon_"+GameScreen.instance.getSessionCode()+"_" + index);
									mitemcheck = true;
									break;
								}
							}
						}
					}
				} else {
					// サーバのインデックス番号とローカルのインデックス番号が違う場合、サーバのインデックス番号に修正する
					boolean mismatch = false;
					// The item at the stored index is accepted only if type, dynamic id and item
					// id all match; a mismatch in any of them means the server list order has
					// changed.
					if (mShortCutItemData.itemType != mItem.slotCounts[0]) {
						mismatch = true;
					} else {
						mDynamicItemId = GetDynamicItemId(mItem);
						if (mShortCutItemData.dynamicItemId != mDynamicItemId) {
							mismatch = true;
						} else if (mShortCutItemData.itemId != mItem.typeId) {
							mismatch = true;
						}
					}
					if (mismatch == true) {
						// Same search as for a missing item: the first entry that matches all
						// three ids wins and its position becomes the new serverIndex.
						for (int k = 0; k < datas.length; k++) {
							if (mShortCutItemData.itemType == datas[k].slotCounts[0]) {
								mDynamicItemId = GetDynamicItemId(datas[k]);
								if (mShortCutItemData.dynamicItemId == mDynamicItemId) {
									if (mShortCutItemData.itemId == datas[k].typeId) {// ソート順と異なるサーバのインデックス番号に変更
										mItem = datas[k];
										// ショートカットアイテム保存処理
										ShortcutItemData Amp = new ShortcutItemData();
										Amp.itemType = mShortCutItemData.itemType;
										Amp.itemId = mShortCutItemData.itemId;
										Amp.quantity = mShortCutItemData.quantity;
										Amp.reserveIndex = mShortCutItemData.reserveIndex;
										Amp.limitKey = mShortCutItemData.limitKey;
										Amp.name = mShortCutItemData.name;
										Amp.limitTime = mShortCutItemData.limitTime;
										Amp.dynamicItemId = mShortCutItemData.dynamicItemId;
										Amp.limitIndex = mShortCutItemData.limitIndex;
										Amp.serverIndex = k;
										Amp.iconUrl = mShortCutItemData.iconUrl;

										DataStore.saveObject(mContext, Amp, "shortcutitem_"+GameScreen.instance.getSessionCode()+"_" + index);
										GameScreen.logDebug("ローカルのアイテムデータと一致しないため、アイテム情報再取得 item_type："+ Amp.itemType + " item_index："+ Amp.serverIndex);
										DataStore.deleteData(mContext, "itemicon_"+GameScreen.instance.getSessionCode()+"_" + index);
										mitemcheck=true;
										break;
									}
								}
							}
						}

						// No server entry matches, so the stored quantity is forced to 0 and
						// saved. countReset then stops the quantity sync below from copying the
						// count of the unrelated item still held in mItem; for example, a stored 4
						// whose slot now holds another item with 9 stays at 0.
						if (mitemcheck == false) {
							GameScreen.logDebug("ローカルのアイテムデータと一致しないため、個数を0に設定："+ index + " サーバitem_type："+ mItem.slotCounts[0] + " ローカルitem_type："+ mShortCutItemData.itemType);
							mShortCutItemData.quantity = 0;
							// ショートカットアイテム保存処理
							ShortcutItemData Amp = new ShortcutItemData();
							Amp.itemType = mShortCutItemData.itemType;
							Amp.itemId = mShortCutItemData.itemId;
							Amp.quantity = mShortCutItemData.quantity;
							Amp.reserveIndex = mShortCutItemData.reserveIndex;
							Amp.limitKey = mShortCutItemData.limitKey;
							Amp.name = mShortCutItemData.name;
							Amp.limitTime = mShortCutItemData.limitTime;
							Amp.dynamicItemId = mShortCutItemData.dynamicItemId;
							Amp.limitIndex = mShortCutItemData.limitIndex;
							Amp.serverIndex = mShortCutItemData.serverIndex;
							Amp.iconUrl = mShortCutItemData.iconUrl;
							DataStore.saveObject(mContext, Amp, "shortcutitem_"+GameScreen.instance.getSessionCode()+"_" + index);
							countReset = true;
						}
					}
				}

				// Reloaded so that the rest of the method works on whatever was just saved, not on
				// the stale local copy.
				ShortCutItemData[index] = (ShortcutItemData)DataStore.loadObject(mContext, "shortcutitem_"+GameScreen.instance.getSessionCode()+"_" + index);
				mShortCutItemData = ShortCutItemData[index];

				// If no server item was found at all, the slot is shown empty but its stored
				// record is kept for a later update.
				if (mItem != null && mShortCutItemData != null) {
					Bitmap icon = null;
					// After a re-index (mitemcheck) the cached icon was just deleted, so the cache
					// is skipped and the icon is fetched from the server.
					if (!mitemcheck) {
						byte[] load = (byte[]) DataStore.loadObject(mContext, "itemicon_"+GameScreen.instance.getSessionCode()+"_" + index);
						GameScreen.logDebug("UpdateShortCutIcon1 index:" + serverIndex + " load:" + load);
						if (load != null) {
							try {
								icon = GameScreen.decodeBitmap(load);
								GameScreen.logDebug("UpdateShortCutIcon1 index:" + serverIndex +" bmp:"+ icon);
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					}
					// #保存済みアイコンが無ければ取得して保存する
					if (icon == null) {
						// A freshly loaded icon is cached as PNG bytes under the slot's itemicon
						// key; a failed save is only logged, so the next update loads the icon
						// from the server again.
						icon = GameScreen.instance.loadBitmapFromUrl(mItem.imageUrl);
						try {
							DataStore.saveObject(mContext, GameScreen.bitmapToPng(icon), "itemicon_"+GameScreen.instance.getSessionCode()+"_" + index);
						} catch (Exception e) {
							GameScreen.logDebug("アイコンセーブ失敗");
							e.printStackTrace();
						}
					}
					ShortCutItem[index].SetBackgroundImage(icon);

					// The local count follows the server's unless it was just reset: local 3 with
					// server 5 saves 5 and shows "  5".
					if (mShortCutItemData.quantity != mItem.quantity && countReset != true) {
						GameScreen.logDebug("ローカル個数:" + mShortCutItemData.quantity+ " サーバ個数:" + mItem.quantity);
						mShortCutItemData.quantity = mItem.quantity;

						// ショートカットアイテム保存処理
						ShortcutItemData Amp = new ShortcutItemData();
						Amp.itemType = mShortCutItemData.itemType;
						Amp.itemId = mShortCutItemData.itemId;
						Amp.quantity = mShortCutItemData.quantity;
						Amp.reserveIndex = mShortCutItemData.reserveIndex;
						Amp.limitKey = mShortCutItemData.limitKey;
						Amp.name = mShortCutItemData.name;
						Amp.limitTime = mShortCutItemData.limitTime;
						Amp.dynamicItemId = mShortCutItemData.dynamicItemId;
						Amp.limitIndex = mShortCutItemData.limitIndex;
						Amp.serverIndex = mShortCutItemData.serverIndex;
						Amp.iconUrl = mShortCutItemData.iconUrl;

						DataStore.saveObject(mContext, Amp, "shortcutitem_"+GameScreen.instance.getSessionCode()+"_" + index);
					}
					String itemNum = int2StringItemNum(mShortCutItemData.quantity);
					ShortCutItemNumText[index].setText(itemNum);
					ShortCutItemBadge[index].setVisibility(View.VISIBLE);
				} else {
					ShortCutItem[index].SetImageResource(R.drawable.btn_shortcut_empty);
					ShortCutItemNumText[index].setText("");
					ShortCutItemBadge[index].setVisibility(View.INVISIBLE);
				}
			} else {
				DataStore.deleteData(mContext, "shortcutitem_"+GameScreen.instance.getSessionCode()+"_" + index);
				ShortCutItem[index].SetImageResource(R.drawable.btn_shortcut_empty);
				ShortCutItemNumText[index].setText("");
				ShortCutItemBadge[index].setVisibility(View.INVISIBLE);
			}
		}
	}

	private void init() {
		// Order matters: CreateMenuLayout builds mainmenu and itemmenu, which the button row and
		// event menu are added to, and the menu button is added last so it is mMenuView's topmost
		// child.
		mMenuView = new RelativeLayout(mContext);
		CreateMenuLayout();
		CreateButtonLayout();
		CreateNumLayout();
		CreateMarkey();

		if (GameScreen.instance.isSecondaryMode()) {
			//メニューオープンボタン
			menuButton = new ButtonImageView(mContext, ImageResources.loadBitmap(GameScreen.instance.gameType.menuNormalV2), true);
			menuButton.SetClickEventListener(MenuClickListener);
			mMenuView.addView(menuButton, GameScreen.instance.createLayoutParams(72, 158, 0, 0, 0, 0, true));
		} else {
			//メニューオープンボタン
			menuButton = new ButtonImageView(mContext, ImageResources.loadBitmap(GameScreen.instance.gameType.menuNormal), true);
			menuButton.SetClickEventListener(MenuClickListener);
			mMenuView.addView(menuButton, GameScreen.instance.createLayoutParams(48, 158, 0, 0, 0, 0, true));
		}

	}

	/**
	 * アイテム数量表現
	 * @param num
	 * @return
	 */
	private String int2StringItemNum(int num) {
		// Pads to a three-character count: 7 gives "  7", 42 gives " 42", 150 gives " 99". A
		// negative value takes the first branch, so -1 gives "  -1".
		if (num < 10) {
			return "  " + num;
		} else {
			if (num > 99) {
				return " 99";
			} else {
				return " " + num;
			}
		}
	}

	/**
	 * TouchUp状態のボタンを返す（無ければ null）
	 * @return
	 */
	final View isPuchLockKind() {
		// Checks in a fixed order, so when several buttons report touch-up the earliest of auto,
		// item, setting, myPage, result and event is returned.
		View retval=null;
		if (auto.isTouchUp==true) retval=auto;
		else if (item.isTouchUp==true) retval=item;
		else if (setting.isTouchUp==true) retval=setting;
		else if (myPage.isTouchUp==true) retval=myPage;
		else if (result.isTouchUp==true) retval=result;
		else if (event.isTouchUp==true) retval=event;
		return retval;
	}

	/**
	 * データパネル表示時、データパネルにアイテムアイコンを表示する
	 */
	public void AddUseItemView() {

		// Keeps existing icon views and only rebuilds missing ones; it attaches them to the data
		// panel container when one is set. Android's addView throws IllegalStateException for a
		// view that already has a parent, so the icons must not be attached elsewhere, as they are
		// outside secondary mode.
		for (int i = 0; i < UseItem.length; i++) {
			if (UseItem[i] == null)
				UseItem[i] = new ImageView(mContext);

			UseItem[i].setBackgroundDrawable(null);
			UseItem[i].setOnClickListener(dataPanelItemClick);

			if (mDataPanel != null) {
				mDataPanel.getContainer().addView(UseItem[i]);//アイテムホルダー
			}
		}
	}

	/**
	 * 全てのショートカットのアイテムアイコン更新
	 */
	public void AllUpdateShortCutIcon() {
		// Runs the server-checked update for all fifteen slots against the current stage list;
		// with a null list each slot record is only reloaded.
		ProgramData[] items = GameScreen.instance.network.getStageList();
		for (int i = 0; i < ShortCutItemData.length; ++i) {
			UpdateShortCutIcon(items, i);
		}
		GameScreen.logDebug("- AllUpdateShortCutIcon -");
	}

	/**
	 * イベント数表示を更新
	 */
	public void ChangeNumLayout() {
		// In game mode 1 each pair of images shows a number as two digits, with num capped at
		// maxDisp: level 12 and page 7 give front "0","7" and back "1","2". Only the last two
		// digits are shown, so 123 appears as "2","3". Any other mode shows hyphens.
		if (GameScreen.instance.network.getGameMode() == 1){
			int maxDisp=GameScreen.instance.network.getLevel();
			int num=GameScreen.instance.network.getPageIndex();
			if (num > maxDisp) {
				num=maxDisp;
			}
			front1.setBackgroundDrawable(new BitmapDrawable(ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource(frontResName[num/10%10]))));
			front2.setBackgroundDrawable(new BitmapDrawable(ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource(frontResName[num%10]))));
			back1.setBackgroundDrawable(new BitmapDrawable(ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource(backResName[maxDisp/10%10]))));
			back2.setBackgroundDrawable(new BitmapDrawable(ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource(backResName[maxDisp%10]))));
		} else {
			front1.setBackgroundDrawable(new BitmapDrawable(ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/menu_eve_num_b_hyphen.png"))));
			front2.setBackgroundDrawable(new BitmapDrawable(ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/menu_eve_num_b_hyphen.png"))));
			back1.setBackgroundDrawable(new BitmapDrawable(ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/menu_eve_num_s_hyphen.png"))));
			back2.setBackgroundDrawable(new BitmapDrawable(ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/menu_eve_num_s_hyphen.png"))));
		}
	}

	/**
	 * オートモードの開始/終了により項目の表示を変更
	 * @param isOn
	 */
	public void CheckAutoPlay(int isOn) {

		// A locked auto button keeps its current image. Turning auto on swaps in the menuIconOn
		// image, sets isNotChangeFilter and removes any color filter; turning it off restores
		// menuIcon and clears isNotChangeFilter.
		if ( auto.isLock==true)
			return;
		if (isOn > 0) {
			auto.setImageBitmap(ImageResources.loadBitmap(GameScreen.instance.gameType.menuIconOn));
			auto.isNotChangeFilter = true;
			auto.setColorFilter(null);
		} else {
			auto.setImageBitmap(ImageResources.loadBitmap(GameScreen.instance.gameType.menuIcon));
			auto.isNotChangeFilter = false;
		}
	}

	/**
	 * ロック状態を返す
	 * @return
	 */
	public boolean CheckButtonTouch() {
		// True when any of the five main buttons or the menu button is locked; the event button
		// and shortcut buttons are not checked.
		return ( auto.isLock==true||item.isLock==true||setting.isLock==true||myPage.isLock==true||result.isLock==true||menuButton.isLock==true);
	}

	/**
	 * アイテムスロットの使用状態を確認し、必要に応じてアイコンを更新
	 * @param items
	 * @param requestflg
	 */
	public void CheckUsedItem(ProgramData[] items, boolean requestflg) {
		// Walks items by index and reads usedItems and isItemAdd at the same index, so items must
		// be no longer than either; isItemAdd holds four slots. A null usedItems array changes
		// nothing.
		int[] usedItems = GameScreen.instance.getUsedItems();

		if (usedItems == null) {
			return;
		}

		for (int i = 0; i < items.length; i++) {
			// #使用中でない場合
			if (usedItems[i] <= 0) {
				// #アイコンがセットされている場合
				if (isItemAdd[i] == true) {

					GameScreen.logDebug("CheckUsedItem isItemAdd クリア: [" + i + "] ");
					ClearItem(i);
					DataStore.deleteData(mContext, "useitem"+i);
				}
				else{
					// Slot 3 gets one extra clear while GameScreen reports the menu open:
					// isItemAdd is set true first so ClearItem passes its guard, and the menu-open
					// flag is reset so this happens only once.
					if( GameScreen.instance.isMenuOpen() == true ){
						if(i==3){
							GameScreen.logDebug("CheckUsedItem isItemAdd アニメーション終了後 クリア: [" + i + "] ");
							isItemAdd[i] = true;
							GameScreen.instance.setMenuOpen(false);
							ClearItem(i);
							DataStore.deleteData(mContext, "useitem"+i);
						}
					}
				}
			} else {

				// With no server item, SetItem redraws from the ItemInfo already saved in
				// DataStore for this slot.
				if (items[i] == null) {
					if (usedItems[i] == 0) {

						continue;
					}

					// #ゲーム画面にアイテムアイコンを追加する
					SetItem(items[i], i,requestflg);
				} else {
					// An item is drawn only when the type in use equals the server item's type.
					// Resetting isItemAdd makes SetItem run in full each time, refreshing the
					// saved data and the icon.
					if (usedItems[i] == items[i].slotCounts[0]) {
						// #前回はクリアされていたが、使用中となった際、次回のクリアイベントでクリアするようにフラグを戻しておく
						if (isItemAdd[i] == true) {
							isItemAdd[i] = false;
						}
						// #ゲーム画面にアイテムアイコンを追加する
						SetItem(items[i], i,requestflg);
					}

				}

			}
		}

	}

	/**
	 * アイテムアイコンの削除
	 * @param id
	 */
	public void ClearItem(int id) {
		// Does nothing for a slot whose icon is not marked as drawn, so repeated clears are
		// harmless.
		if (isItemAdd[id] == false)	return;
		UseItemData[id] = null;
		// In secondary mode slot 2 draws into UseItem[AutoIconSequenceNo]; AutoIconItemType names
		// the slot (1 or 2) drawn there, and is reset when that slot is cleared.
		UseItem[(id == 2 && AutoIconItemType == 2) ? AutoIconSequenceNo : id].setBackgroundDrawable(null);
		// If slot 2 was drawn into UseItem[1] (AutoIconItemType 2), ClearItem(2) empties
		// UseItem[1] and resets the type to 0; ClearItem(1) with type 1 resets it as well.
		if (id == AutoIconItemType) {
			AutoIconItemType = 0;
		}
		isItemAdd[id] = false;
	}

	/**
	 * ショートカットアイコンの削除
	 * @param id
	 */
	public void ClearShortCutItem(int id) {
		// Clears only the in-memory record and the views; the slot's DataStore record and cached
		// icon are kept.
		ShortCutItemData[id] = null;
		ShortCutItem[id].Delete();
		ShortCutItemNumText[id].setText("");
		ShortCutItemBadge[id].setVisibility(View.INVISIBLE);
	}

	/**
	 * 全UIの状態をクリア（終了時に呼び出される）
	 */
	
	public void Dispose() {
		// Clears all four item icons (and all fifteen shortcuts in secondary mode), empties the
		// root and nulls it, so a second call skips this block and getLayout then returns null.
		if (mMenuView != null) {
			for (int i = 0; i < 4; i++) {
				ClearItem(i);
			}
			if (GameScreen.instance.isSecondaryMode()) {
				for (int i = 0; i < 15; i++) {
					ClearShortCutItem(i);
				}
			}
			mMenuView.removeAllViews();
			mMenuView = null;
		}

		// ResultDialog is torn down only when set; this class never assigns it.
		if (ResultDialog != null) {
			ResultDialog.removeViews();
			ResultDialog = null;
		}
	}

	/**
	 * イベントボタンのクリックイベントを外す
	 */
	public void EnableEventButton() {
		// Detaches the event button's click listener, so later event clicks no longer reach
		// MenuClickListener.
		event.SetClickEventListener(null);
	}

	/**
	 * メニューボタンを無効化し、開いているメニューを閉じる
	 */
	public void EnableMenuButton() {
		// Disables the menu button and slides out whichever layer is open, setting MenuMode to 0
		// at once. When that slide ends, MenuBarAnimation therefore sets only itemmenu GONE. Mode
		// 3 is left unchanged.
		menuButton.ButtonEnable(false);///ボタン無効化
		if (MenuMode == 1) {
			mainmenu.startAnimation(MenuOut);
			MenuMode = 0;
		} else if (MenuMode == 2) {
			itemmenu.startAnimation(MenuOut);
			MenuMode = 0;
		}
	}

	/**
	 * ショートカットにアイテムが登録されているか調べる
	 */
	public boolean IsItemRegistered(int itemtype, int itemsubtupe, int index) {

		// Matches type, dynamic id and item id against the in-memory records, which are only as
		// fresh as the last UpdateShortCutIcon or click reload; the result equals
		// getUseItemIndex(...) != -1.
		for (int i = 0; i < ShortCutItemData.length; i++) {
			if (ShortCutItemData[i] == null)
				continue;
			if (ShortCutItemData[i].itemType == itemtype
					&& ShortCutItemData[i].dynamicItemId == itemsubtupe
					&& ShortCutItemData[i].itemId == index)
				return true;
		}
		return false;
	}

	/**
	 * アイテムアイコンのクリック処理の有効化/無効化
	 * @param isEnable
	 */
	public void ItemIconClickEnable(boolean isEnable) {
		// ItemClick, shortCutItemClick and dataPanelItemClick all return at once while this is
		// false.
		ItemIconClickEnable = isEnable;
	}

	/**
	 * メニューアニメーションフラグを戻す
	 */
	public void MenuAnimationConfigBack() {
		// Clears the slide flag directly; while it stays true MenuClickListener ignores every
		// menu-button press.
		isMenuAnimation = false;
	}

	/**
	 * メニューバー各ボタンの有効/無効を一括制御
	 * @param isEnable
	 */
	public void MenuEnable(boolean isEnable) {
		// The auto button is enabled only when isEnable is true and GameScreen's marginsFlag is
		// set; otherwise its disabled-click popup handles taps.
		if(GameScreen.instance.marginsFlag == true && isEnable ){
			auto.ButtonEnable(true);///ボタン有効化
		} else {
			auto.ButtonEnable(false);///ボタン無効化
		}
		item.ButtonEnable(isEnable);
		setting.ButtonEnable(isEnable);
		myPage.ButtonEnable(isEnable);
		result.ButtonEnable(isEnable);
		// The event button follows isEnable only while the item bar is shown; in every other mode
		// it stays off.
		if (MenuMode != 2) {
			event.ButtonEnable(false);
		} else {
			event.ButtonEnable(isEnable);
		}

		if (GameScreen.instance.isSecondaryMode()) {
			for (int i = 0; i < ShortCutItem.length; i++) {
				// Empty shortcut slots simply follow isEnable.
				if (ShortCutItemData[i] == null) {
					ShortCutItem[i].ButtonEnable(isEnable);///ボタン有効化
					continue;
				}
				int limitID=ShortCutItemData[i].itemType;
				int keyID=ShortCutItemData[i].limitKey;
				int index =ShortCutItemData[i].limitIndex;
				long time =ShortCutItemData[i].limitTime;
				// A slot whose item checkItemUsable rejects is disabled regardless of isEnable,
				// unless its limitTime is -1, which the code treats as no limit; such a slot then
				// follows isEnable.
				if (GameScreen.instance.checkItemUsable(limitID,keyID,index,time)==false) {
					if(time != -1 ){////-1:制限なし
						ShortCutItem[i].ButtonEnable(false);///ボタン無効化
						continue;
					}
				}

				ShortCutItem[i].ButtonEnable(isEnable);///ボタン有効化
			}
		}
	}

	public void Remove() {

		// Stops the marquee and empties both the stored and shown text; isAnimation is reset here
		// directly so StartMarkey can start again.
		markeyText = "";
		markey.clearAnimation();
		markey.setText(markeyText);
		isAnimation = false;

	}

	/**
	 * アイテム情報ダイアログを消す
	 */
	public void RemoveDialog() {

		// Hides the shared info dialog if it was ever created; the instance is kept for reuse.
		if (ItemDialog != null) {
			ItemDialog.dismiss();
		}
	}

	/**
	 * アイテムデータを保持
	 * @param SaveItemData
	 * @param keyNum
	 */
	public void SaveItem(ProgramData SaveItemData, int keyNum) {

		// Stores description and image URL as an ItemInfo under useitem plus the slot number,
		// where SetItem reads it back, and clears that request slot; setItemData may fill it
		// again. A null item does nothing.
		if (SaveItemData == null) {
		} else {
			/// 保存処理
			ItemInfo tem = new ItemInfo();
			tem.key = SaveItemData.description;
			tem.value = SaveItemData.imageUrl;

			DataStore.saveObject(mContext, tem, "useitem" + keyNum);
			GameScreen.instance.requestSlots[keyNum] = null;
		}
	}

	/**
	 * データパネルを関連付ける
	 * @param dataPanel
	 */
	public void SetDataPanel(SegmentDisplay dataPanel) {
		// Needed for the mode 2 to 3 transition and the PACHI hide and show animations, which are
		// skipped or not reached while this is null.
		mDataPanel = dataPanel;
	}

	/**
	 * アイテムをセット
	 */
	public void SetItem(ProgramData item, int index,boolean requestflg) {

		// A slot already marked as drawn is left alone, so callers that want a redraw, like
		// CheckUsedItem, reset isItemAdd first.
		if (isItemAdd[index] == true) {
			return;
		}

		if (item == null) {

		} else {
			/// 保存処理
			ItemInfo tem = new ItemInfo();
			tem.key = item.description;
			tem.value = item.imageUrl;
			DataStore.saveObject(mContext, tem, "useitem" + index);
			GameScreen.instance.requestSlots[index] = null;
		}

		// データ取得
		if( index==3 && requestflg == true ){
			return;
		}
		// Always loads from DataStore, so a null item still shows whatever was saved for the slot
		// earlier.
		UseItemData[index] = (ItemInfo)DataStore.loadObject(mContext, "useitem"+ index);
		// Secondary mode draws slots 0 and 1 in their own icons and shares
		// UseItem[AutoIconSequenceNo] between slots 1 and 2. Slot 2 is drawn there only while slot
		// 1 has not claimed it; for example, after SetItem(1) sets type 1, SetItem(2) draws
		// nothing but still marks slot 2. Slot 3 is not drawn in this mode.
		if (GameScreen.instance.isSecondaryMode()) {
			if (index >= 0 && index <= 1) {
				if (UseItemData[index] != null) {
					UseItem[index].setBackgroundDrawable(new BitmapDrawable(GameScreen.instance.loadBitmapFromUrl(UseItemData[index].value)));	// アイテムセット
					if (index == 1) {
						AutoIconItemType = 1;
					}
				}
				else{
					UseItem[ index ].setBackgroundDrawable(null);
				}
			} else {if (index == 2) {
				if (AutoIconItemType != 1) {
					if (UseItemData[index] != null) {
						UseItem[ AutoIconSequenceNo ].setBackgroundDrawable(new BitmapDrawable(GameScreen.instance.loadBitmapFromUrl(UseItemData[index].value)));
						AutoIconItemType = 2;
					}
					else{
						UseItem[ AutoIconSequenceNo ].setBackgroundDrawable(null);
					}
				}
			}
		}
		} else {
			if (UseItemData[index] != null) {
				UseItem[index].setBackgroundDrawable(new BitmapDrawable(GameScreen.instance.loadBitmapFromUrl(UseItemData[index].value)));
			}
			else{
				UseItem[ index ].setBackgroundDrawable(null);
			}
		}

		// Marked even when nothing was drawn, so ClearItem will later run for this slot.
		isItemAdd[index] = true;

	}

	/**
	 * ショートカットアイテム名を取得
	 */
	public String ShortCutItemName(int index) {
		// Reads the in-memory record; an empty slot gives an empty name.
		if (ShortCutItemData[index] == null)
			return "";
		return ShortCutItemData[index].name;
	}

	/**
	 * 決定済みアイテムに対応するショートカットの個数表示を1減らす
	 */
	public void ShortCutItemUsedFix() {
		// 決定済みアイテムから対応するショートカットの index を取得
		int index = -1;
		// The index comes from the last decideitem record, 0 to 3, that exists; an earlier match
		// is overwritten by any later record, even one that matches no shortcut.
		for (int i = 0; i < 4; i++) {

			ReservedItem rreserv = (ReservedItem)DataStore.loadObject(mContext, "decideitem"+i);

			if (rreserv != null) {
				index = getUseItemIndex(rreserv.itemType, rreserv.dynamicItemId, rreserv.itemId);
			}
		}
		if( index == -1 ){ GameScreen.logDebug("checkItem アイテム個数減算エラー[表示用]"); return; }
		// Expects a stored record for the found slot. Its quantity is lowered by one (3 becomes 2,
		// shown "  2") and saved, and the icon is redrawn from that record without a server check.
		ShortcutItemData mShortCutItemData = (ShortcutItemData)DataStore.loadObject(mContext, "shortcutitem_"+GameScreen.instance.getSessionCode()+"_"+index);
		// ショートカットアイテム保存処理
		ShortcutItemData Amp = new ShortcutItemData();
		Amp.itemType = mShortCutItemData.itemType;
		Amp.itemId = mShortCutItemData.itemId;
		Amp.quantity = mShortCutItemData.quantity - 1;
		Amp.reserveIndex = mShortCutItemData.reserveIndex;
		Amp.limitKey = mShortCutItemData.limitKey;
		Amp.name = mShortCutItemData.name;
		Amp.limitTime = mShortCutItemData.limitTime;
		Amp.limitIndex = mShortCutItemData.limitIndex;
		Amp.dynamicItemId = mShortCutItemData.dynamicItemId;
		Amp.serverIndex = mShortCutItemData.serverIndex;
		Amp.iconUrl = mShortCutItemData.iconUrl;

		DataStore.saveObject(mContext, Amp, "shortcutitem_"+GameScreen.instance.getSessionCode()+"_" + index);
		UpdateShortCutIcon(index);
		GameScreen.logDebug("checkItem アイテム個数減算[表示用]");
	}

	/**
	 * マーキー（横に流れるイベント告知テキスト）を開始します。
	 *
	 * - 既にアニメーション中の場合、またはマーキーが VISIBLE でない場合は false を返す
	 * - 直近のイベント告知があれば、その文字列で開始アニメーション (startanim) を実行
	 */
	public boolean StartMarkey() {
		// Returns true whenever the marquee is idle and visible, even if there is no notice to
		// show; in that case the old text stays and nothing moves.
		if (isAnimation == true)
			return false;
		if (markey.getVisibility() != View.VISIBLE)
			return false;
		EventNotice data = GameScreen.instance.network.getPageHandler();
		if (data != null) {
			markeyText = data.title;
			markey.setText(markeyText);
			markey.startAnimation(startanim);
		}

		return true;
	}

	/**
	 * 保存済みのショートカット情報からアイコンを更新する
	 * 
	 * @param index
	 */
	public void UpdateShortCutIcon(int index) {
		// Redraws a slot only from stored data: the cached PNG if present and decodable, otherwise
		// the record's iconUrl. An icon fetched this way is not cached.
		ShortCutItemData[index] = (ShortcutItemData)DataStore.loadObject(mContext, "shortcutitem_"+GameScreen.instance.getSessionCode()+"_" + index);
		ShortcutItemData mShortCutItemData = ShortCutItemData[index];

		/// ショートカットアイコン設定
		if (mShortCutItemData == null) {
			ShortCutItem[index].SetImageResource(R.drawable.btn_shortcut_empty);
			ShortCutItemNumText[index].setText("");
			ShortCutItemBadge[index].setVisibility(View.INVISIBLE);
		} else {
			Bitmap icon = null;
			GameScreen.logDebug("UpdateShortCutIcon2 index:" + mShortCutItemData.serverIndex);

			byte[] load = (byte[]) DataStore.loadObject(mContext, "itemicon_"+GameScreen.instance.getSessionCode()+"_" + index);
			GameScreen.logDebug("UpdateShortCutIcon2 load:" + load);
			if (load != null) {
				try {
					icon = GameScreen.decodeBitmap(load);
					GameScreen.logDebug("UpdateShortCutIcon2 bmp:" + icon);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			if (icon == null) {
				icon = GameScreen.instance.loadBitmapFromUrl(ShortCutItemData[index].iconUrl);
			}

			ShortCutItem[index].SetBackgroundImage(icon);
			String itemNum = int2StringItemNum(ShortCutItemData[index].quantity);
			ShortCutItemNumText[index].setText(itemNum);
			ShortCutItemBadge[index].setVisibility(View.VISIBLE);
		}
	}

	/**
	 * アイテム使用演出を解除する
	 */
	public void UseIconRemove() {
		// Runs when the use effect ends. It removes the overlay and clears isAnimation, the same
		// flag StartMarkey checks, then asks GameScreen to recheck used items and, in secondary
		// mode, redraws all fifteen shortcuts from stored data.
		if (itemUseLayout != null) {
			iconimage.clearAnimation();
			GameScreen.instance.getRootLayout().removeViewInLayout(itemUseLayout);
			itemUseLayout.removeAllViews();
			itemUseLayout = null;
			iconimage.setImageBitmap(null);
			isAnimation = false;
		}
		GameScreen.instance.postCheckUsedItem();
		if (GameScreen.instance.isSecondaryMode()) {
			for (int i = 0; i < ShortCutItemData.length; i++) {
				UpdateShortCutIcon(i);
			}
		}
	}

	/**
	 * 受け取ったゲームアイテムのアイコンで使用演出のアニメーションを作成します。
	 * @param item
	 */
	public void UseItemEffect(GameItem item) {

		/// 設定
		itemUseLayout = new LinearLayout(mContext);
		// A transparent 300x400 overlay at (220, 380) holds a 192x192 icon taken from the item's
		// first entry and is added to GameScreen's root layout.
		itemUseLayout.setBackgroundColor(Color.TRANSPARENT);
		itemUseLayout.setLayoutParams(GameScreen.instance.createLayoutParams(300, 400, 220, 380, 0, 0, true));
		iconimage = new ImageView(mContext);
		iconimage.setImageBitmap(GameScreen.instance.loadBitmapFromUrl(((ProgramData) item.entries.get(0)).imageUrl));
		itemUseLayout.addView(iconimage, GameScreen.instance.createLayoutParams(192, 192, 0, 50, 0, 0, true));
		GameScreen.instance.getRootLayout().addView(itemUseLayout);


		/// 移動アニメーション
		AnimationSet set = new AnimationSet(true);
		// After a 1500 ms wait the icon moves 200 px right and from 100 px down up to its place
		// over 500 ms, while shrinking to nothing about the point (50, 50). setFillAfter keeps it
		// hidden until UseItemAnimation removes the overlay.
		set.setStartOffset(1500);
		set.setDuration(500);
		set.setFillAfter(true);
		set.setAnimationListener(UseItemAnimation);

		Animation anime = new TranslateAnimation(0, 200, 100, 0);
		set.addAnimation(anime);
		anime = new ScaleAnimation(1, 0, 1, 0, 50, 50);
		set.addAnimation(anime);
		iconimage.startAnimation(set);
	}

	/**
	 * Same overlay and animation as UseItemEffect, but the icon comes from the shortcut slot's
	 * cached PNG or its iconUrl, so ShortCutItemData[index] must be non-null.
	 */
	public void UseItemEffect2(ProgramData item,int index) {
		/// 設定
		itemUseLayout = new LinearLayout(mContext);
		itemUseLayout.setBackgroundColor(Color.TRANSPARENT);
		itemUseLayout.setLayoutParams(GameScreen.instance.createLayoutParams(300, 400, 220, 380, 0, 0, true));
		iconimage = new ImageView(mContext);
		GameScreen.logDebug("UpdateShortCutIcon2 index:" + ShortCutItemData[index].serverIndex);

		byte[] load = (byte[]) DataStore.loadObject(mContext, "itemicon_"+GameScreen.instance.getSessionCode()+"_" + index);
		Bitmap icon = null;
		if (load != null) {
			try {
				icon = GameScreen.decodeBitmap(load);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		if (icon == null) {
			icon = GameScreen.instance.loadBitmapFromUrl(ShortCutItemData[index].iconUrl);
		}

		iconimage.setImageBitmap(icon);
		itemUseLayout.addView(iconimage, GameScreen.instance.createLayoutParams(192, 192, 0, 50, 0, 0, true));
		GameScreen.instance.getRootLayout().addView(itemUseLayout);

		/// 移動アニメーション
		AnimationSet set = new AnimationSet(true);
		set.setStartOffset(1500);
		set.setDuration(500);
		set.setFillAfter(true);
		set.setAnimationListener(UseItemAnimation);

		Animation anime = new TranslateAnimation(0, 200, 100, 0);
		set.addAnimation(anime);
		anime = new ScaleAnimation(1, 0, 1, 0, 50, 50);
		set.addAnimation(anime);
		iconimage.startAnimation(set);
	}

	/**
	 * ショートカットアイテムを使用する
	 * サーバのアイテム情報と照合し、リザーブデータを保存する
	 */
	public void UseShortCutItem(int index) {

		// #該当アイテムの情報を取得する
		ShortcutItemData mShortCutItemData = (ShortcutItemData)DataStore.loadObject(mContext, "shortcutitem_"+GameScreen.instance.getSessionCode()+"_"+index);

		// サーバー アイテム情報取得
		ProgramData[] items = GameScreen.instance.network.getStageList();
		/// 使用アイテムがサーバーデータ上有るか照合
		ProgramData item = null;

		// The server item is found by type and item id only; with several matches the last one
		// wins.
		for (int i = 0; i < items.length; i++) {
			if ((mShortCutItemData.itemType == items[i].slotCounts[0])
					&& (mShortCutItemData.itemId == items[i].typeId)) {
				/// 有った場合アイテム情報を持って帰って
				item = items[i];
			}
		}

		int reserveindex = mShortCutItemData.reserveIndex;

		// Without a server match the reserve record is deleted and nothing is sent.
		if (item == null) {
			/// 無い場合ローカルリザーブデータを削除
			DataStore.deleteData(mContext, "reserveitem"+reserveindex);
			GameScreen.logDebug("checkItem アイテム使用処理 データ取得失敗時 リザーブデータ削除");
			return;
		}

		int cnt = 0;
		int ct = 0;
		int dye = 0;
		int eff = 0;
		int itemParam = 0;
		// For these two types, paramText "5,2,7,1" gives cnt 5, ct 2, dye 7, eff 1, and three
		// fields leave eff at 0. One or two fields are only logged and leave all four at 0.
		if (item.slotCounts[0] == 1357001|| item.slotCounts[0] == 1357002) {//アイテムタイプ
			String[] param = item.paramText.split(",");
			if (param.length != 0) {
				if (param.length == 3) {
					cnt = Integer.parseInt(param[0]);
					ct = Integer.parseInt(param[1]);
					dye = Integer.parseInt(param[2]);
				} else if (param.length > 3) {
					cnt = Integer.parseInt(param[0]);
					ct = Integer.parseInt(param[1]);
					dye = Integer.parseInt(param[2]);
					eff = Integer.parseInt(param[3]);
				} else {
					GameScreen.logDebug("item_param_sから情報取得失敗");
				}
			}
		} else if (item.slotCounts[0] == 1357003) {
			// For the third listed item type, only the first field of paramText is read, as
			// itemParam.
			String[] param = item.paramText.split(",");
			if (param.length != 0) {
				itemParam = Integer.parseInt(param[0]);
			}
		}

		// The reserve record maps server fields onto usage fields; usageType is parsed from the
		// item's name, so a non-numeric name throws NumberFormatException before anything is
		// saved.
		ReservedItem Save = new ReservedItem();
		Save.itemType = item.slotCounts[0];
		Save.itemId = item.typeId;
		Save.usageType = Integer.parseInt(item.name);
		Save.usageValue = item.rank;
		Save.usageTarget = item.level;
		Save.usageTime = item.cost;
		Save.dynamicItemId = cnt;
		Save.secondParam = ct;
		Save.thirdParam = dye;
		Save.itemParam = itemParam;
		Save.fourthParam = eff;
		DataStore.saveObject(mContext, Save, "reserveitem"+reserveindex);
		GameScreen.logDebug("checkItem UseShortCutItem アイテム使用処理 リザーブデータ保存");

		// Remembered for setItemData, which later fills the matching request slot.
		itemkindBuf = reserveindex;
		itemBuf = item;
		// Reserve index 0 saves into slot 0. Index 1 saves into slot 1 for genre 13 or slot 2 for
		// genre 14, and any other genre saves nothing. Index 2 plays the use effect and saves into
		// slot 3.
		if (reserveindex==0) {
			SaveItem(item, 0);
		} else if (reserveindex==1) {
			if (item.genre == 13) {
				SaveItem(item, 1);
			} else if (item.genre == 14) {
				SaveItem(item, 2);
			}
		} else if ( reserveindex==2 ) {
			UseItemEffect2(item,index);
			SaveItem(item, 3);
		}
		GameScreen.instance.sendItemReserve();
	}

	/**
	 * アイテム個数を返す
	 * @param index
	 * @return
	 */
	public int getItemNum(int index) {
		// Reads the in-memory record, so the slot must be occupied.
		return ShortCutItemData[index].quantity;
	}

	/**
	 * メニューバー全UI要素のコンテナとなるルートレイアウトを取得します。
	 */
	public RelativeLayout getLayout() {
		// The same root for the life of the object, until Dispose sets it to null.
		return mMenuView;
	}

	/**
	 * 条件に一致するショートカットの index を返却します。無ければ -1。
	 */
	public int getUseItemIndex(int itemtype,int itemsubtupe,int idx){

		// Returns the first slot matching all three ids, scanning from 0.
		for( int i=0;i<ShortCutItemData.length;i++){
			if( ShortCutItemData[i]==null ) continue;
			if( ShortCutItemData[i].itemType == itemtype ){
				if( ShortCutItemData[i].dynamicItemId == itemsubtupe ){
					if( ShortCutItemData[i].itemId == idx ){
						return i;
					}
				}
			}
		}
		return -1;
	}

	/**
	 * 各パーツのレイアウトを設定し直す
	 */
	public void initLayout()
	{
		// Reapplies the construction-time layout parameters. The marquee is the exception: in
		// secondary mode it becomes 616 px wide and starts 24 px further right than CreateMarkey
		// placed it. Shortcut buttons are not re-laid out.
		mainmenu.setLayoutParams(GameScreen.instance.createLayoutParams(640, 128, 0, 0, 0, 0, true));
		itemmenu.setLayoutParams(GameScreen.instance.createLayoutParams(640, 128, 0, 0, 0, 0, true));

		if (GameScreen.instance.isSecondaryMode()) {
			for (int i = 0; i < UseItem.length; i++) {
				UseItem[i].setLayoutParams(GameScreen.instance.createLayoutParams(57, 57, 565, 3 + i * 62, 0, 0, true));
			}
		} else {
			for (int i = 0; i < UseItem.length; i++) {
				UseItem[i].setLayoutParams(GameScreen.instance.createLayoutParams(96,96, 64 + i * 113, 16, 0, 0, true));
			}
		}

		auto.setLayoutParams(GameScreen.instance.createLayoutParams(96, 96, 64, 16, 0, 0, true));
		item.setLayoutParams(GameScreen.instance.createLayoutParams(96, 96, 178, 16, 0, 0, true));
		setting.setLayoutParams(GameScreen.instance.createLayoutParams(96, 96, 290, 16, 0, 0, true));
		myPage.setLayoutParams(GameScreen.instance.createLayoutParams(96, 96, 403, 16, 0, 0, true));
		result.setLayoutParams(GameScreen.instance.createLayoutParams(96, 96, 517, 16, 0, 0, true));
		event.setLayoutParams(GameScreen.instance.createLayoutParams(120, 96, 514, 16, 0, 0, true));
		front1.setLayoutParams(GameScreen.instance.createLayoutParams(26, 40, 528, 67, 0, 0, true));
		front2.setLayoutParams(GameScreen.instance.createLayoutParams(26, 40, 552, 67, 0, 0, true));
		back1.setLayoutParams(GameScreen.instance.createLayoutParams(20, 30, 595, 76, 0, 0, true));
		back2.setLayoutParams(GameScreen.instance.createLayoutParams(20, 30, 613, 76, 0, 0, true));

		if (GameScreen.instance.isSecondaryMode()) {
			markeyBack.setLayoutParams(GameScreen.instance.createLayoutParams(616, 34, 44, 125, 0, 0, true));
			markey.setLayoutParams(GameScreen.instance.createLayoutParams(616, 34, 66, 124, 0, 0, true));
			menuButton.setLayoutParams(GameScreen.instance.createLayoutParams(72, 158, 0, 0, 0, 0, true));
		} else {
			markeyBack.setLayoutParams(GameScreen.instance.createLayoutParams(640, 34, 20, 125, 0, 0, true));
			markey.setLayoutParams(GameScreen.instance.createLayoutParams(640, 34, 42, 124, 0, 0, true));
			menuButton.setLayoutParams(GameScreen.instance.createLayoutParams(48, 158, 0, 0, 0, 0, true));
		}
	}

	/**
	 * 使用したアイテムのデータを、種別に応じたリクエストスロットに設定する
	 * itemkindBuf と itemBuf
	 */
	public void setItemData()
	{
		// Does nothing until UseShortCutItem has recorded an item.
		if ( itemBuf == null) return;
		if ( itemkindBuf == -1) return;

		// Uses the same routing as UseShortCutItem, putting back the item that SaveItem removed
		// from requestSlots; reserve index 2 sets no slot here.
		if (itemkindBuf == 0) {
			GameScreen.instance.requestSlots[0] = itemBuf;
		}

		if (itemkindBuf == 1) {
			if (itemBuf.genre == 13) {
				GameScreen.instance.requestSlots[1] = itemBuf;
			} else if (itemBuf.genre == 14) {
				GameScreen.instance.requestSlots[2] = itemBuf;
			}
		}
	}


	/**
	 * 現在のメニューモードに応じて、メニューの表示を消す
	 */
	public void updateVisible()
	{
		// Hides every layer that does not belong to the current mode at once, without animation;
		// mode 3 also hides the marquee background.
		if (MenuMode == 0) {
			mainmenu.setVisibility(View.GONE);
			itemmenu.setVisibility(View.GONE);
		} else if (MenuMode == 1) {
			itemmenu.setVisibility(View.GONE);
		} else if (MenuMode == 2) {
			mainmenu.setVisibility(View.GONE);
		} else if (MenuMode == 3) {
			markeyBack.setVisibility(View.GONE);
			mainmenu.setVisibility(View.GONE);
			itemmenu.setVisibility(View.GONE);
		}
	}
}
