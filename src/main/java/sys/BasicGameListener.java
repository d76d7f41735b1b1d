/*
 * Callbacks a game host implements: event methods for session end, pausing and resuming the game
 * and the app, and button sounds, plus getters for counts, panel data and play state, and
 * setPanelNums for panel values.
 */
package sys;

import app.data.PairEntry;

public interface BasicGameListener {

	void SessionEndCallBack(int next_state);

	void AutoClick();
	
	void ItemUseFixedSave();

	void ResultEnd();

	void GamePause();

	void GameResume();

	void AppliPause();

	void ApplieResume();

	void AppliFinish();
	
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

	void setPanelNums(int[][] x);

	void seisanSend();

	int GetGameState();
	
}
