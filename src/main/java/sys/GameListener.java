/*
 * Callbacks a game host implements, like BasicGameListener's but adding a menu click, item use
 * with a ReservedItem array and a per-state item-use check, and leaving out setPanelNums; it
 * declares no behaviour of its own.
 */
package sys;

import app.data.PairEntry;
import app.game.ReservedItem;

public interface GameListener {

	void SessionEndCallBack(int next_state);

	void AutoClick();
	
	void MenuBtnClick();
	
	void ItemUse(ReservedItem items[]);

	void seisanSend();

	void ItemUseFixedSave();

	void ResultEnd();

	void GamePause();

	void GameResume();

	void AppliPause();

	void ApplieResume();

	void AppliFinish();
	
	int GetGameState();
	
	int GetSetNum();
	
	int GetCoinNum();
	
	int GetPanelNum()[];
	
	int[] GetUsedItem();
	
	int GetPlayIn();
	
	int GetPlayOut();
	
	int GetPlayData()[];

	int GetAutoMode();

	int GetCntGame();

	int GetMaxGame();

	int GetNowGame();

	int GetSPPanelNum();

	boolean IS_MasterMode();

	PairEntry[] CreateEventItemList();

	void PlayOKButtonSE();

	void PlayCancelButtonSE();

	void SettingClick();

	boolean GetItemUsedGameState(int state);
}
