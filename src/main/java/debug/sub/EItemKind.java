/*
 * Item kinds for select items; callbacks pass them to native code by ordinal, so order matters.
 */
package debug.sub;

/*--------------------------------------------------------------------------------
	列挙子
--------------------------------------------------------------------------------*/
public enum EItemKind {
	EIK_Param,		/* パラメータ調整 */
	EIK_String,
	EIK_Parent,		/* 親 */
	EIK_Exit,
	EIK_End,		/* 終点 */
	EIK_Count,
};
