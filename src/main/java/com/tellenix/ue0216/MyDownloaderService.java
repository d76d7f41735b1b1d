/*
 * Gives the downloader service its license public key, salt and alarm receiver class. The key is
 * stored reordered in mConvKey, and getPublicKey restores the order on each call. The result
 * depends on seed, and mConvKey must have at least 392 characters or substring throws.
 */
package com.tellenix.ue0216;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

/**
 * 拡張ファイルをバックグラウンドでダウンロードするサービス。
 * 公開鍵、SALT、アラーム受信クラス名を DownloaderService に渡す。
 */
public class MyDownloaderService extends DownloaderService {
	// You must use the public key belonging to your publisher account
	public final static String mConvKey = "MT3ENIWT+2I2RYMBL9rkIbuTDj+Ie5A5zwDNwdwFBhlK5gawcTk31QHqfpyDhLOMjkwfZMiexAPGPfZR9So3cwh2Wt0G0f1BwKhXA0TQPQbYq5ElgjqFOYB5AtGybAgP5+OaLeRCRlJjAY4cjQc6918fj3KAtpcKMyqmcIRRtnIFioPBE9azCPZnZgQ2OvKDfdqC7svDAqI3MQMeAaEAEKnAVKWwiEwz/AMGHPeG+lctu/5p5+ayDPxrvK2WwdfUzxUemvme6aSvpKBuixQ1owyVTOdWnrQOr4/9MoaJhJNSauzD8tePM6jR97BNNomS8nnig1sDk/BEmBVcuSIbC87u35b8fiB7lhB4HyOP+yIaygL/SQnRrYIaR1oDfsKtAD8UgQAB";
	// You should also modify this salt
	public final static byte[] SALT = new byte[] { 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
	};

	//メインファイルのサイズ
	public static int MAIN_FSIZE = 444812508;

	//公開鍵の並べ替えに使う列数
	public static int seed = 5;

	//アプリケーションの最新バージョン
	public static int latestVerCode = 1;


	/**
	 * 並べ替えられた公開鍵を元の並びに戻して返す
	 */
	@Override
	public String getPublicKey(){
		int i,iAddLn;
		String ret_str = "";

		String gen_str = mConvKey;

		iAddLn = 392;
		int ret_ln = iAddLn/seed;
		int row = 0;
		int col = 0;
		//先頭 seed*ret_ln 文字は列ごとに読み出して並べる
		for(i=0; i<seed*ret_ln; i++ ){
			// With seed 5, ret_ln is 392/5 = 78, so this loop fills 390 characters by stepping
			// through the input in strides of 5. Output 0..77 comes from input 0,5,…,385, and
			// output 78..155 comes from input 1,6,…,386, one input column after another.
			ret_str = ret_str+gen_str.substring(row*seed+col,row*seed+col+1);
			if(++row >= ret_ln){
				col++;
				row = 0;
			}
		}
		//残りの文字はそのまま
		for(i=seed*ret_ln; i<iAddLn; i++ ){
			// These are the last input characters, 390 and 391, appended in place.
			ret_str = ret_str+gen_str.substring(i,i+1);
		}
		return ret_str;
	}

	@Override
	public String getAlarmReceiverClassName() {
		return MyAlarmReceiver.class.getName();
	}

	@Override
	public byte[] getSALT() {
		return SALT;
	}
}
