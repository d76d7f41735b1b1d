/*
 * Immutable pair of a speed value and its display text.
 */
package debug;

/**
 * スロー/早送りの速度データ
 */
final class SpeedData
{
	public final int value;
	public final String text;

	public SpeedData(int value, String text)
	{
		this.value = value;
		this.text = text;
	}
}
