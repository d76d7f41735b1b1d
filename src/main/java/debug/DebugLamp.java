/*
 * Lists a fixed set of lamp pattern names and, on a tap, echoes the chosen name into the selection
 * view and passes its list position to a native method. The constructor sets the title, fills
 * mListView from a string array and hides the footer; onItemClick then reads an entry back by
 * position. The Java side never interprets the names: only their order matters, because the index,
 * not the text, is what crosses into native code.
 */
package debug;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

/**
 * ラインプ点灯選択を行うクラス
 */
public final class DebugLamp extends AbstractDebugList
{
    public DebugLamp(Context context)
    {
		// super must be the first statement; the inherited mListView, mSelectView and
		// mFooterViewGroup are used after it.
		super(context);
		
		// Uses the same app-only title prefix as the other debug lists.
		this.setTitle("[ アプリ専用 ] ランプ");

		// Entry order defines the numbering passed to dispatchData: the first string is index 0,
		// the next 1, and so on. Each string is shown verbatim; adding, removing or moving a line
		// shifts every later index, so the native side must agree on the same order.
		String[] str = {
    			"LptnLED_ERR_C1_B28",
    			"LptnLED_MENU_C4_B32",
    			"LptnLED_JYOUTOU00_C9_B14",
    			"LptnLED_JYOUTOU01_C9_B14",
    			"LptnLED_JYOUTOU02_C9_B14",
    			"LptnLED_JYOUTOU03_C9_B14",
    			"LptnLED_JYOUTOU04_C9_B14",
    			"LptnLED_JYOUTOU05_C9_B14",
    			"LptnLED_JYOUTOU06_C9_B14",
    			"LptnLED_JYOUTOU07_C9_B14",
    			"LptnLED_JYOUTOU08_C9_B14",
    			"LptnLED_MOVE_DEMO_C1_B32",
    			"LptnLED_LIMITTER_C1_B27",
    			"LptnLED_LBL_GOD_CL_HIT_C7_B13",
    			"LptnLED_LBL_GOD_CL_LOOP_C7_B13",
    			"LptnLED_LBL_GOD_TL_HIT_C7_B13",
    			"LptnLED_LBL_GOD_TL_LOOP_C7_B13",
    			"LptnLED_LBL_SVN_CL_HIT_C7_B13",
    			"LptnLED_LBL_SVN_TL_HIT_C7_B13",
    			"LptnLED_LBL_SVN_XU_HIT_C7_B13",
    			"LptnLED_LBL_SVN_XD_HIT_C7_B13",
    			"LptnLED_LBL_SVN_NL_HIT_C7_B13",
    			"LptnLED_LBL_MIL_TTB_HIT_C7_B13",
    			"LptnLED_LBL_MIL_BBT_HIT_C7_B13",
    			"LptnLED_LBL_MIL_TBT_HIT_C7_B13",
    			"LptnLED_LBL_MIL_BTB_HIT_C7_B13",
    			"LptnLED_LBL_MIL_TBB_HIT_C7_B13",
    			"LptnLED_LBL_MIL_BTT_HIT_C7_B13",
    			"LptnLED_LBL_ZSVN_CL_HIT_C7_B13",
    			"LptnLED_LBL_ZMIL_TBB_HIT_C7_B13",
    			"LptnLED_LBL_ZMIL_BTB_HIT_C7_B13",
    			"LptnLED_LBL_ZSVN_NL_HIT_C7_B13",
    			"LptnLED_LBL_HDS_CL_HIT_C7_B13",
    			"LptnLED_LBL_HDS_BL_HIT_C7_B13",
    			"LptnLED_LBL_HDS_XU_HIT_C7_B13",
    			"LptnLED_LBL_HDS_NL_HIT_C7_B13",
    			"LptnLED_LBL_MIL_TTT_HIT_C7_B13",
    			"LptnLED_LBL_MIL_BBB_HIT_C7_B13",
    			"LptnLED_LBL_ZHDS_CL_HIT_C7_B13",
    			"LptnLED_LBL_ZMIL_BBB_HIT_C7_B13",
    			"LptnLED_LBL_ZHDS_NL_HIT_C7_B13",
    			"LptnLED_LBL_RP_CL_HIT_C7_B13",
    			"LptnLED_LBL_CH_HIT_C7_B13",
    			"LptnLED_LBL_YS1_CL_HIT_C7_B13",
    			"LptnLED_LBL_YS_XU_HIT_C7_B13",
    			"LptnLED_LBL_YS1_BL_HIT_C7_B13",
    			"LptnLED_LBL_YS2_CL_HIT_C7_B13",
    			"LptnLED_LBL_YS_TL_HIT_C7_B13",
    			"LptnLED_LBL_YS2_BL_HIT_C7_B13",
    			"LptnLED_LBL_YS_XD_HIT_C7_B13",
    			"LptnLED_LBL_C7_B13",
    			"LptnLED_PAYOUT_1_C8_B17",
    			"LptnLED_PAYOUT_2_C8_B17",
    			"LptnLED_RLK_ZEN_SVN_HIT_C3_B27",
    			"LptnLED_RLK_ZEN_SVN_LOOP_C3_B27",
    			"LptnLED_RLK_ZEN_HDS_HIT_C3_B27",
    			"LptnLED_RLK_ZEN_HDS_LOOP_C3_B27",
    			"LptnLED_RLK_ZEN_GOD_HIT_C3_B27",
    			"LptnLED_RLK_ZEN_GOD_LOOP_C3_B27",
    			"LptnLED_LPS_ACT_WT_C4_B20",
    			"LptnLED_LPS_ACT_BL_C4_B20",
    			"LptnLED_LPS_ACT_YL_C4_B20",
    			"LptnLED_LPS_ACT_GR_C4_B20",
    			"LptnLED_LPS_ACT_RD_C4_B20",
    			"LptnLED_LPS_ACT_PP_C4_B20",
    			"LptnLED_LPS_ACT_RB_C4_B20",
    			"LptnLED_ARTSYMBOL_OFF_C2_B20",
    			"LptnLED_ARTSYMBOL_NOM_C2_B20",
    			"LptnLED_ARTSYMBOL_JUG_C2_B20",
    			"LptnLED_ARTSYMBOL_GOD_C2_B20",
    			"LptnLED_ARTSYMBOL_AVE_C2_B20",
    			"LptnLED_ARTSYMBOL_PRM_C2_B20",
    			"LptnLED_PRM_MBT_C2_B20",
    			"LptnLED_PRM_HIB_C2_B20",
    			"LptnLED_PRM_GGLAMP_C2_B20",
    			"LptnLED_FFR_NML_HIT_C3_B29",
    			"LptnLED_FFR_NML_LOOP_C3_B29",
    			"LptnLED_FFR_SVN_HIT_C3_B29",
    			"LptnLED_FFR_SVN_LOOP_C3_B29",
    			"LptnLED_FFR_HDS_HIT_C3_B29",
    			"LptnLED_FFR_HDS_LOOP_C3_B29",
    			"LptnLED_FFR_GOD_HIT_C3_B29",
    			"LptnLED_FFR_GOD_LOOP_C3_B29",
    			"LptnLED_FFR_GG_START_C3_B29",
    			"LptnLED_PANEL_OFF_C6_B30",
    			"LptnLED_RLK_01_C5_B32",
    			"LptnLED_RLK_02_C5_B32",
    			"LptnLED_RLK_03_C5_B32",
    			"LptnLED_CMB_DKN1_C5_B29",
    			"LptnLED_CMB_DKN2_C5_B29",
    			"LptnLED_CMB_SUC_SVN_C5_B29",
    			"LptnLED_CMB_SUC_HDS_C5_B29",
    			"LptnLED_CMB_SVN1_C5_B29",
    			"LptnLED_CMB_HDS1_C5_B29",
    			"LptnLED_CMB_SVN2_C5_B29",
    			"LptnLED_CMB_HDS2_C5_B29",
    			"LptnLED_CMB_MISS_SVN_C5_B29",
    			"LptnLED_CMB_MISS_HDS_C5_B29",
    			"LptnLED_STG_ZONE_KBS_LOGO_C3_B29",
    			"LptnLED_STG_ZONE_KBS_LOGO_L_C3_B29",
    			"LptnLED_STG_ZONE_KBS_HIT_C3_B29",
    			"LptnLED_STG_ZONE_KBS_LOOP_C3_B29",
    			"LptnLED_STG_ZONE_KBS_END_C3_B29",
    			"LptnLED_STG_ZONE_PSN_LOGO_C3_B29",
    			"LptnLED_STG_ZONE_PSN_LOGO_L_C3_B29",
    			"LptnLED_STG_ZONE_PSN_HIT_C3_B29",
    			"LptnLED_STG_ZONE_PSN_LOOP_C3_B29",
    			"LptnLED_STG_ZONE_PSN_END_C3_B29",
    			"LptnLED_STG_ZONE_HDS_LOGO_C3_B29",
    			"LptnLED_STG_ZONE_HDS_LOGO_L_C3_B29",
    			"LptnLED_STG_ZONE_HDS_LOOP_C3_B29",
    			"LptnLED_STG_ZONE_HDS_END_C3_B29",
    			"LptnLED_STG_ART_BGM1_HIT_C3_B29",
    			"LptnLED_STG_ART_BGM1_LOOP_C3_B29",
    			"LptnLED_STG_ART_BGM1_END_C3_B29",
    			"LptnLED_STG_ART_BGM2_HIT_C3_B29",
    			"LptnLED_STG_ART_BGM2_LOOP_C3_B29",
    			"LptnLED_STG_ART_BGM2_END_C3_B29",
    			"LptnLED_STG_ART_BGM3_HIT_C3_B29",
    			"LptnLED_STG_ART_BGM3_LOOP_C3_B29",
    			"LptnLED_STG_ART_BGM3_END_C3_B29",
    			"LptnLED_STG_ART_BGM5_HIT_C3_B29",
    			"LptnLED_STG_ART_BGM5_LOOP_C3_B29",
    			"LptnLED_STG_ART_BGM5_END_C3_B29",
    			"LptnLED_STG_ART_BGM6_LOOP_C3_B29",
    			"LptnLED_STG_ART_BGM6_END_C3_B29",
    			"LptnLED_STG_ART_BGM4_LOOP_C3_B29",
    			"LptnLED_STG_ART_BGM4_END_C3_B29",
    			"LptnLED_STG_JDG_JUNBI1_C3_B29",
    			"LptnLED_STG_NML_SP_C3_B29",
    			"LptnLED_STG_ART_SP_HIT_C3_B29",
    			"LptnLED_STG_ART_SP_LOOP_C3_B29",
    			"LptnLED_PAY_WHITE_C1_B18",
    			"LptnLED_PAY_BLUE_C1_B18",
    			"LptnLED_PAY_YELLOW_C1_B18",
    			"LptnLED_FRZ_GOD_C5_B27",
    			"LptnLED_CBT_NML_APP_C4_B31",
    			"LptnLED_CBT_NML_CHN_C4_B31",
    			"LptnLED_CBT_BIG_APP_C4_B31",
    			"LptnLED_CBT_BIG_CHN_C4_B31",
    			"LptnLED_MKT_APP_C5_B31",
    			"LptnLED_MKT_OPEN_01_C5_B31",
    			"LptnLED_MKT_OPEN_02_C5_B31",
    			"LptnLED_MKT_OPEN_03_C5_B31",
    			"LptnLED_MKT_CLOSE_C5_B31",
    			"LptnLED_MKT_GLD_APP_C5_B31",
    			"LptnLED_MKT_GLD_OPEN_01_C5_B31",
    			"LptnLED_MKT_GLD_OPEN_02_C5_B31",
    			"LptnLED_MKT_GLD_OPEN_03_C5_B31",
    			"LptnLED_ZUG_BIG_START_C5_B31",
    			"LptnLED_ZUG_BIG_STOP_C5_B31",
    			"LptnLED_ZUG_BIG_LOOP_C5_B31",
    			"LptnLED_GRTN_START_C5_B31",
    			"LptnLED_GRTN_1ST_C5_B31",
    			"LptnLED_GRTN_2ND_C5_B31",
    			"LptnLED_GRTN_3RD_HIT_C5_B31",
    			"LptnLED_GRTN_3RD_LOOP_C5_B31",
    			"LptnLED_KMM_APR_C5_B31",
    			"LptnLED_KMM_LOOP_C5_B31",
    			"LptnLED_KMM_END_C5_B31",
    			"LptnLED_KMM_OPEN_C5_B31",
    			"LptnLED_KSR_LEFT_C5_B31",
    			"LptnLED_KSR_CENTER_C5_B31",
    			"LptnLED_KSR_RIGHT_C5_B31",
    			"LptnLED_KSR_3RDOFF_C5_B31",
    			"LptnLED_YKK_LEV1_C5_B31",
    			"LptnLED_STG_NML_HI_HIT_C3_B29",
    			"LptnLED_STG_NML_HI_LOOP_C3_B29",
    			"LptnLED_PANEL_ON_C10_B27",
    			"LptnLED_PANEL_ON1_C6_B27"
    	};

		// One TextListData per string, appended in order, so list position equals array index when
		// the list starts out empty. An empty array would leave nothing to tap.
		for(int i = 0;i < str.length;i++){
			mListView.add(new TextListData(str[i]));
		}

        // Unlike DebugForce, this screen hides the inherited footer group; DebugProd instead fills
        // that group with its own controls.
        mFooterViewGroup.setVisibility(View.GONE);	///フッタ表示は消す
    }
    
    /**
     * タップされたときの処理
     */
    @Override
    public synchronized void onItemClick(final AdapterView parent, final View view, final int position, final long id)
    {
    	// The cast assumes every item in mListView is a TextListData, which holds for the items
    	// added in the constructor; position comes from the AdapterView and indexes the same list.
    	final TextListData data = (TextListData)mListView.getItem(position);
    	// Echoes the tapped name so the user can see which pattern was last sent.
    	mSelectView.setText(data.text);
    	// Sends the index, not the text; for example, tapping the third entry sends 2. The method
    	// is synchronized on this instance, so overlapping taps are handled one at a time.
    	dispatchData(position);
    }
    
    /**
     * Declared native with no Java body; it is bound through JNI, and calling it before the
     * library holding its implementation is loaded throws UnsatisfiedLinkError.
     */
    private native void dispatchData(int no);
}
