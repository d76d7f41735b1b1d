/*
 * Runs one worker thread that sends queued requests to the server one at a time and reports each
 * outcome. Callers on other threads add requests with enqueue. run() waits on this object's
 * monitor, takes the head request, builds its body unless an automatic retry is in progress, and
 * calls execute(). execute() sends the body over HttpURLConnection with a hash header, checks the
 * reply's hash and length, and lets the request parse it. A success goes to the GameScreen
 * listener, a connection error is retried with growing waits by putting the request back at the
 * queue head, and other failures go to the request's dispatch.
 */
package app.net.request;

import app.SessionState;
import app.LordeTroSdk;
import app.content.EventHost;
import app.display.GameScreen;
import app.info.DebugSettings;
import app.info.VersionInfo;
import app.storage.DataStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map.Entry;

import net.arukin.unikinsdk.util.DebugLog;
import net.arukin.unikinsdk.util.UKUtilCrypt;

/**
 * ネットワークスレッド クライアントからのリクエストを受けてリクエストオブジェクトをサーバーに投げる サーバーからのレスポンスを受けてリクエストオブジェクトに渡す
 * リクエストに対するネットワークエラーなどの例外処理もする
 */
public abstract class NetworkThread extends Thread {
    /** セッションオブジェクト */
    protected SessionState client;
    /** リクエストディスパッチャー */
    protected LordeTroSdk dispatcher;
    /** 自動リトライ回数 */
    private int retryCount;
    /** 手動リトライ回数 */
    private int manualRetryCount;
    /** リクエストキュー */
    private LinkedList requestQueue;
    /** 進行中の通信リクエスト */
    private BaseRequest currentRequest;
    /** 停止要求フラグ */
    private volatile boolean stopped;

    /** 最後の通信結果 */
    private ResponseCode lastResult;

    /** スレッドの状態 */
    private volatile Phase state;

    /**
     * コンストラクタ
     */
    public NetworkThread( SessionState clientInfo ) {

        // The dispatcher's listener is cast to GameScreen on every request, so it must be a
        // GameScreen while this thread runs.
        client = clientInfo;
        // The dispatcher is taken from the session once, but its listener is fetched again each
        // time it is used.
        dispatcher = clientInfo.getSdk();

        retryCount = 0;
        manualRetryCount = 0;
        // Holds BaseRequest objects and is touched only while holding this object's lock. enqueue
        // caps it at six entries.
        requestQueue = new LinkedList();
        currentRequest = null;
        stopped = false;
        // The phase goes from INIT to NORMAL when run starts, then NORMAL or ERROR after each
        // result, and END once run exits. enqueue refuses requests once the phase is END.
        state = Phase.INIT;
    }

    /** リトライ回数を0クリア */
    public synchronized void resetRetryCount() {
        // After a reset, run builds the next request's body again, because a zero count marks a
        // fresh request rather than an automatic retry.
        retryCount = 0;
    }

    /** 通信リクエストをエンキューする */
    public synchronized boolean enqueue( BaseRequest requestObj ) {
        if( requestObj == null ){
            return false;
        }

        if( state == Phase.END || stopped ){
            DebugLog.debug( "ネットワークスレッドは終了しています. " + requestObj );
            return false;
        }

        // ネットワークキュー一杯でのリクエスト棄却
        final int MAX_REQUEST_SIZE = 6;
        // With six requests already waiting, a seventh is refused and false is returned. The
        // caller has to decide whether to try again later.
        if( requestQueue.size() >= MAX_REQUEST_SIZE ){
            DebugLog.error( NetworkThread.class.getSimpleName(), "リクエストキューが一杯のためリクエストを拒否. " + requestObj );
            return false;
        }
        requestQueue.add( requestObj );
        // Wakes run() if it is blocked in wait() on an empty queue.
        notifyAll(); // スレッド起床
        return true;
    }


    /**
     * Re-adds the request at the head, so it is the next one sent and the automatic retry count
     * stays its own. The same limits as enqueue apply, so a full queue or a stopped thread refuses
     * it, and then false is returned.
     */
    private synchronized boolean logAndRetry(BaseRequest request) {
        DebugLog.debug("リトライ(" + request.interfaceId + ") 自動(" + retryCount + ") 手動(" + manualRetryCount + ")");
        if( !enqueue(request) ){
            return false;
        }
        // enqueue holds the same reentrant lock, so the element it just appended is still the last
        // one when it is moved to the front.
        requestQueue.addFirst( requestQueue.removeLast() ); // キューの先頭に再登録
        return true;
    }


    /**
     * メインループ
     * リクエストキューからリクエストを取り出して通信し、結果をリクエストオブジェクトとリスナーに渡す
     */
    public void run() {
        state = Phase.NORMAL;
        DebugLog.debug("通信スレッド スタート");

        try{
            // Each pass handles exactly one request, from taking it off the queue to reporting its
            // result.
            while( !Thread.interrupted() && !stopped ){
                try{
                    // 受信リクエスト設定
                    currentRequest = null; // リクエスト変数を一応クリア
                    while( true ) {
                        // 待機
                        synchronized( this ) {
                            // The size is checked again after every wake-up, so a wake-up without
                            // a new element just goes back to waiting.
                            if( requestQueue.size() <= 0 ){
                                try{
                                    // wait() releases the monitor, which lets enqueue add a
                                    // request and call notifyAll.
                                    wait(); // enqueue()で通知される
                                } catch( InterruptedException e ){
                                    // 割り込みによるアンブロック等
                                    Thread.currentThread().interrupt();
                                    DebugLog.info( getClass().getSimpleName(), "スレッドキャンセル", e );
                                    // Returning here still runs the finally block, which sets the
                                    // phase to END.
                                    return;
                                }
                                continue;
                            }

                            // Takes requests first in, first out, except for retries that
                            // logAndRetry has moved to the head.
                            currentRequest = (BaseRequest) requestQueue.remove();
                            DebugLog.debug( "通信リクエスト受信 doingRequest:" + currentRequest.interfaceId );
                        }
                        break;
                    }

                    // 自動リトライ中でなければリクエストをビルドする
                    if( retryCount == 0 ){
                        // On an automatic retry the body is already built and the progress display
                        // is still showing, so both steps are skipped.
                        EventHost baseActivity = dispatcher.getListener();
                        // If the listener is not a GameScreen, this cast throws. The outer catch
                        // then ends the thread.
                        GameScreen exStage = (GameScreen) baseActivity;

                        exStage.postShowProgress();
                        currentRequest.buildBody();
                    }

                    // 通信 結果はlastResultに入る
                    boolean plusErrorCount = false;
                    lastResult = ResponseCode.READY_OK; // nul以外をセット！
                    if( lastResult == ResponseCode.READY_OK ){
                        DebugLog.debug( "通信処理開始" );

                        // Any exception from execute is turned into PARSE_ERR, so it is dispatched
                        // and not retried automatically.
                        try{
                            // 通信
                            lastResult = execute( currentRequest );
                        } catch( Exception e ){
                            DebugLog.error( getClass().getSimpleName(), "通信処理で例外発生", e );
                            lastResult = ResponseCode.PARSE_ERR;
                        }
                    }

                    DebugLog.debug( "通信処理終了(" + lastResult + ")" );

                    // 通知用カウンターセット
                    Counter disabler = new Counter();
                    // The counter carries the request's interfaceId to the listener or to
                    // dispatch().
                    disabler.count = currentRequest.interfaceId;
                    // enabled is cleared just before the success listener is called and set again
                    // before dispatch. Each path therefore hands over the counter in a known
                    // state.
                    disabler.enabled = true;

                    try{
                        // レスポンス処理
                        DebugLog.debug( "レスポンス処理開始:" + lastResult );

                        // RESP_OK is the only success value. It comes from the request's
                        // resolveResult inside execute.
                        if( lastResult == ResponseCode.RESP_OK ){
                            // --- 成功処理
                            state = Phase.NORMAL;
                            retryCount = 0;
                            manualRetryCount = 0;

                            EventHost baseActivity = dispatcher.getListener();
                            GameScreen exStage = (GameScreen) baseActivity;

                            exStage.postDismissProgress();

                            // If validate fails, the progress display is dismissed but neither the
                            // listener nor dispatch is called for this request.
                            if( currentRequest.validate() ){
                                DebugLog.debug( "レスポンスリスナーを呼び出す" );
                                disabler.enabled = false;
                                baseActivity = dispatcher.getListener();
                                exStage = (GameScreen) baseActivity;
                                exStage.onNetworkResponse( disabler );
                            }

                            // カウンタリセット
                            resetRetryCount();
                        } else{
                            state = Phase.ERROR;

                            // Only CONN_ERR is retried automatically. Any other failure goes
                            // straight to dispatch and leaves manualRetryCount unchanged.
                            if( lastResult == ResponseCode.CONN_ERR ){

                                // 自動リトライ処理
                                if( retryCount <= 3 ){

                                    // 次の送信まで待つ
                                    int interval = 1 << retryCount++; // 1秒から -> 2秒 -> 4秒 -> ...
                                    try{
                                        DebugLog.debug( "自動リトライ間隔待ち : " + interval );
                                        // The interval is in seconds and sleep takes milliseconds.
                                        Thread.sleep( interval * 1000 );
                                    } catch( InterruptedException e ){
                                        Thread.currentThread().interrupt();
                                        DebugLog.info( getClass().getSimpleName(), "スレッドキャンセル", e );
                                        return;
                                    }
                                    if( logAndRetry(currentRequest) ){ // リトライ
                                        DebugLog.debug( "リトライ依頼済み" );
                                        // The next pass takes the re-queued request first. Because
                                        // retryCount is now nonzero, the body is not rebuilt and
                                        // the progress display is not shown again.
                                        continue;
                                    }
                                    // A refused retry goes on as if the automatic retries were
                                    // used up, so the error is dispatched.
                                }

                                // 自動リトライ上限超過 --- 手動リトライ
                                manualRetryCount++;
                                // manualRetryCount is passed to dispatch and is cleared only by a
                                // successful response, so it grows over consecutive exhausted
                                // retry cycles.
                                DebugLog.debug( "ユーザーリトライ" );
                            }

                            // -- エラー処理 --
                            plusErrorCount = true;
                        }

                    } catch( Exception e ){
                        DebugLog.error( getClass().getSimpleName(), "レスポンス処理で例外発生", e );
                        // If the success listener throws, lastResult is still RESP_OK, so dispatch
                        // receives RESP_OK along with the error path.
                        plusErrorCount = true;
                    }

                    if( plusErrorCount ){
                        // This call goes through the EventHost type without a cast.
                        dispatcher.getListener().postDismissProgress();

                        // リクエスト処理終了通知
                        disabler.enabled = true;
                        currentRequest.dispatch( disabler, lastResult, manualRetryCount );
                        // Clearing the count here also ends an exhausted retry cycle, so the next
                        // request gets a freshly built body.
                        resetRetryCount();
                    }
                } catch( Exception e ){
                    DebugLog.error( getClass().getSimpleName(), "リクエスト処理で例外発生", e );
                    // Any exception not caught further in ends the thread. From then on enqueue
                    // refuses every request.
                    return;
                }
            }
        } finally {
            if( Thread.interrupted() ){
                DebugLog.info( getClass().getSimpleName(), "スレッドキャンセル" );
            }

            // END is set on every exit path, including the returns on interrupt, so enqueue can
            // tell the thread has stopped.
            state = Phase.END;
            DebugLog.debug( "通信スレッド終了" );
        }
    }

    /**
     * 通信を実行し、レスポンスを解析して結果コードを返す
     */
    private ResponseCode execute( BaseRequest request ) {
        DebugLog.debug( "通信の実行処理" );

        String url = request.url;
        String requestBody = request.requestBody;
        String method = request.method;

        byte[] response = null;
        DebugLog.debug( "通信開始(" + requestBody + ")" );

        String hash = null;

        // 送信データ＆ハッシュ作成
        byte[] hashsrc = null;
        try {

            // These UTF-8 bytes are what a POST request sends. The hash is computed from the
            // request body string.
            hashsrc = requestBody.getBytes( "UTF-8" );
        } catch( UnsupportedEncodingException e ) {
            DebugLog.error( NetworkThread.class.getSimpleName(), "UTF-8への変換エラー", e );
        }
        // If the conversion fails, no connection is made and the method falls through to return
        // CONN_ERR.
        if( hashsrc == null ) {
            DebugLog.error( getClass().getSimpleName(), "送信時フィルター処理失敗エラー" );
        } else{

            try{
                // The hash goes in the X-UNI-HASH request header. If it cannot be made, CONN_ERR
                // is returned, which run retries automatically.
                hash = UKUtilCrypt.hash( requestBody );
            } catch( Exception e ){
                e.printStackTrace();
                // ハッシュが作れなければ送信しない
                DebugLog.debug( "通信障害" );
                return ResponseCode.CONN_ERR;
            }

            // リクエストヘッダー
            HashMap<String, String> headerMap = new HashMap<String, String>();
            headerMap.put( "X-UNI-HASH", hash );

            DebugLog.info( getClass().getSimpleName(), "HTTP START(" + method + ")" + url );

            HttpURLConnection connection = null;

            // 通信処理
            try{

                connection = (HttpURLConnection) new URL( url ).openConnection(); // HttpURLConnectionオブジェクトを取得
                // ここからHttpURLConnectionオブジェクトの設定を行う
                for( Iterator<Entry<String, String>> it = headerMap.entrySet().iterator(); it.hasNext(); ){
                    Entry<String, String> entry = it.next();
                    connection.setRequestProperty( entry.getKey(), entry.getValue() );
                    DebugLog.debug( "Request header:" + entry.getKey() + " = " + entry.getValue() );
                }

                // Any method other than GET gets the POST settings: a JSON content type and 6
                // second connect and read timeouts. GET only sets the User-Agent.
                if( "GET".equals( method ) ){
                    connection.setRequestMethod( "GET" ); // GETリクエストを利用する場合はHTTPメソッドをGETに設定する
                    connection.setRequestProperty( "User-Agent", VersionInfo.userAgent );
                } else{
                    connection.setDoOutput( true ); // POSTのときは、以下設定
                    connection.setRequestMethod( "POST" ); // POSTリクエストを利用する場合はHTTPメソッドをPOSTに設定する
                    DebugSettings.getServerType();
                    connection.setRequestProperty( "Content-Type", "application/json" );

                    connection.setConnectTimeout( 6000 ); // タイムアウト時間6秒
                    connection.setReadTimeout( 6000 ); // レスポンス待ち受け限界時間6秒
                }
                connection.connect(); // 接続

                // POST
                if( "POST".equals( method ) ){
                    // copyStream returns the number of bytes written, and it is only logged.
                    int data = DataStore.copyStream( new ByteArrayInputStream( hashsrc ), connection.getOutputStream() );
                    DebugLog.debug( "sent postdata:" + data ); // 送信データ
                }

                int status = connection.getResponseCode(); // レスポンスを受け取る
                int receivedSize = 0;
                int contentLength = 0;
                // Any status other than 200 leaves response null, so the result is CONN_ERR and
                // the request is retried automatically.
                if( status == HttpURLConnection.HTTP_OK ){
                    contentLength = connection.getContentLength();
                    DebugLog.debug( "receiving data:" + contentLength );

                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    receivedSize = DataStore.copyStream( connection.getInputStream(), out );

                    response = out.toByteArray();

                    String hz;
                    String hh;
                    // ハッシュチェックはPOST
                    if( "POST".equals( method ) ){

                        // スタブ環境ではハッシュを検証しない
                        if( client.getStage() == 3 ){
                            DebugLog.debug( "スタブの為未チェック" );
                        } else{
                            hz = connection.getHeaderField( "X-UNI-HASH" );
                            // A POST reply without an X-UNI-HASH header is discarded and ends as
                            // CONN_ERR.
                            if( hz == null ){
                                response = null;
                            } else if( response != null ){
                                String tem = new String( response, "UTF-8" );
                                // The reply is decoded as UTF-8 and hashed the same way as the
                                // request. The result must equal the server's header, otherwise
                                // the reply is dropped.
                                hh = UKUtilCrypt.hash( tem );

                                if( hh.equals( hz ) ){
                                    DebugLog.debug( "ハッシュ値一致！！！！！" );
                                } else{
                                    DebugLog.error( getClass().getSimpleName(), "ハッシュ値不一致" );
                                    DebugLog.error( getClass().getSimpleName(), "Hash(server):" + hz );
                                    DebugLog.error( getClass().getSimpleName(), "Hash(client):" + hh );
                                    response = null;
                                }
                            }
                        }
                    }

                } else{
                    DebugLog.error( getClass().getSimpleName(), " HTTPステータスコードNG:" + status );
                }

                // The finally block disconnects again, which also covers paths where an exception
                // skips this line.
                connection.disconnect(); // 接続の解放

                // 受信サイズ不足なら破棄
                if( response != null && contentLength > 0 && receivedSize < contentLength ) {
                    response = null;
                }

            } catch( Exception e ) {
                // An exception thrown before response is assigned, such as a timeout, leaves it
                // null, so CONN_ERR is returned.
                DebugLog.error( getClass().getSimpleName(), "HTTP通信実行時に例外発生", e );
            } finally {
                if( connection != null ) {
                    try{
                        connection.disconnect();
                    } catch( Exception e ){
                        // 無視
                    }
                }
            }
        }

        // レスポンス解析
        if( response != null ) {
            // レスポンス解析と業務処理への反映
            if( request.parseResponse( response ) ){
                DebugLog.debug( "通信 レスポンス受け取り" );
                // At this point lastResult holds READY_OK, which run set just before calling
                // execute. resolveResult turns a successful parse into the final code.
                return request.resolveResult( lastResult );
            }
            DebugLog.debug( "データ解析エラー" );
            // A parse failure becomes PARSE_ERR and is dispatched without an automatic retry.
            return ResponseCode.PARSE_ERR;
        }

        DebugLog.debug( "通信障害" );
        // All transport-level failures end up here as CONN_ERR, the one code that run retries.
        return ResponseCode.CONN_ERR;
    }
}
