/*
 * Passes each sound ID from the first array argument to a native loader on a background thread.
 * mIsFinish is cleared on the UI thread before the loop and set after it, so callers can poll
 * getIsFinish.
 */
package util;

import android.os.AsyncTask;

import com.tellenix.ue0216.HadesActivity;

public class LoadForResidentTask extends AsyncTask<Integer[], Integer, Object> {
	
	private HadesActivity context;
	
	private boolean mIsFinish;
	
	native void loadSndId(int id);
	
	public LoadForResidentTask(HadesActivity act){
		context = act;
		mIsFinish = false;
	}

	@Override
	protected Object doInBackground(Integer[]... params) {
		// Only the first array is used; any other arrays passed to execute are ignored.
		Integer[] soundId = params[0];
		for(int i=0;  i<soundId.length ; i++){
			loadSndId(soundId[i]);
		}
		return null;
	}
	
	public boolean getIsFinish(){
		return mIsFinish;
	}

	@Override
	protected void onPostExecute(Object result) {
		mIsFinish = true;
	}

	@Override
	protected void onPreExecute() {
		mIsFinish = false;
	}
	
}
