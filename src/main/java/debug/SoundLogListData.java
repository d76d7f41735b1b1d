package debug;

import android.content.Context;
import android.view.View;

/**
 * One sound log entry read from the native buffer, shown by SoundLogListDataView.
 */
public final class SoundLogListData implements ListItem {
    
    // サウンド要求元
    static final int ESND_REQ_SRC_NONE = 0;
    /**
     * SoundLogListDataView colors rows by these sources. NUM is a count, not a source.
     */
    static final int ESND_REQ_SRC_PRG  = 1;
    static final int ESND_REQ_SRC_ANM  = 2;
    static final int ESND_REQ_SRC_CHG  = 3;
    static final int ESND_REQ_SRC_NUM  = 4;
    
    // サウンド要求元
    private static final int IESND_REQ_SRC_NONE = 0;
    private static final int IESND_REQ_SRC_PRG  = 1;
    private static final int IESND_REQ_SRC_ANM  = 2;
    private static final int IESND_REQ_SRC_CHG  = 3;
    private static final int IESND_REQ_SRC_NUM  = 4;
    
    // 音ログ 特殊コード
    static final int DDBGSND_LOG_CODE_OFFCH          = -1;                                                        // 音ログ OFF指示音のチャンネル
    /**
     * Each code is one below the previous: OFFCH is -1, OFFGRP -2, and so on down to VIBE_OFF at
     * -22. Inserting one shifts every later value.
     */
    static final int DDBGSND_LOG_CODE_OFFGRP         = DDBGSND_LOG_CODE_OFFCH          - 1;                       // 音ログ OFFグループ指定
    static final int DDBGSND_LOG_CODE_OFFCODE        = DDBGSND_LOG_CODE_OFFGRP         - 1;                       // 音ログ OFF発音ID
    static final int DDBGSND_LOG_CODE_OFFID          = DDBGSND_LOG_CODE_OFFCODE        - 1;                       // 音ログ OFF指定IDOFF指定IDなし
    static final int DDBGSND_LOG_CODE_OFFCHANY       = DDBGSND_LOG_CODE_OFFID          - 1;                       // 音ログ OFF指定レイヤ
    static final int DDBGSND_LOG_CODE_OFFALL         = DDBGSND_LOG_CODE_OFFCHANY       - 1;                       // 音ログ OFF指定 全音
    static final int DDBGSND_LOG_CODE_PAUSE          = DDBGSND_LOG_CODE_OFFALL         - 1;                       // 音ログ PAUSE
    static final int DDBGSND_LOG_CODE_RSTART         = DDBGSND_LOG_CODE_PAUSE          - 1;                       // 音ログ RESTART
    static final int DDBGSND_LOG_CODE_FADEIN         = DDBGSND_LOG_CODE_RSTART         - 1;                       // 音ログ ペナルティ音フェードイン開始
    static final int DDBGSND_LOG_CODE_FADEOUTM       = DDBGSND_LOG_CODE_FADEIN         - 1;                       // 音ログ 通常音フェードアウト開始
    static final int DDBGSND_LOG_CODE_FADEOUTO       = DDBGSND_LOG_CODE_FADEOUTM       - 1;                       // 音ログ OFF音フェードアウト開始
    static final int DDBGSND_LOG_CODE_FADEOUTS       = DDBGSND_LOG_CODE_FADEOUTO       - 1;                       // 音ログ 特殊      フェードアウト開始
    static final int DDBGSND_LOG_CODE_N3D            = DDBGSND_LOG_CODE_FADEOUTS       - 1;                       // 音ログ 非3Dモードへの移行
    static final int DDBGSND_LOG_CODE_RST_PWAIT      = DDBGSND_LOG_CODE_N3D            - 1;                       // 音ログ リスタート情報ありだが前半BETを待つ
    static final int DDBGSND_LOG_CODE_CMV            = DDBGSND_LOG_CODE_RST_PWAIT      - 1;                       // 音ログ CMV通常音量設定
    static final int DDBGSND_LOG_CODE_CMVCHANY       = DDBGSND_LOG_CODE_CMV            - 1;                       // 音ログ 音量設定 ANY
    static final int DDBGSND_LOG_CODE_CMVFDIN        = DDBGSND_LOG_CODE_CMVCHANY       - 1;                       // 音ログ CMV FDIN開始音量設定
    static final int DDBGSND_LOG_CODE_CMVFDI_ANY     = DDBGSND_LOG_CODE_CMVFDIN        - 1;                       // 音ログ     FADEIN ANY
    static final int DDBGSND_LOG_CODE_CMVFDOUT       = DDBGSND_LOG_CODE_CMVFDI_ANY     - 1;                       // 音ログ CMV FDOUT開始音量設定
    static final int DDBGSND_LOG_CODE_CMVFDO_ANY     = DDBGSND_LOG_CODE_CMVFDOUT       - 1;                       // 音ログ     FADEOUT ANY
    static final int DDBGSND_LOG_CODE_VIBE_ON        = DDBGSND_LOG_CODE_CMVFDO_ANY     - 1;                       // 音ログ バイブON
    static final int DDBGSND_LOG_CODE_VIBE_OFF       = DDBGSND_LOG_CODE_VIBE_ON        - 1;                       // 音ログ バイブOFF
    
    final public int reqSrc;
    final public int s32Code;
    final public int s32Ch;
    final public int s32Grp;
    
    /**
     * Set by the (int[], int) constructor from the fifth int of the entry. The view shows it only
     * when it is above 0.
     */
    public int s32VibeCode;

    
    public SoundLogListData(int reqSrc, int code, int ch, int grp) {
        
        this.reqSrc = reqSrc;
        s32Code = code;
        s32Ch = ch;
        s32Grp = grp;
    }
    
    
    /**
     * Row number within the page; for example, index 35 gives 7.
     */
    int mIndex;
    
    
    /**
     * Reads the five ints starting at index, so index + 4 must lie inside data.
     */
    public SoundLogListData(int[] data, int index) {
        
        reqSrc = data[index + 0];
        s32Code = data[index + 1];
        s32Ch = data[index + 2];
        s32Grp = data[index + 3];
        s32VibeCode = data[index + 4];

        // 1件あたり5要素
        mIndex = index / 5;
    }
    

    @Override
    public View createView(Context context) {
        return new SoundLogListDataView(context);
    }

    
    @Override
    public View setupData(View view, LayoutData layout) {
        
        SoundLogListDataView rtv = (SoundLogListDataView) view;
        rtv.setData(this);
        rtv.setLayoutData(layout);
        return rtv;
    }
}
