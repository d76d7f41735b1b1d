package debug.sub;

/*--------------------------------------------------------------------------------
	列挙子
--------------------------------------------------------------------------------*/
public enum ESICbkReason {
	ESICbk_Defocused,
	ESICbk_Focused,
	ESICbk_ValueChange,
	ESICbk_Entered,
	ESICbk_Exited,
	/**
	 * Trailing entry whose ordinal 5 equals the number of reasons above it.
	 */
	ESICbk_Count,
};
