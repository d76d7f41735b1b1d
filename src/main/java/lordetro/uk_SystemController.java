/*
 * Static entry points that forward to the uk_SystemModule singleton, mostly to the GameScreen it
 * keeps in the static mSnsLibMng, and to the HadesActivity instance. Any call that uses the screen
 * needs startLordetroSystem to have stored one first, because the field starts null and
 * diposeLordetroSystem sets it back to null. AddMenubar and RemoveMenubar only set request flags
 * on the module. The download flag written by setUKResDLFlg is the same static value that
 * checkLordetroDownload branches on.
 */
package lordetro;

import com.tellenix.ue0216.HadesActivity;

import app.display.GameScreen;

import util.csResMove;

public class uk_SystemController {
    public static boolean GetAddViewFinishFlg() {
        return uk_SystemModule.getInstance().mSnsLibMng.eventDone;
    }

    public static void SetAddViewFinishFlg(boolean flg) {
        uk_SystemModule.getInstance().mSnsLibMng.eventDone = flg;
    }

    public static void setMenuEnableFlg(boolean flg) {
        // Sets the input flag, then posts a refresh. CalcMenuView runs the same pair, but only
        // while the screen is paused.
        final GameScreen snsLibMng = uk_SystemModule.getInstance().mSnsLibMng;
        snsLibMng.inputEnabled = flg;
        snsLibMng.postRefresh();
    }

    public static int AppearDialogChk() {
        return uk_SystemModule.getInstance().mSnsLibMng.getNetworkStatus();
    }

    public static boolean IsGetItemListWait() {
        return uk_SystemModule.getInstance().mSnsLibMng.isWaitingResult();
    }

    public static void StartGetItemList() {
        uk_SystemModule.getInstance().mSnsLibMng.sendWaitRequest();
    }

    public static void SendBackPressed() {
        uk_SystemModule.getInstance().mSnsLibMng.closeSelectView();
    }

    public static boolean IsEasyItemUI() {
        return uk_SystemModule.getInstance().mSnsLibMng.isSecondaryMode();
    }

    public static void CheckAutoMode() {
        uk_SystemModule.getInstance().mSnsLibMng.postRefresh();
    }

    public static void AppGameResume() {
        uk_SystemModule.getInstance().mSnsLibMng.onGameResume();
    }

    public static void OpenCheckDialog(final String message) {
        uk_SystemModule.getInstance().mSnsLibMng.showPopMessage(message);
    }

    public static void AddMenubar() {
        uk_SystemModule.getInstance().setAddMenuBarFlg(true);
    }

    public static void RemoveMenubar() {
        uk_SystemModule.getInstance().setRemoveMenuBarFlg(true);
    }

    public static void ReqCalcMenuView() {
        uk_SystemModule.getInstance().CalcMenuView();
    }

    public static int GetVersionName_UK() {
        int iRetVer = 0;
        int u = 0;
        // Each dot-separated part of the version name becomes one byte of the result. For example
        // "1.2.3" gives parts {1,2,3} and the unused fourth slot stays 0xff, so the result is
        // 0x01000000 | 0x00020000 | 0x0300 | 0xff = 0x010203FF.
        String[] VerSt = HadesActivity.getInstance().mPackageInfo.versionName.split("\\.");

        int[] verNum = new int[4];
        for (int i = 0; i < verNum.length; i++) {
            verNum[i] = 0xff;
        }

        //変数VerStにはVersionNameを"."で区切った数字が格納されている
        for (int i = 0; i < VerSt.length; i++) {
            char[] cVer = VerSt[i].toCharArray();
            verNum[i] = 0;
            // Reads digits right to left and skips characters other than '0'..'9', so "10a" gives
            // 10. A part that has no digits stays 0.
            for (int j = cVer.length - 1, k = 1; j >= 0; j--) {
                u = cVer[j] - 0x30;

                if (u < 0 || u > 9) {
                    continue;
                }
                verNum[i] += u * k;
                k *= 10;

            }
        }

        iRetVer = ((verNum[0] << 24));
        iRetVer |= ((verNum[1] << 16));
        iRetVer |= ((verNum[2] << 8));
        iRetVer |= (verNum[3]);

        return iRetVer;
    }

    public static void ResMoveTask() {
        csResMove.start();
        // The copy task is started before the activity's flag is set.
        HadesActivity.smInstance.mResMoveFlg = true;
    }

    public static void SetObbResPath(final String fn) {
        HadesActivity.smInstance.mSysMng.setObbResPath(fn);
    }

    public static int getLordetroDLFlg() {
        // This is the static flag that checkLordetroDownload branches on.
        return uk_SystemModule.getInstance().download_flg;
    }

    public static void DispMenuBtn() {
    }

    public static void SetVisibleMenuBtn(boolean visible) {
    }

    /**
     * Uses the codes that checkLordetroDownload reads: 0 starts a download, -1 to -7 choose a
     * dialog, and any other value is treated as finished.
     */
    public static void setUKResDLFlg(int flgValue) {
        uk_SystemModule.getInstance().download_flg = flgValue;
    }
}
