/*
 * Appends a small yellow history line for one host.PlayData entry and a value, to playlayout or
 * playlayout2; it sets no flag on host.
 */
package debug;

import android.graphics.Color;
import android.widget.TextView;

import app.format.Formatting;

// プレイデータ
class PlayRunner implements Runnable {

	 PlayRunner(Debug hostArg, int kind,int data ) {
		host = hostArg;
		eKind = kind;
		slData = data;
	}

	final Debug host;
	final int eKind;
	final int slData;
	@Override
	public void run() {
		if(host.PlayData == null) return;
		TextView ea = new TextView(host.mContext);
		ea.setText( Formatting.startBuilder("履歴:").append(host.PlayData[eKind]).append("  数値:").append(slData).toString());
		ea.setTextColor(Color.YELLOW);
		ea.setTextSize(10);

		// With 5 entries, 5/2 is 2, so indices 0 to 2 go to playlayout and 3 to 4 go to
		// playlayout2.
		if(eKind <= host.PlayData.length/2){
			host.playlayout.addView(ea);
		}else{
			host.playlayout2.addView(ea);
		}
	}

}
