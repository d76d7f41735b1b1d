/*
 * Declares one native method that passes a boolean into native code.
 */
package lordetro;

public class ukJniBridge {
    public static native void nscnSetToMenuFlg(boolean z);

}
