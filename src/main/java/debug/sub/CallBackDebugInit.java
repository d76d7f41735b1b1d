/*
 * Forwards each select-item event to native dispatch, passing the three enums as ordinal ints.
 */
package debug.sub;

public final class CallBackDebugInit implements SelectItemCallBack
{
	private native void dispatch(int eReason, int id, int eKind);

	@Override
	public void onItemEvent(ESICbkReason eReason, EDDITEM_KIND id, EItemKind eKind)
	{
		dispatch(eReason.ordinal(), id.ordinal(), eKind.ordinal());
	}
};
