/*
 * When storage is mounted while m_sdCardCheckState is 1, closes any open storage choice dialog,
 * has the download screen check the OS again, and reopens the choice dialog with false. In any
 * other state the broadcast does nothing.
 */
package com.tellenix.ue0216.SDCard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tellenix.ue0216.ResourceDownload;

/**
 * SDカードがマウントされた時に呼ばれるレシーバー
 */
public class MountReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
    	if(ResourceDownload.m_sdCardCheckState == 1){
    		if(ResourceDownload.choiceSDCardDialog != null){
    			//表示中のダイアログを消す
    			ResourceDownload.choiceSDCardDialog.dismiss();
    		}
    		ResourceDownload.rInstance.checkOS();
    		ResourceDownload.rInstance.choiceStorageDialog(false);
    	}
    }
}
