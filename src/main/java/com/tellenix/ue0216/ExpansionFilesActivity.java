/*
 * Shows a download screen that makes sure the main expansion file is present, then returns
 * RESULT_OK to its caller, or RESULT_CANCELED if the user declines or aborts. onCreate binds the
 * views. loadExpansionFiles then either finishes at once when the file is already on storage,
 * starts DataCopyTask, or asks the user before load starts the downloader service and connects a
 * client stub. The service then calls onServiceConnected, onDownloadStateChanged and
 * onDownloadProgress, which drive the views and buttons held in mGui. onStop and onResume
 * disconnect and reconnect that stub, and mData carries the context, handler and flags that
 * DataCopyTask also receives.
 */
package com.tellenix.ue0216;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Messenger;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import storage.file.ProgressFileStore;

import java.io.File;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;
import com.google.android.vending.expansion.downloader.impl.DownloaderService;

/**
 * for Expansion Files
 */
public class ExpansionFilesActivity extends Activity implements IDownloaderClient,
		DialogInterface.OnDismissListener {
	/**
	 * Name of the marker that load creates before a download and finishSucceed deletes;
	 * loadExpansionFiles checks for it when the file is already present.
	 */
	private static String PROGRESS_FILE_NAME = "download";

	/**
	 * Both objects are passed to DataCopyTask, so its work sees the same views, handler and flags
	 * as this activity.
	 */
	DownloadGUI mGui = new DownloadGUI();
	DownloadSystemData mData = new DownloadSystemData();

	/**
	 * One builder serves both the download confirmation and showErrDialog, so each caller sets
	 * title, message and buttons again before show.
	 */
	private AlertDialog.Builder mAlertDialogBuilder;
	/**
	 * True after onStop disconnected a live stub; onResume then builds a new stub, reconnects and
	 * clears it.
	 */
	private boolean mConnectFlg = false;

	private void initializeDownloadUI() {
		// -1 matches no service state, so the first onDownloadStateChanged always sets the status
		// text through setState.
		mState = -1;
		mGui.mPB = (ProgressBar) findViewById(R.id.progressBar);
		mGui.mStatusText = (TextView) findViewById(R.id.statusText);
		mGui.mProgressFraction = (TextView) findViewById(R.id.progressAsFraction);
		mGui.mProgressPercent = (TextView) findViewById(R.id.progressAsPercentage);
		mGui.mAverageSpeed = (TextView) findViewById(R.id.progressAverageSpeed);
		mGui.mTimeRemaining = (TextView) findViewById(R.id.progressTimeRemaining);
		mGui.mDashboard = findViewById(R.id.downloaderDashboard);
		mGui.mCellMessage = findViewById(R.id.approveCellular);
		mGui.mCancelButton = (Button) findViewById(R.id.btn_cancel);
		mGui.mPauseButton = (Button) findViewById(R.id.btn_pause);
		mGui.mWiFiSettingsButton = (Button) findViewById(R.id.btn_wifiSettings);
		mGui.mDashboard2 = findViewById(R.id.downloaderDashboard2);

		// Both branches use mRemoteService, which is set only in onServiceConnected; before that
		// the tap does nothing. The label flips at once; the next state change from the service
		// sets it again.
		mGui.mPauseButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (mRemoteService == null) {
					return;
				}
				if (mStatePaused) {
					mRemoteService.requestContinueDownload();
				} else {
					mRemoteService.requestPauseDownload();
				}
				setButtonPausedState(!mStatePaused);
			}
		});

		mGui.mCancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// The confirmation is built through mData.mHandler, which onCreate creates on the
				// UI thread, using this activity as its context.
				mData.mHandler.post(new Runnable() {
					public void run() {
						AlertDialog.Builder alert_in = new AlertDialog.Builder(
								mData.mContext);

						// ダイアログの設定
						alert_in.setMessage("ダウンロードを中断しアプリを終了しますか");

						// OKボタンの配置
						alert_in.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int whichButton) {
										// 未接続ならサービスへの中断要求は不要
										if (mRemoteService != null) {
											mRemoteService.requestAbortDownload();
										}

										Intent intent = new Intent();
										setResult(RESULT_CANCELED, intent);
										finish();
									}
								});

						// Cancelボタン
						alert_in.setNegativeButton("CANCEL",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int whichButton) {
										// 処理なし
									}
								});

						// ダイアログの描画
						alert_in.show();
					}
				});
			}
		});

		mGui.mWiFiSettingsButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
			}
		});

		Button resumeOnCell = (Button) findViewById(R.id.btn_resume_cell);
		resumeOnCell.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Sends download flag value 1 before asking the service to continue, then hides
				// the prompt that states 8 and 9 show.
				mRemoteService.setDownloadFlags(1);
				mRemoteService.requestContinueDownload();
				mGui.mCellMessage.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Returns false only when the file is already present and the progress marker still exists;
	 * otherwise true. The file counts as present if the copy under Android/obb/<package> on
	 * external storage has exactly FileSize bytes, or if Helpers.doesFileExist says so. A present
	 * file normally ends the activity through finishSucceed; only when the storage root differs
	 * from external storage and doesFileExist fails is DataCopyTask started instead. A missing
	 * file shows the confirmation, and load runs only after YES.
	 */
	private boolean loadExpansionFiles(
			boolean isMain, int FileSize, int versionCode,
			Class<?> myClass) {

		String fileName = Helpers.getExpansionAPKFileName(
				this, isMain, versionCode);
		ProgressFileStore pfs = new ProgressFileStore(this);
		mData.mIsMain = isMain;
		mData.mFileVersion = versionCode;

		if (new File(Environment.getExternalStorageDirectory().getPath()
				+ "/Android/obb/" + getPackageName(), fileName).length() == FileSize
				|| Helpers.doesFileExist(
						this, fileName, FileSize, false)) {
			boolean res = false;
			if (Helpers.getStorageRoot().equals(
					Environment.getExternalStorageDirectory().getPath())
					|| Helpers.doesFileExist(this, fileName, FileSize,
							false)) {
				res = pfs.exists(PROGRESS_FILE_NAME);
				finishSucceed();
			} else if (!Helpers.doesFileExist(this, fileName, FileSize,
					false)) {
				DataCopyTask.start(mGui, mData, this);
			}
			return !res;
		}

		// Only this dialog path sets the service class that load and onResume use to create the
		// client stub.
		mServiceClass = myClass;

		// ダイアログの設定
		mAlertDialogBuilder.setTitle("確認");
		mAlertDialogBuilder.setMessage("大きなサイズのデータダウンロードが発生します。よろしいですか？");

		// OKボタンの配置
		mAlertDialogBuilder.setPositiveButton("YES",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
						mData.mLockFlg = false;
						load();
					}
				});

		// Cancelボタン
		mAlertDialogBuilder.setNegativeButton("NO",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
						mData.mLockFlg = false;
						finishFaild();
					}
				});

		// Not cancelable, so only YES or NO closes it, and each of them clears the lock that is
		// set just below.
		mAlertDialogBuilder.setCancelable(false);

		// ダイアログの描画
		mData.mLockFlg = true;
		mAlertDialogBuilder.show();

		return true;
	}

	/**
	 * Creates the progress marker first, so a later launch that finds both the file and this
	 * marker can tell the file came from a download. Only when the library reports that a download
	 * is needed is a client stub created and connected, which later leads to onServiceConnected.
	 */
	final void load() {
		ProgressFileStore pfs = new ProgressFileStore(this);
		pfs.create(PROGRESS_FILE_NAME);
		pfs.commit();

		// Build an intent that we will use to start the Downloader activity
		Intent dlIntent = new Intent(this, ExpansionFilesActivity.class);
		// The service uses this pending intent to bring the activity back; CLEAR_TOP removes
		// activities above an existing instance when it is used.
		dlIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pendingDlIntent = PendingIntent.getActivity(this, 0,
				dlIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		// Start the service if needed.
		int startResult = 0;
		try {
			startResult = DownloaderService.startDownloadServiceIfRequired(
					this, pendingDlIntent, mServiceClass);
		} catch (PackageManager.NameNotFoundException e) {
			// A missing package entry is treated as needing a download, so the stub is still
			// created and connected.
			startResult = DownloaderService.DOWNLOAD_REQUIRED;
			e.printStackTrace();
		}

		if (startResult != DownloaderService.NO_DOWNLOAD_REQUIRED) {
			mDownloaderClientStub = DownloaderClientMarshaller.CreateStub(this, mServiceClass);
			if (null != mDownloaderClientStub) {
				mDownloaderClientStub.connect(this);
			}
		}
	}

	/**
	 * Keeps mStatePaused in step with the label, which the pause button reads to choose between
	 * continue and pause requests.
	 */
	final void setButtonPausedState(boolean paused) {
		mStatePaused = paused;
		int stringResourceID = paused ? R.string.text_button_resume
				: R.string.text_button_pause;
		mGui.mPauseButton.setText(stringResourceID);
	}

	private IStub mDownloaderClientStub;

	/**
	 * Only a changed state rewrites the status text, using the library's string resource for that
	 * state.
	 */
	private void setState(int newState) {
		if (mState != newState) {
			mState = newState;
			mGui.mStatusText.setText(Helpers.getDownloaderStringResourceIDFromState(mState));
		}
	}

	private Class mServiceClass;

	/**
	 * Sleeps in 10 ms steps until no confirmation or error dialog holds mLockFlg, then finishes
	 * with RESULT_CANCELED.
	 */
	public void finishFaild() {
		while (mData.mLockFlg) {
			try {
				Thread.sleep(10);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		setResult(RESULT_CANCELED, new Intent());
		finish();
	}

	/**
	 * Removes the marker before finishing with RESULT_OK, so a later loadExpansionFiles finds no
	 * marker.
	 */
	public void finishSucceed() {
		ProgressFileStore pfs = new ProgressFileStore(this);
		pfs.delete(PROGRESS_FILE_NAME);
		pfs.commit();

		setResult(RESULT_OK, new Intent());
		finish();
	}

	@Override
	public void onBackPressed() {
		// Disconnects from the service and drops the stub before the default back handling runs.
		mData.isBackPressed = true;
		if (null != mDownloaderClientStub) {
			mDownloaderClientStub.disconnect(this);
		}
		mDownloaderClientStub = null;
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Context, handler and builder must exist before loadExpansionFiles, which may show the
		// dialog or start DataCopyTask with mData at once.
		mData.mContext = this;
		mData.mHandler = new Handler();
		mAlertDialogBuilder = new AlertDialog.Builder(this);
		setContentView(R.layout.downloading_screen);

		initializeDownloadUI();

		loadExpansionFiles(true,
				MyDownloaderService.MAIN_FSIZE,
				MyDownloaderService.latestVerCode, MyDownloaderService.class);

		mData.isBackPressed = false;
		mData.isOnStop = false;
	}

	@Override
	public void onDestroy() {
		mData.isBackPressed = true;
		super.onDestroy();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Clears the lock first so that finishFaild does not wait, then ends with RESULT_CANCELED.
		mData.mLockFlg = false;
		finishFaild();
	}

	@Override
	public void onDownloadProgress(DownloadProgressInfo progress) {

		mGui.mAverageSpeed.setText(getString(R.string.kilobytes_per_second,
				Helpers.getSpeedString(progress.mCurrentSpeed)));
		mGui.mTimeRemaining.setText(getString(R.string.time_remaining,
				Helpers.getTimeRemaining(progress.mTimeRemaining)));

		// Shifting by 8 divides the byte counts by 256 so that large files fit ProgressBar's int
		// range; for example, 3,000,000,000 bytes becomes 11,718,750. Max and progress share this
		// scale, so the bar's ratio is unchanged.
		mGui.mPB.setMax((int) (progress.mOverallTotal >> 8));
		mGui.mPB.setProgress((int) (progress.mOverallProgress >> 8));
		// The percentage uses the unshifted longs, and integer division truncates; for example,
		// 750 of 3,000 bytes gives 750*100/3000 = 25%.
		mGui.mProgressPercent.setText(Long.toString(progress.mOverallProgress * 100
				/ progress.mOverallTotal)
				+ "%");
		mGui.mProgressFraction.setText(Helpers.getDownloadProgressString(progress.mOverallProgress,
				progress.mOverallTotal));
	}

	private int mState;

	@Override
	public void onDownloadStateChanged(int newState) {
		setState(newState);
		boolean showDashboard = true;
		boolean showCellMessage = false;
		boolean paused;
		boolean indeterminate;
		switch (newState) {
		case 1:
		case 2:
		case 3:
			indeterminate = true;
			paused = false;
			break;
		case 4:
			paused = false;
			indeterminate = false;
			break;
		case 5:
			// State 5 finishes the activity with RESULT_OK, and the flags below still update the
			// views during this call.
			finishSucceed();
			paused = false;
			indeterminate = false;
			break;

		case 7:
		case 10:
		case 12:
			paused = true;
			indeterminate = false;
			break;
		case 8:
		// States 8 and 9 replace the dashboard with the cellular prompt, whose button resumes with
		// flag 1.
		case 9:
			showDashboard = false;
			paused = true;
			indeterminate = false;
			showCellMessage = true;
			break;

		case 13:
		case 14:
		case 16:
		case 17:
			showDashboard = false;
			paused = true;
			indeterminate = false;
			break;
		// Any state not listed shows the dashboard with an indeterminate bar and the resume label.
		default:
			paused = true;
			indeterminate = true;
			showDashboard = true;
		}
		int newDashboardVisibility = showDashboard ? View.VISIBLE
				: View.GONE;
		if (mGui.mDashboard.getVisibility() != newDashboardVisibility) {
			mGui.mDashboard.setVisibility(newDashboardVisibility);
		}
		int cellMessageVisibility = showCellMessage ? View.VISIBLE
				: View.GONE;
		if (mGui.mCellMessage.getVisibility() != cellMessageVisibility) {
			mGui.mCellMessage.setVisibility(cellMessageVisibility);
		}

		mGui.mPB.setIndeterminate(indeterminate);
		setButtonPausedState(paused);
	}

	@Override
	public void onResume() {

		// The flag is cleared only once a stub exists, so a failed CreateStub is tried again on
		// the next resume.
		if (mConnectFlg) {
			if (mDownloaderClientStub == null) {
				mDownloaderClientStub = DownloaderClientMarshaller.CreateStub(this,
						mServiceClass);
			}

			if (null != mDownloaderClientStub) {
				mDownloaderClientStub.connect(this);
				mConnectFlg = false;
			}
		}

		mData.isOnStop = false;
		super.onResume();
	}

	IDownloaderService mRemoteService;

	@Override
	public void onServiceConnected(Messenger m) {
		// Registering this stub's messenger lets the service send state and progress back; the
		// stub from load or onResume must already exist here.
		mRemoteService = DownloaderServiceMarshaller.CreateProxy(m);
		mRemoteService.onClientUpdated(mDownloaderClientStub.getMessenger());
	}

	@Override
	public void onStop() {
		mData.isOnStop = true;
		// Disconnects at most once per stop and records it in mConnectFlg; the stub is dropped
		// either way, and onResume builds a new one.
		if (null != mDownloaderClientStub && !mConnectFlg) {
			mDownloaderClientStub.disconnect(this);
			mConnectFlg = true;
		}
		mDownloaderClientStub = null;
		super.onStop();
	}

	boolean mStatePaused;

	/**
	 * Does nothing without mData.mErrMsg. Otherwise it holds mLockFlg until OK is pressed, so a
	 * finishFaild call made meanwhile waits.
	 */
	public void showErrDialog(String title) {
		if (mData.mErrMsg != null) {
			mAlertDialogBuilder.setTitle(title);
			mAlertDialogBuilder.setMessage(mData.mErrMsg);

			// OKボタンの配置
			mAlertDialogBuilder.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							mData.mLockFlg = false;
						}
					});

			mAlertDialogBuilder.setCancelable(false);

			// ダイアログの描画
			mData.mLockFlg = true;
			mAlertDialogBuilder.show();
		}
	}
}
