/*
 * Reasons a select-item callback fires; sent to native code as ordinals, so e.g.
 * ESICbk_ValueChange arrives as 2.
 */
package debug.sub;

/*--------------------------------------------------------------------------------
	列挙子
--------------------------------------------------------------------------------*/
public enum ESICbkReason {
	ESICbk_Defocused,	/* デフォーカス */
	ESICbk_Focused,					/* フォーカス */
	ESICbk_ValueChange,				/* 値が変わった */
	ESICbk_Entered,	/* RET */
	ESICbk_Exited,	/* >> */
	ESICbk_Count,
};
