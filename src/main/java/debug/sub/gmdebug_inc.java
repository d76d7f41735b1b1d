/*
 * Static data for a layered debug select menu, built from SSelectItem rows. Each row passes an
 * item kind, an item type, a label, two integers, an optional child table, an optional array of
 * value labels and an optional callback. astSeleItem is the root of the menu. Its Parent rows link
 * to the NML, HELL ZONE, JUDGE and GOD GAME tables and to astOptionItem, and astOptionItem in turn
 * links to astDedamaOptionItem and astChkPosItem. Every table ends with an EIK_End row whose kind
 * and label are null. Every field is filled in while the class initializes, in the order the
 * fields are written, so a table has to come after everything it refers to.
 */
package debug.sub;

// 本体向け 実験用個別 lib

public final class gmdebug_inc {
    /**
     * Private and not final, so this 19 is an ordinary static variable that is assigned when the
     * class initializes and can be seen only inside this class.
     */
    private static int DARTSTKNMLPTN_NUM = 19;       // ストック数
    /**
     * Like the other private ints here, it is not final, so it is not a compile-time constant.
     * Code that reads it gets whatever the field holds at that moment, not an 11 inlined at
     * compile time.
     */
    private static int DPARA_LEV_MAX = 11;

    //--------------------------------
    private static int WINDOW_H = 480;
    /**
     * These two sizes must stay declared above astChkPosItem, which reads them by simple name for
     * its X and Y rows. Static initializers run in the order they are written, and these fields
     * are not final constants. Moving them below the table would make that use an illegal forward
     * reference. Read in their current place, they give the X row 0 to 640 and the Y row 0 to 480.
     */
    private static int WINDOW_W = 640;

    /**
     * Value labels for the RAM error row in astRamErrItem, whose integer pair 0 and 3 spans the
     * four strings here. Entry 3 names both the PV and MC errors that entries 1 and 2 name one at
     * a time. The final null comes after the last real label, as in most label arrays in this
     * class.
     */
    public static final String[] acCmntRamErr = {
            "none",
            "Err PV",
            "Err MC",
            "Err PV & MC",
            null,
    };
    //--------------------------------

    public static final String[] acCmntSample = {
            "",
            "Hzk_1on",
            "Hzk_2on",
            "Hzk_3on",
            null,
    };


    /**
     * Shared value labels for the StageNo rows of three mode tables, with 22 strings before the
     * closing null. Each table's integer pair picks its own slice. NML uses 0 to 3, which is
     * Sel_Non, ground, lake and hellgate. JUDGE uses 7 to 10, jdg_junbi through jdg_hades. GOD
     * GAME uses 11 to 21, ggm_court through ggm_toku_red. Inserting or removing an entry shifts
     * every later index, so the three pairs would then point at the wrong names.
     */
    public static final String[] acCmntStage = {
            "Sel_Non",
            "ground",
            "lake",
            "hellgate",
            "ground_zone",
            "lake_zone",
            "hellgate_zone",
            "jdg_junbi",
            "jdg_kerberos",
            "jdg_persephone",
            "jdg_hades",
            "ggm_court",
            "ggm_hall",
            "ggm_throne",
            "ggm_god",
            "ggm_court_end",
            "ggm_hall_end",
            "ggm_throne_end",
            "ggm_god_end",
            "ggm_toku_blue",
            "ggm_toku_yell",
            "ggm_toku_red",
            null,
    };

    /**
     * Value labels for the HELL ZONE StageNo row, whose pair is 1 and 6. That skips Sel_Non at
     * index 0 and covers the six entries from NmlHell_Blue to GgmHell_Red. The null sits at index
     * 7, after the last one.
     */
    public static final String[] acCmntHelStage = {
            "Sel_Non",
            "NmlHell_Blue",
            "NmlHell_Yell",
            "NmlHell_Red",
            "GgmHell_Blue",
            "GgmHell_Yell",
            "GgmHell_Red",
            null,
    };

    /**
     * Value labels for the GOD GAME StageBgm row, whose pair 0 and 2 covers all three strings. The
     * null at index 3 lies just past that range.
     */
    public static final String[] acCmntStageBgm = {
            "Sel_Non",
            "BGM_Normal",
            "BGM_AveMaria",
            null
    };

    /**
     * Value labels shared by every Reel_Left, Reel_Center and Reel_Right row in the NML, HELL ZONE
     * and GOD GAME tables. Each of those rows uses the pair 0 and 9. Index 0 is Sel_Non, indexes 1
     * to 8 are the digits "1" to "8", and index 9 is "V", with the null at index 10.
     */
    public static final String[] acCmntZugara = {
            "Sel_Non",
            "1",
            "2",
            "3",
            "4",
            "5",
            "6",
            "7",
            "8",
            "V",
            null
    };

    /**
     * Two-way labels used by the rows whose pair is 0 and 1, such as Kabuto, YamiKiri, LED and
     * ShitaPanel. Index 0 reads OFF and index 1 reads ON.
     */
    public static final String[] acCmntOnOff = {
            "OFF",
            "ON",
            null
    };

    /**
     * Value labels for the Navi rows, 27 strings in all. Index 0 is Navi_Non. Four groups of six
     * follow (RepA at 1 to 6, BelA at 7 to 12, RepB at 13 to 18, BelB at 19 to 24), each running
     * through the same six orderings of 1, 2 and 3. Navi_SEVEN is at 25 and Navi_HDS at 26. HELL
     * ZONE uses 0 to 26, the whole array. JUDGE and GOD GAME use 0 to 24, which stops at
     * Navi_BelB_321 and leaves out the last two.
     */
    public static final String[] acCmntNavi = {
            "Navi_Non",
            "Navi_RepA_123",
            "Navi_RepA_132",
            "Navi_RepA_213",
            "Navi_RepA_312",
            "Navi_RepA_231",
            "Navi_RepA_321",
            "Navi_BelA_123",
            "Navi_BelA_132",
            "Navi_BelA_213",
            "Navi_BelA_312",
            "Navi_BelA_231",
            "Navi_BelA_321",
            "Navi_RepB_123",
            "Navi_RepB_132",
            "Navi_RepB_213",
            "Navi_RepB_312",
            "Navi_RepB_231",
            "Navi_RepB_321",
            "Navi_BelB_123",
            "Navi_BelB_132",
            "Navi_BelB_213",
            "Navi_BelB_312",
            "Navi_BelB_231",
            "Navi_BelB_321",
            "Navi_SEVEN",
            "Navi_HDS",
    };


    /**
     * Child table opened by the CheckPos row of astOptionItem. It holds four Param rows, an Exit
     * row and the End row. The X and Y rows take their upper numbers from WINDOW_W and WINDOW_H,
     * the Color row takes its upper number from gmdebug_h.DCPCOL_MAX, and Reset uses 0 and 1. No
     * row here has a callback or value labels.
     */
    public static final SSelectItem[] astChkPosItem = {
            new SSelectItem(EDDITEM_KIND.DDITEM_CHPOS, EItemKind.EIK_Param, "X(<->)", 0, WINDOW_W, null, null/*acCmnt*/, null),
            new SSelectItem(EDDITEM_KIND.DDITEM_CVPOS, EItemKind.EIK_Param, "Y(A|V)", 0, WINDOW_H, null, null/*acCmnt*/, null),
            new SSelectItem(EDDITEM_KIND.DDITEM_CPCOL, EItemKind.EIK_Param, "Color ", 0, gmdebug_h.DCPCOL_MAX, null, null/*acCmnt*/, null),
            new SSelectItem(EDDITEM_KIND.DDITEM_CPRES, EItemKind.EIK_Param, "Reset ", 0, 1, null, null/*acCmnt*/, null),

            new SSelectItem(EDDITEM_KIND.DDITEM_EXIT, EItemKind.EIK_Exit, "Exit", 0, 0, null, null/*acCmnt*/, null),

            new SSelectItem(null, EItemKind.EIK_End, null, 0, 0, null, null/*acCmnt*/, null),
    };

    /**
     * One callback instance, created once and then shared. It is attached to every row of
     * astDedamaOptionItem except the 3OFF Reset row and the End row. Any state it keeps is
     * therefore common to all those rows. It must be assigned before that table is built: a table
     * read earlier in the written order would store null instead. Many of the rows it serves use
     * -1 as their lower number, for example -1 to 1, -1 to 31 and -1 to 132.
     */
    static SelectItemCallBack DEBUG_DLot_DebugSet = new CallBackDebugSet();


    /**
     * Separate callback instance that is attached only to the DDM Option Parent row of
     * astOptionItem, not to the child rows that row opens. Like DEBUG_DLot_DebugSet, it is
     * package-private and not final, and it has to be set before astOptionItem is initialized.
     */
    static SelectItemCallBack DEBUG_DLot_DebugInit = new CallBackDebugInit();


    /**
     * **************************************************************************
     * * 個数データ
     * *
     * ***************************************************************************
     * static final
     */

    public static final SSelectItem[] astDedamaOptionItem = {
            new SSelectItem(null, EItemKind.EIK_String, "=== Pram =================", 0, 0, null, null/*acCmnt*/, DEBUG_DLot_DebugSet),
            new SSelectItem(EDDITEM_KIND.DDITEM_TENJYO, EItemKind.EIK_Param, "Tenjyo                    ", 0, GAME_H._TENJYO_MAX_, null, null/*acCmnt*/, DEBUG_DLot_DebugSet),
            new SSelectItem(EDDITEM_KIND.DDITEM_MODE_N, EItemKind.EIK_Param, "Mode(Nml)                 ", 0, 7, null, null/*acCmnt*/, DEBUG_DLot_DebugSet),
            new SSelectItem(EDDITEM_KIND.DDITEM_MODE_U, EItemKind.EIK_Param, "Mode(Ura)                 ", 0, 4, null, null/*acCmnt*/, DEBUG_DLot_DebugSet),
            new SSelectItem(EDDITEM_KIND.DDITEM_MODE_A, EItemKind.EIK_Param, "Mode(Gg)                  ", 0, 4, null, null/*acCmnt*/, DEBUG_DLot_DebugSet),
            new SSelectItem(EDDITEM_KIND.DDITEM_MODE_A_HO, EItemKind.EIK_Param, "Mode(GgGame)              ", 0, 30, null, null/*acCmnt*/, DEBUG_DLot_DebugSet),
            new SSelectItem(EDDITEM_KIND.DDITEM_GG_COUNT, EItemKind.EIK_Param, "GgGameCount               ", 0, 9999, null, null/*acCmnt*/, DEBUG_DLot_DebugSet),
            new SSelectItem(EDDITEM_KIND.DDITEM_STK_REN, EItemKind.EIK_Param, "UwaStock(Ren)             ", 0, GAME_H.UWA_STOCK_MAX, null, null/*acCmnt*/, DEBUG_DLot_DebugSet),
            new SSelectItem(EDDITEM_KIND.DDITEM_STK_END, EItemKind.EIK_Param, "UwaStock(End)             ", 0, GAME_H.UWA_STOCK_MAX, null, null/*acCmnt*/, DEBUG_DLot_DebugSet),
            new SSelectItem(EDDITEM_KIND.DDITEM_STK_URA, EItemKind.EIK_Param, "UwaStock(Ura)             ", 0, GAME_H.UWA_STOCK_MAX, null, null/*acCmnt*/, DEBUG_DLot_DebugSet),
            new SSelectItem(EDDITEM_KIND.DDITEM_LPSTK_01, EItemKind.EIK_Param, "LoopStock(1%)             ", 0, GAME_H._LP_STK_MAX_, null, null/*acCmnt*/, DEBUG_DLot_DebugSet),
            new SSelectItem(EDDITEM_KIND.DDITEM_LPSTK_10, EItemKind.EIK_Param, "LoopStock(10%)            ", 0, GAME_H._LP_STK_MAX_, null, null/*acCmnt*/, DEBUG_DLot_DebugSet),
            new SSelectItem(EDDITEM_KIND.DDITEM_LPSTK_25, EItemKind.EIK_Param, "LoopStock(25%)            ", 0, GAME_H._LP_STK_MAX_, null, null/*acCmnt*/, DEBUG_DLot_DebugSet),
            new SSelectItem(EDDITEM_KIND.DDITEM_LPSTK_50, EItemKind.EIK_Param, "LoopStock(50%)            ", 0, GAME_H._LP_STK_MAX_, null, null/*acCmnt*/, DEBUG_DLot_DebugSet),
            new SSelectItem(EDDITEM_KIND.DDITEM_LPSTK_66, EItemKind.EIK_Param, "LoopStock(66%)            ", 0, GAME_H._LP_STK_MAX_, null, null/*acCmnt*/, DEBUG_DLot_DebugSet),
            new SSelectItem(EDDITEM_KIND.DDITEM_LPSTK_75, EItemKind.EIK_Param, "LoopStock(75%)            ", 0, GAME_H._LP_STK_MAX_, null, null/*acCmnt*/, DEBUG_DLot_DebugSet),
            new SSelectItem(EDDITEM_KIND.DDITEM_LPSTK_80, EItemKind.EIK_Param, "LoopStock(80%)            ", 0, GAME_H._LP_STK_MAX_, null, null/*acCmnt*/, DEBUG_DLot_DebugSet),
            new SSelectItem(EDDITEM_KIND.DDITEM_TTLMDL, EItemKind.EIK_Param, "GetMedal                  ", -99999, 99999, null, null/*acCmnt*/, DEBUG_DLot_DebugSet),

            new SSelectItem(null, EItemKind.EIK_String, "=== Lot ==================", 0, 0, null, null/*acCmnt*/, DEBUG_DLot_DebugSet),
            new SSelectItem(EDDITEM_KIND.DDITEM_DLOT_3_1, EItemKind.EIK_Param, "(3- 1)AtHitNml            ", -1, 1, null, null/*acCmnt*/, DEBUG_DLot_DebugSet),
            new SSelectItem(EDDITEM_KIND.DDITEM_DLOT_3_2, EItemKind.EIK_Param, "(3- 2)AtHitTokusyu        ", -1, 1, null, null/*acCmnt*/, DEBUG_DLot_DebugSet),

            new SSelectItem(EDDITEM_KIND.DDITEM_DLOT_3_11, EItemKind.EIK_Param, "(3-11)HellHitNml          ", -1, 1, null, null/*acCmnt*/, DEBUG_DLot_DebugSet),
            new SSelectItem(EDDITEM_KIND.DDITEM_DLOT_3_12, EItemKind.EIK_Param, "(3-12)HellMapNml          ", -1, 31, null, null/*acCmnt*/, DEBUG_DLot_DebugSet),
            new SSelectItem(EDDITEM_KIND.DDITEM_DLOT_3_13, EItemKind.EIK_Param, "(3-13)AtHitHellNml        ", -1, 1, null, null/*acCmnt*/, DEBUG_DLot_DebugSet),

            new SSelectItem(EDDITEM_KIND.DDITEM_DLOT_3_22, EItemKind.EIK_Param, "(3-22)AtGameHit           ", -1, 1, null, null/*acCmnt*/, DEBUG_DLot_DebugSet),

            new SSelectItem(EDDITEM_KIND.DDITEM_DLOT_3_24, EItemKind.EIK_Param, "(3-24)AtHitGg             ", -1, 1, null, null/*acCmnt*/, DEBUG_DLot_DebugSet),
            new SSelectItem(EDDITEM_KIND.DDITEM_DLOT_3_26, EItemKind.EIK_Param, "(3-26)AtStockHousyutu     ", -1, 2, null, null/*acCmnt*/, DEBUG_DLot_DebugSet),

            new SSelectItem(EDDITEM_KIND.DDITEM_DLOT_3_31, EItemKind.EIK_Param, "(3-31)HellHitGg           ", -1, 1, null, null/*acCmnt*/, DEBUG_DLot_DebugSet),
            new SSelectItem(EDDITEM_KIND.DDITEM_DLOT_3_32, EItemKind.EIK_Param, "(3-32)HellMapGg           ", -1, 31, null, null/*acCmnt*/, DEBUG_DLot_DebugSet),
            new SSelectItem(EDDITEM_KIND.DDITEM_DLOT_3_33, EItemKind.EIK_Param, "(3-33)AtHitHellGg         ", -1, 1, null, null/*acCmnt*/, DEBUG_DLot_DebugSet),

            // パラメータ
            new SSelectItem(null, EItemKind.EIK_String, "=== DirPram ==============", 0, 0, null, null/*acCmnt*/, DEBUG_DLot_DebugSet),

            new SSelectItem(EDDITEM_KIND.DDITEM_DIR_ZUMODE_N, EItemKind.EIK_Param, "ZugaraMode                ", 1, 6, null, null/*acCmnt*/, DEBUG_DLot_DebugSet), //	NML
            new SSelectItem(EDDITEM_KIND.DDITEM_DIR_ZUMODE_G, EItemKind.EIK_Param, "ZugaraModeGg              ", 1, 6, null, null/*acCmnt*/, DEBUG_DLot_DebugSet),
            new SSelectItem(EDDITEM_KIND.DDITEM_DIR_URAFAKE, EItemKind.EIK_Param, "UraFakeCount              ", 0, 30, null, null/*acCmnt*/, DEBUG_DLot_DebugSet),

            new SSelectItem(EDDITEM_KIND.DDITEM_DIR_GMCNT, EItemKind.EIK_Param, "AllGameCount              ", 0, 9999, null, null/*acCmnt*/, DEBUG_DLot_DebugSet),
            new SSelectItem(EDDITEM_KIND.DDITEM_DIR_MDCNT, EItemKind.EIK_Param, "TotalMedalCount           ", 0, 20000, null, null/*acCmnt*/, DEBUG_DLot_DebugSet),

            new SSelectItem(null, EItemKind.EIK_String, "=== DirLot ===============", 0, 0, null, null/*acCmnt*/, DEBUG_DLot_DebugSet),
            new SSelectItem(EDDITEM_KIND.DDITEM_DRCT_4_18, EItemKind.EIK_Param, "(NML,AT)MapCount          ", -1, 30, null, null/*acCmnt*/, DEBUG_DLot_DebugSet),
            new SSelectItem(EDDITEM_KIND.DDITEM_DRCT_4_21, EItemKind.EIK_Param, "(NML,AT)MapNo             ", -1, 70, null, null/*acCmnt*/, DEBUG_DLot_DebugSet),
            new SSelectItem(EDDITEM_KIND.DDITEM_DRCT_4_22, EItemKind.EIK_Param, "(NML,AT)ZugaraTable       ", -1, 40, null, null/*acCmnt*/, DEBUG_DLot_DebugSet),
            new SSelectItem(EDDITEM_KIND.DDITEM_DRCT_4_26, EItemKind.EIK_Param, "(NML,AT)DirectLotGroup    ", -1, 34, null, null/*acCmnt*/, DEBUG_DLot_DebugSet),
            new SSelectItem(EDDITEM_KIND.DDITEM_DRCT_4_27, EItemKind.EIK_Param, "(NML,AT)DirectIndex       ", -1, 132, null, null/*acCmnt*/, DEBUG_DLot_DebugSet),
            new SSelectItem(EDDITEM_KIND.DDITEM_DRCT_4_28, EItemKind.EIK_Param, "(4-28)StageChangeNml      ", -1, 6, null, null/*acCmnt*/, DEBUG_DLot_DebugSet),

            new SSelectItem(EDDITEM_KIND.DDITEM_DRCT_5_32, EItemKind.EIK_Param, "(5-32)StageChangeGg       ", -1, 3, null, null/*acCmnt*/, DEBUG_DLot_DebugSet),
            new SSelectItem(EDDITEM_KIND.DDITEM_DRCT_5_33, EItemKind.EIK_Param, "(5-33)StageChangeGod      ", -1, 2, null, null/*acCmnt*/, DEBUG_DLot_DebugSet),

            new SSelectItem(null, EItemKind.EIK_String, "=== Option ===============", 0, 0, null, null/*acCmnt*/, DEBUG_DLot_DebugSet),
            new SSelectItem(EDDITEM_KIND.DDITEM_3OFF_RESET, EItemKind.EIK_Param, "3OFF Reset 0:Off/1:On     ", 0, 1, null, null/*acCmnt*/, null),

            // 終了
            new SSelectItem(EDDITEM_KIND.DDITEM_EXIT, EItemKind.EIK_Exit, "Exit", 0, 0, null, null/*acCmnt*/, DEBUG_DLot_DebugSet),

            new SSelectItem(null, EItemKind.EIK_End, null, 0, 0, null, null/*acCmnt*/, null),
    };
/**
 * **************************************************************************
 * * 基本データ
 * *
 * ***************************************************************************
 * static final
 */

    public static final SSelectItem[] astOptionItem = {
            // DDM OPTION
            new SSelectItem(EDDITEM_KIND.DDITEM_DDM_OPT, EItemKind.EIK_Parent, "DDM Option", 0, 0, astDedamaOptionItem, null, DEBUG_DLot_DebugInit),

            // オールクリア
            new SSelectItem(EDDITEM_KIND.DDITEM_RAMCL, EItemKind.EIK_Param, "ALL CLEAR", 0, 0, null, null/*acCmnt*/, null),
            // ＣＨＥＣＫ ＰＯＳ
            new SSelectItem(EDDITEM_KIND.DDITEM_CHKPS, EItemKind.EIK_Parent, "CheckPos", 0, 0, astChkPosItem, null/*acCmnt*/, null),
            // 終了
            new SSelectItem(EDDITEM_KIND.DDITEM_EXIT, EItemKind.EIK_Exit, "Exit", 0, 0, null, null/*acCmnt*/, null),

            new SSelectItem(null, EItemKind.EIK_End, null, 0, 0, null, null/*acCmnt*/, null),
    };

    /**
     * Small table of two Param rows, GpNo and DirNo, each using 0 and 10, followed by the shared
     * DDITEM_EXIT row and the End row. Nothing in this class links it in as a child of astSeleItem
     * or astOptionItem.
     */
    public static final SSelectItem[] astLotSetItem = {
            new SSelectItem(EDDITEM_KIND.DDITEM_SETGP, EItemKind.EIK_Param, "GpNo", 0, 10, null, null/*acCmnt*/, null),
            new SSelectItem(EDDITEM_KIND.DDITEM_SETNO, EItemKind.EIK_Param, "DirNo", 0, 10, null, null/*acCmnt*/, null),
            new SSelectItem(EDDITEM_KIND.DDITEM_EXIT, EItemKind.EIK_Exit, "Exit", 0, 0, null, null/*acCmnt*/, null),
            new SSelectItem(null, EItemKind.EIK_End, null, 0, 0, null, null/*acCmnt*/, null),
    };

    /**
     * NML mode table, opened from the root by the NML row. String rows split it into an effect
     * section, a blank spacer row of " " and a SETTING section. Labels are padded to 11
     * characters, the length of Reel_Center, so they line up. In this table only StageNo, the
     * reels, Kabuto, YamiKiri and LED have value labels. None of the rows has a callback. Like the
     * other three mode tables, it leaves through its own exit kind, DDITEM_NML_EXT, rather than
     * DDITEM_EXIT.
     */
    public static final SSelectItem[] astNmlSetItem = {
            /*
             * --------------------------------
             * バスアイテム
             * --------------------------------
             */
            new SSelectItem(null, EItemKind.EIK_String, "===NML=============", 0, 0, null, null/*acCmnt*/, null),

            new SSelectItem(EDDITEM_KIND.DDITEM_NML_HKT, EItemKind.EIK_Param, "Hekate     ", 0, 1, null, null/*acCmnt*/, null),
            new SSelectItem(EDDITEM_KIND.DDITEM_NML_EFA, EItemKind.EIK_Param, "Sizen1     ", 0, 2, null, null/*acCmnt*/, null),
            new SSelectItem(EDDITEM_KIND.DDITEM_NML_EFB, EItemKind.EIK_Param, "Sizen2     ", 0, 2, null, null/*acCmnt*/, null),
            new SSelectItem(EDDITEM_KIND.DDITEM_NML_EFC, EItemKind.EIK_Param, "Sizen3     ", 0, 2, null, null/*acCmnt*/, null),
            new SSelectItem(EDDITEM_KIND.DDITEM_NML_EFD, EItemKind.EIK_Param, "Sizen4     ", 0, 2, null, null/*acCmnt*/, null),
            new SSelectItem(EDDITEM_KIND.DDITEM_NML_HDY, EItemKind.EIK_Param, "HadesYari  ", 0, 1, null, null/*acCmnt*/, null),
            new SSelectItem(EDDITEM_KIND.DDITEM_NML_CBT, EItemKind.EIK_Param, "ChanceBtn  ", 0, 13, null, null/*acCmnt*/, null),
            new SSelectItem(EDDITEM_KIND.DDITEM_NML_CST, EItemKind.EIK_Param, "BtnStgChg  ", 0, 3, null, null/*acCmnt*/, null),
            new SSelectItem(EDDITEM_KIND.DDITEM_NML_GRC, EItemKind.EIK_Param, "Girochin   ", 0, 4, null, null/*acCmnt*/, null),
            new SSelectItem(EDDITEM_KIND.DDITEM_NML_MKT, EItemKind.EIK_Param, "Tobira     ", 0, 8, null, null/*acCmnt*/, null),
            new SSelectItem(EDDITEM_KIND.DDITEM_NML_FRZ, EItemKind.EIK_Param, "Freeze     ", 0, 1, null, null/*acCmnt*/, null),
            new SSelectItem(EDDITEM_KIND.DDITEM_NML_KMM, EItemKind.EIK_Param, "Kaminome   ", 0, 6, null, null/*acCmnt*/, null),
            new SSelectItem(EDDITEM_KIND.DDITEM_NML_ZUB, EItemKind.EIK_Param, "DekaZugara ", 0, 1, null, null/*acCmnt*/, null),
            new SSelectItem(EDDITEM_KIND.DDITEM_NML_OKR, EItemKind.EIK_Param, "Okure      ", 0, 1, null, null/*acCmnt*/, null),
            new SSelectItem(EDDITEM_KIND.DDITEM_NML_SHK, EItemKind.EIK_Param, "Shindou    ", 0, 1, null, null/*acCmnt*/, null),
            new SSelectItem(EDDITEM_KIND.DDITEM_NML_324, EItemKind.EIK_Param, "324Aori    ", 0, 3, null, null/*acCmnt*/, null),
            new SSelectItem(EDDITEM_KIND.DDITEM_NML_NAV, EItemKind.EIK_Param, "Navi       ", 0, 4, null, null/*acCmnt*/, null),
            new SSelectItem(EDDITEM_KIND.DDITEM_NML_PRM, EItemKind.EIK_Param, "Premier    ", 0, 10, null, null/*acCmnt*/, null),

            new SSelectItem(null, EItemKind.EIK_String, " ", 0, 0, null, null/*acCmnt*/, null),

            /*
             * --------------------------------
             * 特殊セッティング
             * --------------------------------
             */
            new SSelectItem(null, EItemKind.EIK_String, "===SETTING=========", 0, 0, null, null/*acCmnt*/, null),

            new SSelectItem(EDDITEM_KIND.DDITEM_NML_STG, EItemKind.EIK_Param, "StageNo    ", 0, 3, null, acCmntStage/*acCmnt*/, null),

            new SSelectItem(EDDITEM_KIND.DDITEM_NML_RLL, EItemKind.EIK_Param, "Reel_Left  ", 0, 9, null, acCmntZugara/*acCmnt*/, null),
            new SSelectItem(EDDITEM_KIND.DDITEM_NML_RLC, EItemKind.EIK_Param, "Reel_Center", 0, 9, null, acCmntZugara/*acCmnt*/, null),
            new SSelectItem(EDDITEM_KIND.DDITEM_NML_RLR, EItemKind.EIK_Param, "Reel_Right ", 0, 9, null, acCmntZugara/*acCmnt*/, null),

            new SSelectItem(EDDITEM_KIND.DDITEM_NML_KBT, EItemKind.EIK_Param, "Kabuto     ", 0, 1, null, acCmntOnOff/*acCmnt*/, null),
            new SSelectItem(EDDITEM_KIND.DDITEM_NML_YMK, EItemKind.EIK_Param, "YamiKiri   ", 0, 1, null, acCmntOnOff/*acCmnt*/, null),
            new SSelectItem(EDDITEM_KIND.DDITEM_NML_LED, EItemKind.EIK_Param, "LED        ", 0, 1, null, acCmntOnOff/*acCmnt*/, null),
            new SSelectItem(EDDITEM_KIND.DDITEM_NML_OKP, EItemKind.EIK_Param, "OkurePush  ", 0, 4, null, null/*acCmnt*/, null),


            new SSelectItem(EDDITEM_KIND.DDITEM_NML_EXT, EItemKind.EIK_Exit, "Exit", 0, 0, null, null/*acCmnt*/, null),

            new SSelectItem(null, EItemKind.EIK_End, null, 0, 0, null, null/*acCmnt*/, null),
    };

    /**
     * HELL ZONE table, which has the same section layout as the NML table but fewer effect rows,
     * using DDITEM_HEL_* kinds. Its StageNo row draws on acCmntHelStage instead of acCmntStage.
     * Its Navi row uses the whole acCmntNavi range of 0 to 26, where the JUDGE and GOD GAME tables
     * stop at 24. Its last Param row, ZugaraPush, uses 0 and 1 with no value labels.
     */
    public static final SSelectItem[] astHellSetItem = {
            /*
             * --------------------------------
             * バスアイテム
             * --------------------------------
             */
            new SSelectItem(null, EItemKind.EIK_String, "===HELL============", 0, 0, null, null/*acCmnt*/, null),
            new SSelectItem(EDDITEM_KIND.DDITEM_HEL_HKT, EItemKind.EIK_Param, "Hekate     ", 0, 1, null, null/*acCmnt*/, null),
            new SSelectItem(EDDITEM_KIND.DDITEM_HEL_HDY, EItemKind.EIK_Param, "HadesYari  ", 0, 1, null, null/*acCmnt*/, null),
            new SSelectItem(EDDITEM_KIND.DDITEM_HEL_CBT, EItemKind.EIK_Param, "ChanceBtn  ", 0, 13, null, null/*acCmnt*/, null),
            new SSelectItem(EDDITEM_KIND.DDITEM_HEL_MKT, EItemKind.EIK_Param, "Tobira     ", 0, 8, null, null/*acCmnt*/, null),
            new SSelectItem(EDDITEM_KIND.DDITEM_HEL_FRZ, EItemKind.EIK_Param, "Freeze     ", 0, 1, null, null/*acCmnt*/, null),
            new SSelectItem(EDDITEM_KIND.DDITEM_HEL_OKR, EItemKind.EIK_Param, "Okure      ", 0, 1, null, null/*acCmnt*/, null),
            new SSelectItem(EDDITEM_KIND.DDITEM_HEL_KMM, EItemKind.EIK_Param, "Kaminome   ", 0, 6, null, null/*acCmnt*/, null),
            new SSelectItem(EDDITEM_KIND.DDITEM_HEL_SHK, EItemKind.EIK_Param, "Shindou    ", 0, 1, null, null/*acCmnt*/, null),
            new SSelectItem(EDDITEM_KIND.DDITEM_HEL_DNV, EItemKind.EIK_Param, "DirNavi    ", 0, 4, null, null/*acCmnt*/, null),

            new SSelectItem(null, EItemKind.EIK_String, " ", 0, 0, null, null/*acCmnt*/, null),

            /*
             * --------------------------------
             * 特殊セッティング
             * --------------------------------
             */
            new SSelectItem(null, EItemKind.EIK_String, "===SETTING=========", 0, 0, null, null/*acCmnt*/, null),

            new SSelectItem(EDDITEM_KIND.DDITEM_HEL_STG, EItemKind.EIK_Param, "StageNo    ", 1, 6, null, acCmntHelStage/*acCmnt*/, null),

            new SSelectItem(EDDITEM_KIND.DDITEM_HEL_RLL, EItemKind.EIK_Param, "Reel_Left  ", 0, 9, null, acCmntZugara/*acCmnt*/, null),
            new SSelectItem(EDDITEM_KIND.DDITEM_HEL_RLC, EItemKind.EIK_Param, "Reel_Center", 0, 9, null, acCmntZugara/*acCmnt*/, null),
            new SSelectItem(EDDITEM_KIND.DDITEM_HEL_RLR, EItemKind.EIK_Param, "Reel_Right ", 0, 9, null, acCmntZugara/*acCmnt*/, null),

            new SSelectItem(EDDITEM_KIND.DDITEM_HEL_NAV, EItemKind.EIK_Param, "Navi       ", 0, 26, null, acCmntNavi/*acCmnt*/, null),
            new SSelectItem(EDDITEM_KIND.DDITEM_HEL_HZP, EItemKind.EIK_Param, "ZugaraPush ", 0, 1, null, null/*acCmnt*/, null),
            new SSelectItem(EDDITEM_KIND.DDITEM_HEL_OKP, EItemKind.EIK_Param, "OkurePush  ", 0, 4, null, null/*acCmnt*/, null),

            new SSelectItem(EDDITEM_KIND.DDITEM_HEL_EXT, EItemKind.EIK_Exit, "Exit", 0, 0, null, null/*acCmnt*/, null),

            new SSelectItem(null, EItemKind.EIK_End, null, 0, 0, null, null/*acCmnt*/, null),
    };

    /**
     * JUDGE table, padded to 15 characters to fit Uwanose(KerKYO). Besides the shared effect rows,
     * it has rows for ZoneTotsunyu, Kerberos, Persephone and Hades, with upper numbers 17, 7, 14
     * and 13. In the SETTING section, StageNo's pair 7 and 10 selects the jdg_ entries of
     * acCmntStage. The two Uwanose rows differ only in range: 0 to 39 for the plain one and 0 to
     * 49 for the KerKYO one. No row has a callback.
     */
    public static final SSelectItem[] astJudgeSetItem = {
            /*
             * --------------------------------
             * バスアイテム
             * --------------------------------
             */
            new SSelectItem(null, EItemKind.EIK_String, "===JUDGE===========", 0, 0, null, null/*acCmnt*/, null),
            new SSelectItem(EDDITEM_KIND.DDITEM_JDG_HKT, EItemKind.EIK_Param, "Hekate         ", 0, 1, null, null/*acCmnt*/, null),
            new SSelectItem(EDDITEM_KIND.DDITEM_JDG_EFA, EItemKind.EIK_Param, "Sizen1         ", 0, 2, null, null/*acCmnt*/, null),
            new SSelectItem(EDDITEM_KIND.DDITEM_JDG_EFB, EItemKind.EIK_Param, "Sizen2         ", 0, 2, null, null/*acCmnt*/, null),
            new SSelectItem(EDDITEM_KIND.DDITEM_JDG_EFC, EItemKind.EIK_Param, "Sizen3         ", 0, 2, null, null/*acCmnt*/, null),
            new SSelectItem(EDDITEM_KIND.DDITEM_JDG_EFD, EItemKind.EIK_Param, "Sizen4         ", 0, 2, null, null/*acCmnt*/, null),
            new SSelectItem(EDDITEM_KIND.DDITEM_JDG_HDY, EItemKind.EIK_Param, "HadesYari      ", 0, 1, null, null/*acCmnt*/, null),
            new SSelectItem(EDDITEM_KIND.DDITEM_JDG_CBT, EItemKind.EIK_Param, "ChanceBtn      ", 0, 13, null, null/*acCmnt*/, null),
            new SSelectItem(EDDITEM_KIND.DDITEM_JDG_MKT, EItemKind.EIK_Param, "Tobira         ", 0, 8, null, null/*acCmnt*/, null),
            new SSelectItem(EDDITEM_KIND.DDITEM_JDG_FRZ, EItemKind.EIK_Param, "Freeze         ", 0, 1, null, null/*acCmnt*/, null),
            new SSelectItem(EDDITEM_KIND.DDITEM_JDG_OKR, EItemKind.EIK_Param, "Okure          ", 0, 1, null, null/*acCmnt*/, null),
            new SSelectItem(EDDITEM_KIND.DDITEM_JDG_SHK, EItemKind.EIK_Param, "Shindou        ", 0, 1, null, null/*acCmnt*/, null),
            new SSelectItem(EDDITEM_KIND.DDITEM_JDG_DNV, EItemKind.EIK_Param, "DirNavi        ", 0, 4, null, null/*acCmnt*/, null),
            new SSelectItem(EDDITEM_KIND.DDITEM_JDG_JGM, EItemKind.EIK_Param, "ZoneTotsunyu   ", 0, 17, null, null/*acCmnt*/, null),
            new SSelectItem(EDDITEM_KIND.DDITEM_JDG_KER, EItemKind.EIK_Param, "Kerberos       ", 0, 7, null, null/*acCmnt*/, null),
            new SSelectItem(EDDITEM_KIND.DDITEM_JDG_PER, EItemKind.EIK_Param, "Persephone     ", 0, 14, null, null/*acCmnt*/, null),
            new SSelectItem(EDDITEM_KIND.DDITEM_JDG_HDS, EItemKind.EIK_Param, "Hades          ", 0, 13, null, null/*acCmnt*/, null),

            new SSelectItem(null, EItemKind.EIK_String, " ", 0, 0, null, null/*acCmnt*/, null),

            /*
             * --------------------------------
             * 特殊セッティング
             * --------------------------------
             */
            new SSelectItem(null, EItemKind.EIK_String, "===SETTING=========", 0, 0, null, null/*acCmnt*/, null),

            new SSelectItem(EDDITEM_KIND.DDITEM_JDG_STG, EItemKind.EIK_Param, "StageNo        ", 7, 10, null, acCmntStage/*acCmnt*/, null),
            new SSelectItem(EDDITEM_KIND.DDITEM_JDG_NAV, EItemKind.EIK_Param, "Navi           ", 0, 24, null, acCmntNavi/*acCmnt*/, null),
            new SSelectItem(EDDITEM_KIND.DDITEM_JDG_PNL, EItemKind.EIK_Param, "ShitaPanel     ", 0, 1, null, acCmntOnOff/*acCmnt*/, null),
            new SSelectItem(EDDITEM_KIND.DDITEM_JDG_UWA, EItemKind.EIK_Param, "Uwanose        ", 0, 39, null, null/*acCmnt*/, null),
            new SSelectItem(EDDITEM_KIND.DDITEM_JDG_UW2, EItemKind.EIK_Param, "Uwanose(KerKYO)", 0, 49, null, null/*acCmnt*/, null),
            new SSelectItem(EDDITEM_KIND.DDITEM_JDG_USS, EItemKind.EIK_Param, "UraSinbol      ", 0, 5, null, null/*acCmnt*/, null),

            new SSelectItem(EDDITEM_KIND.DDITEM_JDG_EXT, EItemKind.EIK_Exit, "Exit", 0, 0, null, null/*acCmnt*/, null),

            new SSelectItem(null, EItemKind.EIK_End, null, 0, 0, null, null/*acCmnt*/, null),
    };

    /**
     * GOD GAME table, the longest of the mode tables. It adds UwanoseDir and Premier to the effect
     * rows, and StageBgm, Kabuto, YamiKiri, ShitaPanel, Uwanose and UraSinbol to the settings. Its
     * StageNo pair 11 and 21 covers the last eleven names in acCmntStage, from ggm_court to
     * ggm_toku_red. Its StageBgm row spans all of acCmntStageBgm. It ends with DDITEM_GGM_EXT and
     * the End row.
     */
    public static final SSelectItem[] astGgmSetItem = {
            /*
             * --------------------------------
             * バスアイテム
             * --------------------------------
             */
            new SSelectItem(null, EItemKind.EIK_String, "===GOD GAME========", 0, 0, null, null/*acCmnt*/, null),
            new SSelectItem(EDDITEM_KIND.DDITEM_GGM_HKT, EItemKind.EIK_Param, "Hekate     ", 0, 1, null, null/*acCmnt*/, null),
            new SSelectItem(EDDITEM_KIND.DDITEM_GGM_EFA, EItemKind.EIK_Param, "Sizen1     ", 0, 2, null, null/*acCmnt*/, null),
            new SSelectItem(EDDITEM_KIND.DDITEM_GGM_EFB, EItemKind.EIK_Param, "Sizen2     ", 0, 2, null, null/*acCmnt*/, null),
            new SSelectItem(EDDITEM_KIND.DDITEM_GGM_EFC, EItemKind.EIK_Param, "Sizen3     ", 0, 2, null, null/*acCmnt*/, null),
            new SSelectItem(EDDITEM_KIND.DDITEM_GGM_EFD, EItemKind.EIK_Param, "Sizen4     ", 0, 2, null, null/*acCmnt*/, null),
            new SSelectItem(EDDITEM_KIND.DDITEM_GGM_HDY, EItemKind.EIK_Param, "HadesYari  ", 0, 1, null, null/*acCmnt*/, null),
            new SSelectItem(EDDITEM_KIND.DDITEM_GGM_CBT, EItemKind.EIK_Param, "ChanceBtn  ", 0, 13, null, null/*acCmnt*/, null),
            new SSelectItem(EDDITEM_KIND.DDITEM_GGM_MKT, EItemKind.EIK_Param, "Tobira     ", 0, 8, null, null/*acCmnt*/, null),
            new SSelectItem(EDDITEM_KIND.DDITEM_GGM_FRZ, EItemKind.EIK_Param, "Freeze     ", 0, 1, null, null/*acCmnt*/, null),
            new SSelectItem(EDDITEM_KIND.DDITEM_GGM_OKR, EItemKind.EIK_Param, "Okure      ", 0, 1, null, null/*acCmnt*/, null),
            new SSelectItem(EDDITEM_KIND.DDITEM_GGM_SHK, EItemKind.EIK_Param, "Shindou    ", 0, 1, null, null/*acCmnt*/, null),
            new SSelectItem(EDDITEM_KIND.DDITEM_GGM_324, EItemKind.EIK_Param, "324Aori    ", 0, 3, null, null/*acCmnt*/, null),
            new SSelectItem(EDDITEM_KIND.DDITEM_GGM_DNV, EItemKind.EIK_Param, "DirNavi    ", 0, 4, null, null/*acCmnt*/, null),
            new SSelectItem(EDDITEM_KIND.DDITEM_GGM_UDR, EItemKind.EIK_Param, "UwanoseDir ", 0, 2, null, null/*acCmnt*/, null),
            new SSelectItem(EDDITEM_KIND.DDITEM_GGM_PRM, EItemKind.EIK_Param, "Premier    ", 0, 10, null, null/*acCmnt*/, null),

            new SSelectItem(null, EItemKind.EIK_String, " ", 0, 0, null, null/*acCmnt*/, null),

            /*
             * --------------------------------
             * 特殊セッティング
             * --------------------------------
             */
            new SSelectItem(null, EItemKind.EIK_String, "===SETTING=========", 0, 0, null, null/*acCmnt*/, null),

            new SSelectItem(EDDITEM_KIND.DDITEM_GGM_STG, EItemKind.EIK_Param, "StageNo    ", 11, 21, null, acCmntStage/*acCmnt*/, null),

            new SSelectItem(EDDITEM_KIND.DDITEM_GGM_BGM, EItemKind.EIK_Param, "StageBgm   ", 0, 2, null, acCmntStageBgm/*acCmnt*/, null),

            new SSelectItem(EDDITEM_KIND.DDITEM_GGM_RLL, EItemKind.EIK_Param, "Reel_Left  ", 0, 9, null, acCmntZugara/*acCmnt*/, null),
            new SSelectItem(EDDITEM_KIND.DDITEM_GGM_RLC, EItemKind.EIK_Param, "Reel_Center", 0, 9, null, acCmntZugara/*acCmnt*/, null),
            new SSelectItem(EDDITEM_KIND.DDITEM_GGM_RLR, EItemKind.EIK_Param, "Reel_Right ", 0, 9, null, acCmntZugara/*acCmnt*/, null),

            new SSelectItem(EDDITEM_KIND.DDITEM_GGM_KBT, EItemKind.EIK_Param, "Kabuto     ", 0, 1, null, acCmntOnOff/*acCmnt*/, null),

            new SSelectItem(EDDITEM_KIND.DDITEM_GGM_NAV, EItemKind.EIK_Param, "Navi       ", 0, 24, null, acCmntNavi/*acCmnt*/, null),
            new SSelectItem(EDDITEM_KIND.DDITEM_GGM_YMK, EItemKind.EIK_Param, "YamiKiri   ", 0, 1, null, acCmntOnOff/*acCmnt*/, null),


            new SSelectItem(EDDITEM_KIND.DDITEM_GGM_PNL, EItemKind.EIK_Param, "ShitaPanel ", 0, 1, null, acCmntOnOff/*acCmnt*/, null),
            new SSelectItem(EDDITEM_KIND.DDITEM_GGM_UWA, EItemKind.EIK_Param, "Uwanose    ", 0, 39, null, null/*acCmnt*/, null),
            new SSelectItem(EDDITEM_KIND.DDITEM_GGM_USS, EItemKind.EIK_Param, "UraSinbol  ", 0, 5, null, null/*acCmnt*/, null),

            new SSelectItem(EDDITEM_KIND.DDITEM_GGM_EXT, EItemKind.EIK_Exit, "Exit", 0, 0, null, null/*acCmnt*/, null),

            new SSelectItem(null, EItemKind.EIK_End, null, 0, 0, null, null/*acCmnt*/, null),
    };

    /**
     * Root of the menu tree, so it has to be declared after every table it links. Its rows hold
     * astOptionItem, astNmlSetItem, astHellSetItem, astJudgeSetItem and astGgmSetItem, and any of
     * those read before initialization would be stored as null. All four mode rows share the kind
     * DDITEM_LOTST, so that kind does not tell them apart; only the label and the child table
     * passed in each row differ. Every root row passes the same pair of numbers, 1 and 2, and none
     * has value labels or a callback.
     */
    public static final SSelectItem[] astSeleItem = {
            // mode/判定
            new SSelectItem(EDDITEM_KIND.DDITEM_OPTON, EItemKind.EIK_Parent, "Option", 1, 2, astOptionItem, null, null),
            new SSelectItem(EDDITEM_KIND.DDITEM_LOTST, EItemKind.EIK_Parent, "NML", 1, 2, astNmlSetItem, null/*acCmnt*/, null),
            new SSelectItem(EDDITEM_KIND.DDITEM_LOTST, EItemKind.EIK_Parent, "HELL ZONE", 1, 2, astHellSetItem, null/*acCmnt*/, null),
            new SSelectItem(EDDITEM_KIND.DDITEM_LOTST, EItemKind.EIK_Parent, "JUDGE", 1, 2, astJudgeSetItem, null/*acCmnt*/, null),
            new SSelectItem(EDDITEM_KIND.DDITEM_LOTST, EItemKind.EIK_Parent, "GOD GAME", 1, 2, astGgmSetItem, null/*acCmnt*/, null),

            new SSelectItem(null, EItemKind.EIK_End, null, 0, 0, null, null/*acCmnt*/, null),
    };

/**
 * **************************************************************************
 * * RAMエラー数
 * *
 * ***************************************************************************
 * static final
 */

    public static final SSelectItem[] astRamErrItem = {
            new SSelectItem(EDDITEM_KIND.DDITEM_RAMERR, EItemKind.EIK_Param, "RAM Error    ", 0, 3, null, acCmntRamErr, null),

            new SSelectItem(null, EItemKind.EIK_End, null, 0, 0, null, null/*acCmnt*/, null),
    };
}
