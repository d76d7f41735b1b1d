/*
 * Appends a small cyan line showing the constructor's number to host.dirlayout and sets
 * host.startDir; no lookup array is involved, so there is no null check.
 */
package debug;

import android.graphics.Color;
import android.widget.TextView;

import app.format.Formatting;

// 演出完了表示
class DirectionRunner implements Runnable {

	 DirectionRunner(Debug hostArg, int idArg ) {
		host = hostArg;
		id = idArg;
	}

	final Debug host;
	final int id;
	@Override
	public void run() {
		TextView ea = new TextView(host.mContext);
		ea.setText(Formatting.startBuilder("達成演出 No:").append(id).toString());
		ea.setTextColor(Color.CYAN);
		ea.setTextSize(10);
		host.dirlayout.addView(ea);
		host.startDir = true;
	}
}
