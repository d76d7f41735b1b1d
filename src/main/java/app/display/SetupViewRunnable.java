/*
 * Builds the game screen's view tree when run and starts its posted work. It stacks the panels
 * into rootLayout and queues the owner's tick, header, refresh, item-check and layout-change
 * tasks. In debug mode it also adds the debug layout and queues a message with the current setting
 * number. eventDone is set only as the last step, so it becomes true only after all of this has
 * run.
 */
package app.display;

import app.content.TextState;

class SetupViewRunnable implements Runnable {
	
	SetupViewRunnable(GameScreen owner){
		this.owner = owner;
	}
	
    @Override
    public void run () {
        // Child order sets drawing order. rootLayout goes into contentLayout after the data panel
        // (if the screen has one) is added, and the later views draw on top of it.
        if (owner.dataPanel != null) {
            owner.dataPanel.stopAnimation();
            owner.rootLayout.addView(owner.dataPanel.getContainer());
        }
        owner.contentLayout.addView(owner.rootLayout);
        owner.rootLayout.addView(owner.menuBar.getLayout());
        owner.rootLayout.addView(owner.headerPanel.getLayout());
        owner.rootLayout.addView(owner.popView.getLayout());
        owner.postUpdateTick();
        owner.postAnimateHeader();
        owner.postRefresh();
        owner.postCheckUsedItem();
        if (owner.isSecondaryMode()) {
            // shortcutIconsUpdated limits the icon update to once per owner, even if this runnable
            // is posted again.
            if (!owner.shortcutIconsUpdated) {
                owner.updateShortCutIcons();
                owner.shortcutIconsUpdated = true;
            }
        }
        owner.handler.post(owner.changeNumLayoutTask);

        if(owner.isDebugMode()){
        	if(owner.debug != null){
                owner.rootLayout.addView(owner.debug.getLayout());
                owner.debug.CheckVisible();
            }
        }

        // デバッグ出力
        if(owner.isDebugMode()){
	        TextState text = new TextState();
	    	text.setTextAppend("デバッグチェック\n"+"現在の設定は「 "+owner.baseMachine.GetSetNum()+" 」です。");
	    	owner.network.getDataManager().enqueue(text);
	        if (owner.contentLayout != null) {
	        	owner.postDelayedAction();
	        }
        }

        // メニューバーの表示状態を更新
        owner.menuBar.updateVisible();
        
		GameScreen.logDebug("--- slotdraw AddView 描画 ---");
		owner.eventDone = true;
    }
	
	final GameScreen owner;
}
