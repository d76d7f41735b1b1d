/*
 * Receives the selection callbacks from SoundLog's text log spinner and keeps a reference to the
 * SoundLog screen that built it.
 */
package debug;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

final class SoundLogSpinnerListener implements OnItemSelectedListener {

    /**
     * Set once, by the constructor.
     */
    final SoundLog soundLog;

    
    SoundLogSpinnerListener(SoundLog sound) {
        
        soundLog = sound;
    }


    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        
    }


    @Override
    public void onNothingSelected(AdapterView parent) {
        
    }
}
