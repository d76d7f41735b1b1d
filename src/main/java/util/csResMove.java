/*
 * Moves the game's expansion resource file between internal storage and the SD card, after checks
 * and a confirmation dialog. start() fills the shared static state in a fixed order: checkOS finds
 * both app-specific res folders and their free space, and checkResData finds which folder holds
 * the file. It then compares the destination's free space with the total resource size summed from
 * ResCRC.table, and shows one error or confirmation dialog through
 * HadesActivity.smInstance.CustomDialog. Every button handler shown here ends in dismissDialog,
 * which queues a key code, closes the dialog and clears the move flag. csResMoveTask does the copy
 * on a background thread with a progress dialog.
 */
package util;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StatFs;
import android.view.View;
import android.widget.TextView;

import com.google.android.vending.expansion.downloader.Helpers;
import com.tellenix.ue0216.HadesActivity;
import com.tellenix.ue0216.MyDownloaderService;
import com.tellenix.ue0216.ResCRC;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;

import lordetro.obb.ObbFiles;
import lordetro.ukJniBridge;
import lordetro.uk_SystemController;

public class csResMove {
	/**
	 * eSTORAGE and eSD_CARD index m_strPath and m_lFreeSpace, and are the values checkResData
	 * returns.
	 */
	static final private int eSTORAGE 				= 0;			// ストレージ内
	static final private int eSD_CARD 				= 1;			// SDカード
	static final private int eNON_ERROR 			= 0;

	/**
	 * Each error code selects one branch of chkResMoveDialog; of these, only eNON_SD_ERROR,
	 * eSD_SHORTAGE_ERROR and eSTRAGE_SHORTAGE_ERROR are assigned here.
	 */
	static final private int eOS_ERROR				= 1; 			//4.3以前か判定するエラー
	static final private int eNON_SD_ERROR			= 2;			//SDカード未挿入のエラー
	static final private int eSTRAGE_SHORTAGE_ERROR = 3;			//内部ストレージ容量不足エラー
	static final private int eSD_SHORTAGE_ERROR		= 4;			//SDカード容量不足エラー


	/**
	 * Reset by start on each run, then set by checkOS or by the space check in start, and read by
	 * chkResMoveDialog.
	 */
	static private int m_iResMoveError_flg = eNON_ERROR;
	/**
	 * Entry 0 is internal storage, entry 1 the SD card; each is either empty (unusable) or a
	 * folder path ending in "/res/".
	 */
	static String[] m_strPath = new String[2];
	/**
	 * Free bytes for the matching m_strPath entry, 0 when that entry is unusable.
	 */
	static private long[] m_lFreeSpace = new long[2];
	/**
	 * Result of checkResData: eSTORAGE, eSD_CARD, or -1 when neither folder holds the file.
	 */
	static int m_iChoiceResData;

	AlertDialog checkdialog  = null;

	/**
	 * Queued by dismissDialog.
	 */
	static final int DSC_UNI_ENTER   = 3232;
	static final int DSC_UNI_CANCEL  = 3234;



	/*
	 * RES保存場所の検索と空き容量の取得を行う
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private	static void checkOS(){

		int i;

		// Clears results from any earlier start so an unmounted volume cannot keep a stale path or
		// size.
		for (i=0;i<m_strPath.length;i++) {
			m_strPath[i]="";
			m_lFreeSpace[i]=0;
		}
		
		// 　内部ストレージと外部ストレージのリストを取得する
		File[] files = HadesActivity.smInstance.getExternalFilesDirs(null);
		// Only the first two volumes are used; with a single entry the SD slot stays empty and
		// triggers eNON_SD_ERROR below.
		int len = ((files.length>1) ? 2 : files.length );
		for (i=0; i<len ;i++) {
			if( files[i] != null ){ //stcard not null (mount)
				// get sdcard free space
				try {

					//File Path /Android/data/パッケージ名/ 配下に res フォルダを作成する
					String filestr = files[i].getPath().replace("/files","");
					StatFs statFs = new StatFs( filestr );
					m_strPath[i] = filestr + "/res/";

					File resPath = new File(m_strPath[i]);
					if( resPath.exists() == false ){
						//存在しない場合res フォルダを作成する
						resPath.mkdir();
					}

					// Free bytes are free blocks times block size, e.g. 1,000,000 blocks of 4,096
					// bytes give 4,096,000,000 bytes.
					m_lFreeSpace[i] = statFs.getFreeBlocksLong() * statFs.getBlockSizeLong(); // byte

				}catch( Exception ex ){
					// Any failure here, including a StatFs error, marks this volume unusable.
					m_strPath[i] = "";
					m_lFreeSpace[i] = 0;
				}
			}
		}

		// Without a usable SD entry a move is impossible in either direction, so the first
		// chkResMoveDialog call in start reports it.
		if(m_strPath[eSD_CARD] == ""){
			m_iResMoveError_flg = eNON_SD_ERROR;
			return;
		}
	}
	/*
	 * RESデータがどちらの保存先に存在するかの判定を行う
	 */
	private static int checkResData(){
		// Internal storage is checked first, so if both folders hold the file the result is
		// eSTORAGE.
		int iCnt=0;
		int iChoiceResPlace = -1;
		for(iCnt = 0; iCnt < 2; iCnt++){
			final String strResPath = m_strPath[iCnt];
			if (strResPath != ""){
				try{
					File resPath = new File(strResPath);
					if (resPath.exists()){
						// Name of the main expansion file for ObbFiles.latestVerCode; it is looked
						// for directly under each res folder.
						String strResFileName = Helpers.getExpansionAPKFileName(HadesActivity.smInstance,true,ObbFiles.latestVerCode);
						if (strResFileName != null){
							resPath = new File(strResPath + strResFileName);
							if (resPath.exists()){
								iChoiceResPlace = iCnt;
								break;
							}
						}

					}
				}catch( Exception ex ){}
			}
		}
		return iChoiceResPlace;
	}

	/*
	 * attribute:	privatec
	 * 引数:		なし
	 * 戻り値:		なし
	 * 包含するメソッド:なし
	 * 機能概要:	エラーが起こっているかを判定する
				エラーが起こっていれば原因別にダイアログを表示させる
	 */

	private	static void chkResMoveDialog(){	//OSかSDカードか容量の判定
		// Shows at most one dialog, chosen by m_iResMoveError_flg; with eNON_ERROR it shows
		// nothing.
		if ( m_iResMoveError_flg == eOS_ERROR ) {  // OS 4.3
			HadesActivity.smInstance.CustomDialog("確認",
								"OS4.4未満の端末はリソースファイルを移動できません。",
								"OK",
								new OsErrorClickListener());

		} else if ( m_iResMoveError_flg == eNON_SD_ERROR) {  // SD card ERROR
			HadesActivity.smInstance.CustomDialog("確認",
								"SDカードが端末に挿入されていないため、リソースファイルを移動できません。",
								"OK",
								new SdCardMissingClickListener());

		} else if ( m_iResMoveError_flg == eSD_SHORTAGE_ERROR ) {  // SD card ERROR
			// eSD_SHORTAGE_ERROR means the file is on internal storage and the SD card, as
			// destination, has less free space than the total size.
			HadesActivity.smInstance.CustomDialog("確認",
								new StringBuilder()
								.append("現在は「内部ストレージ」にリソースファイルが保存されています。")
								.append("\n\n")
								.append("内部ストレージ(空き:")
								.append( resSize2String( m_lFreeSpace[eSTORAGE] ) )
								.append(")")
								.append("\n")
								.append("SDカード(空き:")
								.append( resSize2String( m_lFreeSpace[eSD_CARD] ) )
								.append(")")
								.append("\n\n")
								.append("移動先には最低")
								.append( resSize2String( getTotalResSize() ) )
								.append("の空き容量が必要です。")
								.append("\n")
								.append("移動先の容量が不足しているため移動できません。")
								.toString(),
								"OK",
								new InternalStorageFullClickListener());

		} else if ( m_iResMoveError_flg == eSTRAGE_SHORTAGE_ERROR ) {  // strage ERROR
			// eSTRAGE_SHORTAGE_ERROR is the reverse case: the file is on the SD card and internal
			// storage is too small.
			HadesActivity.smInstance.CustomDialog("確認",
								new StringBuilder()
								.append("現在は「SDカード」にリソースファイルが保存されています。")
								.append("\n\n")
								.append("内部ストレージ(空き:")
								.append( resSize2String( m_lFreeSpace[eSTORAGE] ) )
								.append(")")
								.append("\n")
								.append("SDカード(空き:")
								.append( resSize2String( m_lFreeSpace[eSD_CARD] ) )
								.append(")")
								.append("\n\n")
								.append("移動先には最低")
								.append( resSize2String( getTotalResSize() ) )
								.append("の空き容量が必要です。")
								.append("\n")
								.append("移動先の容量が不足しているため移動できません。")
								.toString(),
								"OK",
								new SdCardFullClickListener());
        } else {
            return;
        }

	}

	/**
	 * Compares the total resource size with both volumes' free space and returns the result for
	 * the requested one; equal counts as enough, e.g. 500 MB needed and 500 MB free gives true.
	 */
	private static boolean isFreeSpace(int iResLocationFlg){
		if(iResLocationFlg > eSD_CARD){
			return false;
		}

		int iCount=0;
		boolean blResource_FreeSpace_OK_flg[] = new boolean[2];
		for (iCount=0;iCount<2;iCount++) {
			blResource_FreeSpace_OK_flg[iCount]=false;
		}

		for (iCount=0;iCount<m_strPath.length;iCount++) { //保存領域の容量が最低必要量(res全データの合計)あるかチェック
			if ( getTotalResSize()<=m_lFreeSpace[iCount]) {
				blResource_FreeSpace_OK_flg[iCount]=true;
			}
		}
		return blResource_FreeSpace_OK_flg[iResLocationFlg];
	}
	/*
	 * attribute:	privatec
	 * 引数:		aSize バイト数
	 * 戻り値:		表示用のサイズ文字列
	 * 包含するメソッド:なし
	 * 機能概要:	バイト数をMB/GB表記の文字列に変換する
	 */
	private static String resSize2String(long aSize){
		StringBuffer resSizeStrBuf = new StringBuffer();
		// Always two decimals. Example: 1,610,612,736 bytes gives "1.50GB", and 524,288 bytes
		// gives "0.50MB".
		DecimalFormat myFormatter = new DecimalFormat("#,##0.00");
		if(aSize>= 1024*1024*1024){
			resSizeStrBuf.append(myFormatter.format(aSize/(double)(1024*1024*1024)));
			resSizeStrBuf.append("GB");
		}
		else{
			resSizeStrBuf.append(myFormatter.format(aSize/(double)(1024*1024)));
			resSizeStrBuf.append("MB");
		}
		resSizeStrBuf.append("");
		return resSizeStrBuf.toString();
	}

	/*
	 * attribute:	privatec
	 * 引数:		なし
	 * 戻り値:		合計ファイルサイズ
	 * 包含するメソッド:なし
	 * 機能概要:	リソースファイル全体の合計ファイルサイズを算出する
	 */
	private static long getTotalResSize(){
		//OBBファイルサイズの計算(res全体の合計)
		long lTotalResSize = 0;
		// Each ResCRC.table row is read as pairs whose second element is summed; a row {a, 100, b,
		// 200} adds 300, and an odd row length leaves the last element unread.
		for (int iCategoryCnt=0 ; iCategoryCnt < ResCRC.table.length ; iCategoryCnt++){
			for (int iFileNumCnt=1 ; iFileNumCnt<=ResCRC.table[iCategoryCnt].length/2 ; iFileNumCnt++ ){
				lTotalResSize += ResCRC.table[iCategoryCnt][iFileNumCnt*2-1];
			}
		}
		return lTotalResSize;
	}

	/*
	 * attribute:	static
	 * 引数:		なし
	 * 戻り値:		なし
	 * 包含するメソッド： 	checkOS()
	 * 機能概要：		ストレージの残りサイズ、ストレージ内のresデータの有無を判定し、移動確認ダイアログを表示する
	 */
	public static void start(){
		// The order matters: checkOS must fill the paths and free space before any dialog or space
		// check reads them.
		m_iResMoveError_flg = eNON_ERROR ;   //ダイアログを出したか初期化

		//保存先の検索と空き容量の取得
		csResMove.checkOS();
		// At this point only checkOS can have set an error, so this reports a missing SD card and
		// stops the run.
		chkResMoveDialog();

		if (m_iResMoveError_flg != eNON_ERROR){
			return;
		}

		//resデータがどちらに保存されているかの判定
		m_iChoiceResData = checkResData();
		// Free space is checked on the destination, the volume that does not hold the file; with
		// -1 neither check runs.
		if (m_iChoiceResData == eSTORAGE){		//移動先の空き容量が足りなければエラーとする
			if(!isFreeSpace(eSD_CARD)){
				m_iResMoveError_flg = eSD_SHORTAGE_ERROR;
			}
		}
		else if (m_iChoiceResData == eSD_CARD){
			if(!isFreeSpace(eSTORAGE)){
				m_iResMoveError_flg = eSTRAGE_SHORTAGE_ERROR;
			}
		}

		//各エラーダイアログを表示させる
		chkResMoveDialog();


		//ストレージの容量を表示する
		if ( m_iResMoveError_flg != eNON_ERROR){	//容量が足りないようであれば、移動処理を不可能とする
			return;
		}
		String strTemp1 = "SDカード";  //1はSDデータ上にあるので現在リソースはあるSDデータ
		String strTemp2 = "内部ストレージ";  //1はSDデータ上にあるので移動先はストレージデータ
		// Any value other than eSD_CARD, including -1, is presented as internal to SD, the same
		// direction csResMoveTask.doInBackground picks.
		if (m_iChoiceResData != eSD_CARD){
			strTemp1 = "内部ストレージ";  //それ以外は内部ストレージに保存されているものとする
			strTemp2 = "SDカード";
		}

		// The OK button uses ResMoveDialogListener and the cancel button CancelClickListener.
		HadesActivity.smInstance.CustomDialog("確認",
							new StringBuilder()
							.append("現在は「")
							.append(strTemp1)
							.append("」にリソースファイルが保存されています。")
							.append("\n\n")
							.append("内部ストレージ(空き:")
							.append( resSize2String( m_lFreeSpace[eSTORAGE] ) )
							.append(")")
							.append("\n")
							.append("SDカード(空き:")
							.append( resSize2String( m_lFreeSpace[eSD_CARD] ) )
							.append(")")
							.append("\n\n")
							.append("移動先には最低")
							.append( resSize2String( getTotalResSize() ) )
							.append("の空き容量が必要です。")
							.append("\n")
							.append("リソースデータを「")
							.append(strTemp2)
							.append("」に移動しますか？")
							.toString(),
							"OK",
							new ResMoveDialogListener(),
							"キャンセル",
							new CancelClickListener());
	}

    /**
     * Every button handler in this document ends here: the key code is pushed under the mSysMng
     * lock, then the dialog is closed, the menu flag set and mResMoveFlg cleared.
     */
    static void dismissDialog(DialogInterface dialog, int iMode) {
        synchronized (HadesActivity.smInstance.mSysMng) {
            HadesActivity.smInstance.mSysMng.keyQueue.push(iMode);
        }
        dialog.dismiss();
        ukJniBridge.nscnSetToMenuFlg(true);
        HadesActivity.smInstance.mResMoveFlg = false;

    }

	/*
	 * 機能概要
	 * リソースデータを別フォルダに移動する
	 */
	final public static class csResMoveTask extends AsyncTask<Object, Integer, Boolean> {

		/**
		 * Bytes requested per transferTo call, 20 MiB (20,971,520 bytes); a 50 MiB file takes at
		 * least three calls.
		 */
		private static final long GET_SIZE = 20*1024*1024;

		/**
		 * Created in onPreExecute and dismissed from copyTransfer or doInBackground when the copy
		 * ends or fails.
		 */
		private CustomDialog progressDialog = null;
		AlertDialog checkdialog  = null;

		/**
		 * Hides the outer static fields; the constructor replaces this array with the caller's
		 * array reference.
		 */
		private String[] m_strPath = new String[2];
		private int m_iChoiceResData;

		/**
		 * mCpResPos is the byte offset within the current file and drives the progress bar;
		 * mProgressPos adds up bytes across calls.
		 */
		private long mProgressPos  = 0;
		private long mCpResPos  = 0;



		/**
		 * Private, so tasks are created only through the static start.
		 */
		private  csResMoveTask(String[] m_strPath,int m_iChoiceResData){
			this.m_strPath = m_strPath;
			this.m_iChoiceResData = m_iChoiceResData;
		}


		// ストレージ容量が溢れた場合は削除してエラーダイアログを表示する
		private boolean chkObbSize( final String aChkPath, long aTransferSize ) {
			if( aChkPath != "" ){
				try {
					final File file = new File(aChkPath);
					if( file.length() != aTransferSize ){ //サイズが異なる場合は異常終了

						HadesActivity.smInstance.CustomDialog("確認",
								"保存したデータサイズに問題があります。再度リソース移動を行って下さい。",
								"OK",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										if(file != null) file.delete(); //作成した失敗obbファイルはデータのファイルサイズに問題がある際に削除する

										csResMove.dismissDialog(dialog, DSC_UNI_ENTER);													}
								});

						return false;

					}
				} catch (Exception e) {
					HadesActivity.smInstance.CustomDialog("確認",
							"保存したデータサイズに問題があります。再度リソース移動を行って下さい。",
							"OK",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									csResMove.dismissDialog(dialog, DSC_UNI_ENTER);
								}
							});
					return false;
				}

			}
			return true; //サイズが正常な場合はtrue
		}

		/**
		 * Copies into name + ".cptmp" and renames only after the loop ends, so an interrupted copy
		 * never carries the real file name. The source is deleted only after chkObbSize confirms
		 * the length. Returns false on a length mismatch or a normal finish, and true after a
		 * caught exception.
		 */
		private boolean copyTransfer(String aSrcDir, String aDistDir, String aFileName, boolean aSetObbPath) throws IOException{

			FileChannel   srcChannel  =null;
			FileChannel   distChannel =null;
			FileInputStream 	  fis=null;
			FileOutputStream      fos=null;
			boolean       result  = false;

			try {
					fis = new FileInputStream(aSrcDir+aFileName);
					srcChannel = fis.getChannel();

					fos = new FileOutputStream(aDistDir+aFileName+".cptmp");
					distChannel = fos.getChannel();

					mCpResPos = 0;
					long dataSize = srcChannel.size();
					int	 progressCnt = 0;
					// transferTo may move fewer bytes than requested, so both positions advance by
					// the actual count; e.g. 50 MiB moves as 20, 20 and 10 MiB, publishing 1, 2
					// and 3.
					while (mCpResPos < dataSize) {
						long transferred = srcChannel.transferTo(mCpResPos, GET_SIZE, distChannel);
						// A zero-byte transfer would loop forever, so it is turned into an
						// IOException and handled by the catch below.
						if(transferred==0)  throw (new IOException());
						mCpResPos += transferred;
						mProgressPos+=transferred;
						progressCnt++;
						publishProgress( progressCnt ); // 進捗をUIスレッドに通知する
					}

					File tmp_file = new File(aDistDir+aFileName+".cptmp");
					File distFile = new File(aDistDir+aFileName);

					if( tmp_file.exists() ) { // 作成ファイル名を.cptmpから本来のファイル名に戻す
						tmp_file.renameTo(distFile);
					}

					// On a mismatch chkObbSize has already shown its dialog, and the source file
					// is kept.
					if( !chkObbSize( aDistDir+aFileName, dataSize ) ){

						progressDialog.dismiss();
						return false;
					}else{
						// 移動元のファイルを削除する
						File srcFileTrush = new File(aSrcDir+aFileName);
						srcFileTrush.delete();

						if(aSetObbPath) {
							// The new location is passed to uk_SystemController in the short form
							// built by getLocalPath.
							String localPath = getLocalPath(HadesActivity.smInstance.getPackageName(), aDistDir);
							uk_SystemController.SetObbResPath(localPath);
							progressDialog.dismiss();
							HadesActivity.smInstance.CustomDialog("確認",
									"リソースファイルの移動が完了しました。",
									"OK",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											csResMove.dismissDialog(dialog, DSC_UNI_ENTER);
										}
									});
						}
					}
			} catch (Exception e){
				// Any failure in the copy, such as a missing source or an unwritable destination,
				// ends here with a failure dialog and the menu flag set.
				progressDialog.dismiss();
				HadesActivity.smInstance.CustomDialog("確認",
						"リソースファイルが見つからないか、読み取り専用ファイルになっているためリソース移動に失敗しました。",
						"OK",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								csResMove.dismissDialog(dialog, DSC_UNI_ENTER);													}
						});
				ukJniBridge.nscnSetToMenuFlg(true); // メニュー解除
				result = true;
			} finally {
				if(srcChannel != null) srcChannel.close();
				if(distChannel != null) distChannel.close();
			}
			return result;
		}

		/**
		 * Example: with package "pkg", "/storage/emulated/0/Android/data/pkg/res/" becomes
		 * "/storage/emulated/0". replaceAll reads the pattern as a regular expression.
		 */
		private String getLocalPath(String aPackageName, String aUri) {
			/*
			 * 内部ストレージとSDカードフォルダは
			 * Android/data/パッケージ名/res/
			 * までが一緒なのでこの文字列を削除すれば
			 * カテゴリ部分だけを作ることができる。
			 */
			String allPath = "/Android/data/" + aPackageName + "/res/";
			String filePath =  aUri.replaceAll( allPath, "");
			return filePath;
		}

		/**
		 * The Object passed to execute is not read by doInBackground.
		 */
		public static void start(String[] m_strPath,int m_iChoiceResData){
			new csResMoveTask(m_strPath,m_iChoiceResData).execute(new Object());
		}

		@Override
		protected Boolean doInBackground(Object... params) {
			try {
				//Obbのあるフォルダパスを取得し、移動先のパスと設定する
				String strSrcPath = m_strPath[eSTORAGE];			// 移動元
				String strDestPath = m_strPath[eSD_CARD];			// 移動先
				// Any value other than eSD_CARD, including -1, moves internal to SD.
				if (m_iChoiceResData == eSD_CARD){
					strSrcPath = m_strPath[eSD_CARD];
					strDestPath = m_strPath[eSTORAGE];
				}

				//リソースファイルの移動
				String strResFileName = Helpers.getExpansionAPKFileName(HadesActivity.smInstance,true,ObbFiles.latestVerCode);
				copyTransfer( strSrcPath , strDestPath , strResFileName, true );	// メインファイルの転送

			} catch (IOException e) {
				e.printStackTrace();
				progressDialog.dismiss();
				ukJniBridge.nscnSetToMenuFlg(true);
			}
			// The result is always true and onPostExecute ignores it; every outcome is reported by
			// the dialogs inside copyTransfer.
			return true;


		}

		@Override
		protected void onPreExecute() {
			try {
				//ダイアログの表示
				progressDialog = new CustomDialog(HadesActivity.smInstance);
				progressDialog.setMessage("リソース移動中\n\nリソース移動中はアプリを終了したり、SDカードの抜き差しを行わないでください。");
				progressDialog.setIndeterminate(false);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				// The maximum stays 0 until the first onProgressUpdate sets it to 100.
				progressDialog.setMax(0);
				progressDialog.setProgress(0);
				progressDialog.setCancelable(false);//キャンセルできなくする
				progressDialog.show();

			}catch(Exception ex){}
		}

		@Override
		protected void onPostExecute(Boolean result) {
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			if (progressDialog == null) {
				return;
			}
			// プログレスの表示を更新する:progressは 0-100
			progressDialog.setMax(100);
			// Percentage of the current file copied, against MyDownloaderService.MAIN_FSIZE; e.g.
			// 40 MiB of 100 MiB shows 40. The published count is not used.
			float status = (float) mCpResPos/ (float) MyDownloaderService.MAIN_FSIZE * 100f;
			progressDialog.setProgress((int)status);

		}

		/**
		 * Hides ProgressDialog's "n/max" text by setting the superclass field mProgressNumber to
		 * View.GONE. If the field is absent or the lookup throws, the dialog shows normally.
		 */
		class CustomDialog extends ProgressDialog{
			/**
			 * 個数表示をできなくする
			 * @param context
			 */
			public CustomDialog(Context context) {
				super(context);
			}
			@Override
			public void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				try {
					// The lookup runs after super.onCreate, so it reads the view that
					// ProgressDialog has just built; the name match ignores case.
					Method mSetTextViewNumber = TextView.class.getMethod("setVisibility", new Class[] { Integer.TYPE });
					for (Field field : getClass().getSuperclass().getDeclaredFields()) {
						if (field.getName().equalsIgnoreCase("mProgressNumber")) {
							field.setAccessible(true);
							TextView tv = (TextView) field.get(CustomDialog.this);
							mSetTextViewNumber.invoke(tv, new Object[] { Integer.valueOf(View.GONE) });
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

}
