/*
 * Runs five checks on the running package and device through checker classes, each built with the
 * activity given to the constructor. It stores each pass/fail result in a boolean field and turns
 * the first failure into a title/message pair from errorMessages. Construct it with an activity
 * and then call runChecks; the checkers are rebuilt on every call.
 */
package app.security2;

import android.app.Activity;

import app.security.AdbChecker;
import app.security.DebuggerChecker;
import app.security.EmulatorChecker;
import app.security.IntegrityChecker;
import app.security.SignatureChecker;

public class SecurityCheck {
	private boolean signatureOk;
	private boolean deviceOk;
	private boolean networkOk;
	private boolean clockOk;
	private boolean startupOk;
	private SignatureChecker signatureCheck;
	private AdbChecker deviceCheck;
	private DebuggerChecker networkCheck;
	private EmulatorChecker clockCheck;
	public IntegrityChecker startupCheck;
	Activity activity;

	/**
	 * Each row is {title, message}; runChecks picks row 2, 0 or 1 depending on which check failed
	 * first.
	 */
	static final String errorMessages[][] = {
			{
				"セキュリティエラー",
				"USBデバッグがオンになっています。オフにしてから起動して下さい。詳細はダウンロードサイトの説明をご確認下さい。"
			},
			{
				"セキュリティエラー",
				"このプログラムを解析に使用するのはご遠慮願います。"
			},
			{
				"セキュリティエラー",
				"このプログラムは改ざんされている可能性があります。お手数をおかけ致しますが正規版の再インストールをお願いします。"
			},
			{
				"セキュリティエラー",
				"このプログラムを不正使用されている可能性があるため終了します。"
			},
		};
	
	// Returns the title and message of the first failed check, or null when all pass
	public String[] runChecks() {
		// A checker that throws ends the sequence and the exception is swallowed. Flags not yet
		// assigned keep their earlier value, which is false on a new instance, and are reported
		// below as failures.
		try {
			String certStr = "3082037f30820267a003020102020405f8f02d300d06092a864886f70d01010b05003070310b3009060355040613026a70310e300c06035504081305746f6b796f310d300b060355040713046b6f746f3120301e060355040a1317556e6976657273616c20456e7465727461696e6d656e74310e300c060355040b13056d656469613110300e06035504031307556e6b6e6f776e301e170d3135313232343038333234335a170d3433303531313038333234335a3070310b3009060355040613026a70310e300c06035504081305746f6b796f310d300b060355040713046b6f746f3120301e060355040a1317556e6976657273616c20456e7465727461696e6d656e74310e300c060355040b13056d656469613110300e06035504031307556e6b6e6f776e30820122300d06092a864886f70d01010105000382010f003082010a0282010100f713154efd7581a347d1fa26d8786d48df34375e1ef06c6735a896a3cb5605b563aaf98e65a2736e4137fbf7bc4ef581b94db9551a3a66f77accf6b43f917c2fca0f716717a3cc160b22ec325733f973d4ad8c6ab42f0b454fb03352d4a4255338f3be29ac30df8f977f2da8af295d35ccdf0f673513461573080997cc92966306735ce93d686202d2ad018f12f5d928003c12c5dacdbcfa5661eeac4b4570cd4e1e3795185e788610f7294d59560eea73050e1633de777fc9bfc9fb2b7fc7f21fdd7423930ccb86a372a3ab86df2a8a4374b35d469171cbd5e15d170905b8795b1403754ecafdc57f0470dc7767f7314d640bc62a30f20e2af2d0fd0bdd4cb90203010001a321301f301d0603551d0e04160414523b4bb26e604e38372e312c170e5f4fc292f324300d06092a864886f70d01010b05000382010100adbe54cc8cac382528bd49f9e3eda922492bc76ca9cbd341206bf1f9c639dc2bfe301cec98ac817bc0b6555ce46d3101971a25a90a52f4992efa2e8abbc721aec07189d4755b08d0fb571f1b0c88b0095c280445d7b38c76649fb64ca7fe0ff3c145b5a9127ba29b1e6780ee012d28832cf5c481e252faa71e8df4435b8e2c52dc4328a84911528cf92ee7909116f2397cd5d4d36679beb910a0e5833bd0165151ee7e3a52e4738b6c1b7aaecf841f54d37170b12bcbcd815d780c589e4cb41fa81d1e53d4fdd55fd245f89fbb18fe33b02b9a11c9939829d225e10b2d7ffc625752e49ad4c21b2c24220963bfb79380e31d7fea955327f7df73d66c5f388446";
			
			// The hex certificate string is passed unchanged, together with the activity, to
			// SignatureChecker.
			signatureCheck = new SignatureChecker(activity, certStr);
			signatureOk = signatureCheck.isSignatureValid();
			deviceCheck = new AdbChecker(activity);
			deviceOk = deviceCheck.isAdbEnabled();
			networkCheck = new DebuggerChecker(activity);
			networkOk = networkCheck.isNotDebugged();
			clockCheck = new EmulatorChecker(activity);
			clockOk = clockCheck.isRealDevice();
			startupCheck = new IntegrityChecker(activity);
			startupOk = startupCheck.isValid();
			if (!signatureOk || !deviceOk || !networkOk || !clockOk || !startupOk) {
				throw new Exception();
			}
		} catch (Exception e) {
		}
		// Clears four of the five checker references once their results are held in the flags. The
		// flags themselves stay on the instance across calls, and callers reading the public
		// startupCheck see null afterwards.
		clockCheck = null;
		deviceCheck = null;
		signatureCheck = null;
		startupCheck = null;
		
		String[] result = null;
		// Failures are ranked in call order. For example, a passing signature with failing device
		// and network checks yields row 0, since the device check comes before the network check.
		// A failing network or clock check both yield row 1.
		if (!signatureOk)
			result = errorMessages[2];
		else if (!deviceOk)
			result = errorMessages[0];
		else if (!networkOk)
			result = errorMessages[1];
		else if (!clockOk)
			result = errorMessages[1];
		else if (!startupOk)
			result = errorMessages[2];
		return result;
	}

	/**
	 * The activity is kept only for the checkers built in runChecks.
	 */
	public SecurityCheck(Activity ac) {
		activity = ac;
	}
}
