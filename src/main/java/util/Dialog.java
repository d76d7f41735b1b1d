/*
 * Wraps an AlertDialog builder for native code. show sets the title, message, optional buttons and
 * cancelability, then posts creation of the dialog to the main thread. Button, cancel and dismiss
 * events go to native methods with the stored address, each while holding the system manager lock.
 */
package util;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.tellenix.ue0216.HadesActivity;

import mlib.sys.SysMng;

public class Dialog implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener{

	AlertDialog.Builder	alertDialogBuilder;

	public Dialog(long pCpp){
		alertDialogBuilder = new AlertDialog.Builder(HadesActivity.smInstance);
		alertDialogBuilder.setOnCancelListener(this);
		// The cancel listener is set on the builder; the dismiss listener is attached to each
		// created dialog in show.
		alertDialogBuilder.setCancelable(true);
		mAddress = pCpp;
		mSysMng = HadesActivity.smInstance.getSysMng();
	}
	private native void onCancel(long pCpp);
	private native void onDismiss(long pCpp);
	final native void onNegativeButton(long pCpp);
	final native void onPositiveButton(long pCpp);
	
	long mAddress;
	SysMng mSysMng;

	private void setCancelable(boolean visible){
		alertDialogBuilder.setCancelable(visible);
	}
	private void setNegativeButton(String content){
		// A null label adds no button, and a button set by an earlier show on this builder stays.
		if (content == null) {
			return;
		}
		alertDialogBuilder.setNegativeButton(content, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				synchronized (mSysMng) {
					onNegativeButton(mAddress);
				}
			}
		});
	}
	private void setPositiveButton(String content){
		if (content == null) {
			return;
		}
		alertDialogBuilder.setPositiveButton(content, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				synchronized (mSysMng) {
					onPositiveButton(mAddress);
				}
			}
		});
	}
	private void setText(String title,String content){
		alertDialogBuilder.setTitle(title);
		alertDialogBuilder.setMessage(content);
	}
	private void show(){
	     Handler handler = new Handler(Looper.getMainLooper());   
	     handler.post(new Runnable() {
			
			@Override
			public void run() {
				// Built on the main thread when the task runs, so it uses the builder's settings
				// as they are at that moment.
				AlertDialog ad = alertDialogBuilder.create();
				ad.setOnDismissListener(Dialog.this);
				ad.show();
			}
		});
	     Thread.yield();
	}
    @Override
    public void onCancel(DialogInterface di) {
		synchronized (mSysMng) {
			onCancel(mAddress);
		}
	}
    @Override
    public void onDismiss(DialogInterface di) {
		synchronized (mSysMng) {
			onDismiss(mAddress);
		}
	}

	/**
	 * All builder settings are applied on the calling thread before the show is posted.
	 */
	public void show(String title, String content, String positive, String negative, boolean visible) {
		setText(title, content);
		setPositiveButton(positive);
		setNegativeButton(negative);
		setCancelable(visible);
		show();
	}
}
