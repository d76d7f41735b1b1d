package debug.sub;

/*--------------------------------------------------------------------------------
	列挙子
--------------------------------------------------------------------------------*/
public enum SelectItem$ESICbkReason {
	ESICbk_Defocused,	/* デフォーカス */
	ESICbk_Focused,					/* フォーカス */
	ESICbk_ValueChange,				/* 値が変わった */
	ESICbk_Entered,	/* RET */
	ESICbk_Exited,	/* >> */
	ESICbk_Count,
};
