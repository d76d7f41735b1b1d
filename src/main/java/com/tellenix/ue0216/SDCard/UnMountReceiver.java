/*
 * Handles storage being unmounted. In state 1 it closes any open choice dialog, checks the OS
 * again and reopens the dialog with true, where the mount receiver passes false.
 */
package com.tellenix.ue0216.SDCard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tellenix.ue0216.ResourceDownload;

/**
 * SDカードがアンマウントされた時に呼ばれるレシーバー
 */
public class UnMountReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
    	if(ResourceDownload.m_sdCardCheckState == 1){
    		if(ResourceDownload.choiceSDCardDialog != null){
    			//表示中のダイアログを消す
    			ResourceDownload.choiceSDCardDialog.dismiss();
    		}
    		ResourceDownload.rInstance.checkOS();
    		ResourceDownload.rInstance.choiceStorageDialog(true);
    	} else if(ResourceDownload.m_sdCardCheckState == 2){
    		//cancel(ダウンロード中止)
    		if(ResourceDownload.m_iChoiceButton == 1){
    			// In state 2 with choice button 1, the download is stopped and the screen closed.
    			// Resetting the state to 0 makes later broadcasts do nothing.
    			ResourceDownload.downloadTask.cancel(false);
    			ResourceDownload.rInstance.setDownloadFlag(-1);
    			ResourceDownload.rInstance.finish();
    			ResourceDownload.m_sdCardCheckState = 0;
    		}
    	}
    }
}
