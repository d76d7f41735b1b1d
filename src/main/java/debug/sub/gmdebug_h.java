/*
 * Holds one constant, DCPCOL_MAX, written as 8 - 1 and so equal to 7.
 */
package debug.sub;

public final class gmdebug_h {
	public static final int DCPCOL_MAX = (8 - 1);
};
