/*
 * Fetches the resource list by GET from its own URL. It reads a plain-text reply instead of JSON
 * and stores the rows as the session's item list.
 */
package app.net.request;

import app.SessionState;
import app.content.ItemRecord;
import net.arukin.unikinsdk.util.DebugLog;

/**
 * リソースリスト取得リクエスト
 * 
 *
 */
public class ResListRequest extends BaseRequest{
	/**
	 * コンストラクタ
	 * @param appHost	アプリケーション本体
	 */
	public ResListRequest(SessionState appHost) {
		super(appHost);
		this.interfaceId = 15000;
		// The URL is the resource list URL, not the host, and is fetched with GET.
		this.url = appHost.getResourceListUrl();
		method = "GET";
	}
	/**
	 * 結果コードの解析
	 */
	@Override
	public ResponseCode resolveResult(ResponseCode ret){
		// Always reports OK; whether the list was usable is decided by parseResponse alone.
		return ResponseCode.RESP_OK;
	}
	/**
	 * レスポンス値をパースし、アプリに適用する。
	 */
	@Override
	public boolean parseResponse(byte[] data){
		String body = new String(data);
		DebugLog.debug("通信完了ResList(" + body + ")");
		try {
			body = body.replace("\r", "");
			String[] line = body.split("\n");
			int check = Integer.parseInt(line[0]);
			// Line one must read 1, and each later line is name,count,label, so "1\nbg,3,main"
			// yields one record. A malformed line throws, is caught, and the method returns false
			// without setting the list.
			if(check == 1){
				ItemRecord[] list = new ItemRecord[line.length - 1]; 
				for(int i = 0; i < line.length - 1; i ++){
					String[] rline = line[i+1].split(",");
					list[i] = new ItemRecord();
					list[i].name = rline[0];
					list[i].count = Integer.parseInt(rline[1]);
					list[i].label = rline[2];
				}
				app.setItemList(list);
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
