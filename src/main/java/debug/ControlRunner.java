/*
 * Appends a small yellow line for one entry of host.Control to host.conlayout and sets
 * host.startCon; it does nothing while Control is null.
 */
package debug;

import android.graphics.Color;
import android.widget.TextView;

import app.format.Formatting;

// コントロール表示

class ControlRunner implements Runnable {

	 ControlRunner(Debug hostArg,int conArg  ) {
		host = hostArg;
		con = conArg;
	}
	 final Debug host; 
	 final int con;

	 @Override
	public void run() {
		if(host.Control == null) return;
		TextView ea = new TextView(host.mContext);
		ea.setText( Formatting.startBuilder("制御:").append(host.Control[con]).toString());
		ea.setTextColor(Color.YELLOW);
		ea.setTextSize(10);
		host.conlayout.addView(ea);
		host.startCon =true;
	}

}
