/*
 * Holds integer limits and index constants as public static finals, with no behaviour of its own.
 * Most groups are chained: the first entry is 0 and each later one adds 1 to the previous, so
 * inserting an entry shifts every value after it. Each chained group ends in a _MAX entry that is
 * one past its last entry and so equals the number of entries.
 */
package debug.sub;

public final class GAME_H {
	public static final int  _TENJYO_MAX_ 	= 1570;

	public static final int  _NMD_NUM_ 		= 8;
	public static final int  _HMD_NUM_ 		= 5;
	public static final int  _GMD_NUM_ 		= 5;

	/**
	 * The minimum is the exact negation of the maximum, so the two bounds span 199999 apart and
	 * are centred on 0.
	 */
	public static final int _GG_GET_MAX_	= 99999;
	public static final int _GG_GET_MIN_	= (-99999);

	/**
	 * Holds the same value as UWA_STOCK_MAX, but the two are separate constants, so changing one
	 * leaves the other at 100.
	 */
	public static final int _LP_STK_MAX_	= 100;

	public static final int UWA_STOCK_MAX 	= 100; 

	public static final int DIR_NO_YMK_MAX			= 1;
	public static final int DIR_NO_HKT_MAX			= 1;

	/**
	 * Written as 1+1 and so equal to 2, the same value as DIR_NO_EFB_MAX, DIR_NO_EFC_MAX and
	 * DIR_NO_EFD_MAX.
	 */
	public static final int DIR_NO_EFA_MAX		=(1+1);
	public static final int DIR_NO_EFB_MAX		=2;
	public static final int DIR_NO_EFC_MAX			=(1+1);
	public static final int DIR_NO_EFD_MAX			=(1+1);

	public static final int DIR_NO_HDY_MAX			=(1);
	
	/**
	 * Seven chained entries, 0 to 6; the trailing comments record the value each expression works
	 * out to.
	 */
	public static final  int    DIR_NO_CST_NML_NON=0;									  /*0 */
	public static final  int    DIR_NO_CST_NML_LO =(DIR_NO_CST_NML_NON+1);								  /*1 */
	public static final  int    DIR_NO_CST_NML_MD =(DIR_NO_CST_NML_LO+1);											  /*2 */
	public static final  int    DIR_NO_CST_NML_HI =(DIR_NO_CST_NML_MD+1);											  /*3 */
	public static final  int    DIR_NO_CST_GGM_LO =(DIR_NO_CST_NML_HI+1);											  /*4 */
	public static final  int    DIR_NO_CST_GGM_MD =(DIR_NO_CST_GGM_LO+1);											  /*5 */
	public static final  int    DIR_NO_CST_GGM_HI =(DIR_NO_CST_GGM_MD+1);											  /*6 */
	/**
	 * One past the last entry: 6 + 1 = 7, the number of entries in the chain.
	 */
	public static final int DIR_NO_CST_MAX			=(DIR_NO_CST_GGM_HI+1);

	public static final int DIR_NO_GRC_MAX			=(5);
	public static final int DIR_NO_MKT_MAX			=(8);

	public static final int DIR_NO_FRZ_MAX		=2;
	public static final int DIR_NO_KMM_MAX		=6;
	public static final int	DIR_NO_MKI_MAX		=7;
	public static final int DIR_NO_RLK_MAX		=6;
	/**
	 * Nine chained entries, 0 to 8, built the same way as the group above.
	 */
	public static final int DIR_NO_KER_NON=0;															  /*0 */
	public static final int DIR_NO_KER_END=(DIR_NO_KER_NON+1);															  /*1 */
	public static final int DIR_NO_KER_END2=(DIR_NO_KER_END+1);															  /*2 */
	public static final int DIR_NO_KER_END3=(DIR_NO_KER_END2+1);															  /*3 */
	public static final int DIR_NO_KER_JAK_01=(DIR_NO_KER_END3+1);															  /*4 */
	public static final int DIR_NO_KER_KYO_01=(DIR_NO_KER_JAK_01+1);															  /*5 */
	public static final int DIR_NO_KER_KYO_02=(DIR_NO_KER_KYO_01+1);															  /*6 */
	public static final int DIR_NO_KER_KYO_03=(DIR_NO_KER_KYO_02+1);													  /*7 */
	public static final int DIR_NO_KER_BGR=(DIR_NO_KER_KYO_03+1);															  /*8 */
	/**
	 * 8 + 1 = 9, the entry count of this chain.
	 */
	public static final int DIR_NO_KER_MAX=(DIR_NO_KER_BGR+1);

	/**
	 * Fifteen chained entries, 0 to 14; an entry added in the middle renumbers everything below
	 * it, including DIR_NO_PER_MAX.
	 */
	public static final int DIR_NO_PER_NON=0;															  /*0 */
	public static final int DIR_NO_PER_JAK_X=(DIR_NO_PER_NON+1);															  /*1 */
	public static final int DIR_NO_PER_JAK_O=(DIR_NO_PER_JAK_X+1);															  /*2 */
	public static final int DIR_NO_PER_KYO_X=(DIR_NO_PER_JAK_O+1);															  /*3 */
	public static final int DIR_NO_PER_KYO_O=(DIR_NO_PER_KYO_X+1);														  /*4 */
	public static final int DIR_NO_PER_END=(DIR_NO_PER_KYO_O+1);															  /*5 */
	public static final int DIR_NO_PER_END2=(DIR_NO_PER_END+1);															  /*6 */
	public static final int DIR_NO_PER_END3=(DIR_NO_PER_END2+1);															  /*7 */
	public static final int DIR_NO_PER_NXT=(DIR_NO_PER_END3+1);															  /*8 */
	public static final int DIR_NO_PER_NXT_UWA=(DIR_NO_PER_NXT+1);															  /*9 */
	public static final int DIR_NO_PER_BGR=(DIR_NO_PER_NXT_UWA+1);															  /*10*/
	public static final int DIR_NO_PER_NVL_X=(DIR_NO_PER_BGR+1);															  /*11*/
	public static final int DIR_NO_PER_NVL_O=(DIR_NO_PER_NVL_X+1);															  /*12*/
	public static final int DIR_NO_PER_NVH_X=(DIR_NO_PER_NVL_O+1);															  /*13*/
	public static final int DIR_NO_PER_NVH_O=(DIR_NO_PER_NVH_X+1); /*14*/
	/**
	 * 14 + 1 = 15, the entry count of this chain.
	 */
	public static final int DIR_NO_PER_MAX			=(DIR_NO_PER_NVH_O+1);

	/**
	 * Fourteen chained entries, 0 to 13; this group has no END3 entry, so from NXT onward each
	 * value is one lower than its counterpart in the group above, e.g. NXT is 7 here but 8 there.
	 */
	public static final int DIR_NO_HDS_NON=0;															  /*0 */
	public static final int DIR_NO_HDS_JAK_X=(DIR_NO_HDS_NON+1);															  /*1*/
	public static final int DIR_NO_HDS_JAK_O=(DIR_NO_HDS_JAK_X+1);															  /*2*/
	public static final int DIR_NO_HDS_KYO_X=(DIR_NO_HDS_JAK_O+1);															  /*3*/
	public static final int DIR_NO_HDS_KYO_O=(DIR_NO_HDS_KYO_X+1);															  /*4*/
	public static final int DIR_NO_HDS_END=(DIR_NO_HDS_KYO_O+1);															  /*5*/
	public static final int DIR_NO_HDS_END2=(DIR_NO_HDS_END+1);															  /*6*/
	public static final int DIR_NO_HDS_NXT=(DIR_NO_HDS_END2+1);															  /*7*/
	public static final int DIR_NO_HDS_NXT_UWA=(DIR_NO_HDS_NXT+1);															  /*8*/
	public static final int DIR_NO_HDS_BGR=(DIR_NO_HDS_NXT_UWA+1);															  /*9*/
	public static final int DIR_NO_HDS_NVL_X=(DIR_NO_HDS_BGR+1);															  /*10*/
	public static final int DIR_NO_HDS_NVL_O=(DIR_NO_HDS_NVL_X+1);															  /*11*/
	public static final int DIR_NO_HDS_NVH_X=(DIR_NO_HDS_NVL_O+1);															  /*12*/
	public static final int DIR_NO_HDS_NVH_O=(DIR_NO_HDS_NVH_X+1);  /*13*/
	/**
	 * 13 + 1 = 14, one less than DIR_NO_PER_MAX for the same reason.
	 */
	public static final int DIR_NO_HDS_MAX			=(DIR_NO_HDS_NVH_O+1);

	public static final int DIR_NO_STG_MAX			=(59);

	public static final int DIR_UWA_KER_MAX		=49;
	public static final int DIR_NO_ZUG_MAX			=(51);

	public static final int DIR_NO_FFR_MAX=(7);

	/**
	 * DIR_USS_NON is 0 and the next five entries run 1 to 5, so DIR_USS_MAX works out to 6.
	 */
	public static final int DIR_USS_NON	=0;
	public static final int DIR_USS_WHT	=(DIR_USS_NON+1);
	public static final int DIR_USS_BLU	=(DIR_USS_WHT+1);
	public static final int DIR_USS_GRN	=(DIR_USS_BLU+1);
	public static final int DIR_USS_RED	=(DIR_USS_GRN+1);
	public static final int DIR_USS_GLD	=(DIR_USS_RED+1);
	public static final int DIR_USS_MAX	=(DIR_USS_GLD+1);

	/**
	 * Only the first four entries are chained, 0 to 3; DIR_NO_JGM_MAX is set to 18 on its own
	 * rather than following on from DIR_NO_JGM_HDS.
	 */
	public static final int DIR_NO_JGM_NON=(0);
	public static final int DIR_NO_JGM_KER=(DIR_NO_JGM_NON+1);
	public static final int DIR_NO_JGM_PER=(DIR_NO_JGM_KER+1);
	public static final int DIR_NO_JGM_HDS=(DIR_NO_JGM_PER+1);
	public static final int DIR_NO_JGM_MAX=(18);

	/**
	 * Plain values, not chained; DRAMERR_NUM and DRAMERR_P_M both equal 3, so code comparing these
	 * ints cannot tell the two apart.
	 */
	public static final int DRAMERR_NON		=0;
	public static final int DRAMERR_PRG		=1;
	public static final int DRAMERR_MGC 		=2;
	public static final int DRAMERR_NUM 		=3;
	public static final int DRAMERR_P_M 		=3;
	
	
	/**
	 * The constructor does nothing and every member is static, so instances carry no state.
	 */
	public GAME_H()
	{
	}
}
