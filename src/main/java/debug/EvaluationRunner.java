/*
 * Appends a small white line naming one host.Evalution entry and a number, splitting lines between
 * two layouts and setting the matching start flag.
 */
package debug;

import android.graphics.Color;
import android.widget.TextView;

import app.format.Formatting;

//  評価表示
class EvaluationRunner  implements Runnable  {

	 EvaluationRunner(Debug hostArg,int evArg,int numArg ) {
		host = hostArg;
		ev = evArg;
		num = numArg;
	}
	 final Debug host; 
	 final int ev;
	 final int num;


	 @Override
	public void run() {
		if(host.Evalution == null) return;

		TextView ea = new TextView(host.mContext);
		ea.setText(Formatting.startBuilder("評価:")
				.append(host.Evalution[ev]).append("  数値:").append(num).toString());
		ea.setTextColor(Color.WHITE);
		ea.setTextSize(10);
		
		// Integer halving: with 6 entries, indices 0 to 3 go to evalayout and 4 to 5 go to
		// evalayout2.
		if(ev <= host.Evalution.length/2){
			host.evalayout.addView(ea);
			host.startEva =true;
		}else{
			host.evalayout2.addView(ea);
			host.startEva2 =true;
		}
	}

}
