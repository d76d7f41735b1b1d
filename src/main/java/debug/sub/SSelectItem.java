/*
 * Describes one select-item entry: id, kind, name, value range, child entries, comment lines and
 * callback, with currentItem starting at 0. Fields are public and set without checks; the
 * no-argument form leaves every reference null and both bounds 0.
 */
package debug.sub;

/*--------------------------------------------------------------------------------
	１アイテム
--------------------------------------------------------------------------------*/
public final class SSelectItem
{
	public SSelectItem()
	{
		currentItem = 0;
	}
	/**
	 * Stores each argument as given; pChild and ppComment keep the caller's array references, so
	 * later changes to those arrays show here.
	 */
	public SSelectItem(
		EDDITEM_KIND slItemID,
		EItemKind			eItemKind,
		String				pItemName,
		int						slMin,
		int						slMax,
		SSelectItem[]					pChild,
		String[]				ppComment, 
		SelectItemCallBack		pfnCallBack)
		{
		this.slItemID = slItemID;
		this.eItemKind = eItemKind;
		this.pItemName = pItemName;
		this.slMin = slMin;
		this.slMax = slMax;
		this.pChild = pChild;
		this.ppComment = ppComment;
		this.pfnCallBack = pfnCallBack;
		currentItem = 0;
	}

	public EDDITEM_KIND slItemID;			/**<アイテムID*/
	public EItemKind eItemKind;		/**<アイテムの種類*/
	public String	pItemName;				/**<アイテム名*/
	public int	slMin;							/**<最小値*/
	public int	slMax;							/**<最大値*/
	public SSelectItem[]	pChild;							/**<子*/
	public String[]	ppComment;				/**<コメント*/
	public SelectItemCallBack pfnCallBack;
	
	public int currentItem;
};
