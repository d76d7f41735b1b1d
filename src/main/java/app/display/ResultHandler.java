/*
 * Moves the game's request chain forward after a successful network call, with requestId choosing
 * the step. Some ids send the following request, item ids open views or finish item use, and
 * session-end ids resume the machine. It reads flags set by the request paths and resets several
 * of them, among them reconnecting, requestSent, pending and itemSending.
 */
package app.display;

import app.format.Formatting;

/**
 * Runs after a network call succeeds and dispatches on requestId; unknown ids do nothing.
 */
class ResultHandler implements Runnable {
    final GameScreen game;

    public final void run() {
        GameScreen.logDebug(Formatting.startBuilder("通信成功 net_work_id:").append(game.requestId)
                .toString());
        switch (game.requestId) {
            case 1000:
                game.sendFirstRequest();
                break;
            case 2000:
                game.scheduleNextStep();
                break;
            // Item list result. The branch depends on secondary mode and on whether this is a
            // reconnect.
            case 3001:
                if (game.isSecondaryMode()) {
                    if (game.reconnecting) {
                        game.updateShortCutIcons();
                        // When the selected shortcut has no items left and the game is idle, it
                        // pauses and warns. When items remain, window type 1 is set and the
                        // use-item dialog is offered only in view mode 0 or 6.
                        if (game.menuBar.getItemNum(game.shortcutIndex) <= 0) {
                            if (game.viewMode == 0) {
                                game.onGamePause();
                                game.setViewMode(4);
                                // viewMode is checked again after setViewMode(4), and either
                                // 0 or 4 allows the warning.
                                if (game.viewMode == 0
                                        || game.viewMode == 4) {
                                    game.handler.post(new ShortcutWarningTask(game));
                                }
                            }
                        } else {
                            game.itemWindowType = 1;
                            if (game.viewMode == 0
                                    || game.viewMode == 6) {
                                game.handler.post(new UseItemDialogTask(game));
                            }
                        }
                    } else {
                        game.openItemViewWithArgs();
                        game.updateShortCutIcons();
                    }
                } else {
                    game.openItemView();
                }
                // Both flags are cleared on every 3001 result, whichever branch ran.
                game.reconnecting = false;
                game.requestSent = false;
                break;
            // As their log messages show, 3002 and 3003 are the reserve step and the confirm step
            // of item use. 3002 sends the confirm request.
            case 3002:
                GameScreen.logDebug("checkItem アイテム消費予約通信 完了");
                game.reserveItems();
                game.sendItemConfirm();
                break;
            case 3003:
                GameScreen.logDebug("checkItem アイテム消費確定通信 完了");
                game.menuBar.ShortCutItemUsedFix();
                game.fixItemUse();
                // With an item view open, closing it ends the flow. Otherwise the flags are
                // cleared here, and in secondary mode a resumeGuard set by UseItemListener
                // re-enables input and resumes the game once.
                if (game.itemView != null) {
                    game.itemView.isUsed = true;
                    game.itemView.CloseItemView();
                } else {
                    game.pending = false;
                    game.postCheckUsedItem();
                    game.itemSending = false;

                    if (game.isSecondaryMode() && game.resumeGuard) {
                        game.resumeGuard = false;
                        game.inputEnabled = true;
                        game.postUpdateTick();

                        game.onGameResume();
                        game.menuBar.setItemData();
                    }
                }
                break;
            // 6001 and 6002 both pass 6001 to the session-end callback and then resume the
            // machine.
            case 6001:
                if (game.masterMachine != null) {
                    game.masterMachine.SessionEndCallBack(6001);
                    game.masterMachine.ApplieResume();
                } else {
                    game.baseMachine.SessionEndCallBack(6001);
                    game.baseMachine.ApplieResume();
                }
                break;
            case 6002:
                if (game.masterMachine != null) {
                    game.masterMachine.SessionEndCallBack(6001);
                    game.masterMachine.ApplieResume();
                } else {
                    game.baseMachine.SessionEndCallBack(6001);
                    game.baseMachine.ApplieResume();
                }
                break;
            case 6000:
                game.endSessionIfReady();
                break;
            case 15000:
                // The item list is stored before the recovery request is sent.
                game.urlEntries = game.network.getItemList();
                game.sendRecoveryRequest();
                break;
            case 30001:
                // While waiting on a result in secondary mode, item loading starts instead of
                // dismissing the progress dialog.
                if (game.isSecondaryMode() && game.waitResult) {
                    game.startItemLoad();
                    GameScreen.logDebug("IsGetItemListWaitFlg:通信成功");
                } else {
                    game.postDismissProgress();
                }
                break;
        }
    }

    ResultHandler(GameScreen game) {
        this.game = game;
    }
}
