package debug.sub;

	/**
	 * コールバック。
	 */
	public interface SelectItemCallBack
	{
		/**
		 * Implementations in this package forward the ordinals of all three arguments to native
		 * code.
		 */
		void		onItemEvent(ESICbkReason eReason, 		/**<理由*/
			EDDITEM_KIND		sID, 							/**<アイテムID*/
			EItemKind		eKind							/**<アイテム種類 */
		);	
	}/* SelectItemCallBack */
