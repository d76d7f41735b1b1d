/*
 * Holds one SDip row's label, index id, checked state and selectable flag, and binds them to an
 * SdipListDataView. setupData hands the row to its view, which shows the state and registers this
 * object as the checkbox listener. A toggle then updates checkFlag and is forwarded to the
 * listener set by setOnCheckedChangeListener, which in Sdip is the screen itself.
 */
package debug;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

final class SdipListData implements ListItem, OnCheckedChangeListener, OnClickListener {
    private CharSequence text = "";
    /**
     * Kept in the row rather than in the view, so a view that is bound to this row again can
     * restore the right checkbox state.
     */
    private boolean checkFlag = false;
    /**
     * Defaults to false, so setupData gives the row the off background colour unless Sdip marks
     * it.
     */
    private boolean selectable = false;
    private OnCheckedChangeListener mListener = null;
    private int id;
    
    
    public SdipListData() {}


    @Override
    public View createView(Context context) {
    	return new SdipListDataView(context);
    }

    
    public boolean getCheckFlag() {
        return checkFlag;
    }
    
    public int getId() {
        return id;
    }


    public boolean getSelectable() {
        return selectable;
    }


    public CharSequence getText() {
        return text;
    }


    @Override
    public synchronized void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    	
        // Stores the new state before forwarding, so the row already holds it when the listener
        // runs.
        setCheckFlag(isChecked);
        
        if (mListener != null) {
        	mListener.onCheckedChanged(buttonView, isChecked);
        }
    }


    @Override
    public synchronized void onClick(View v) {
        
    }
    
    
    public SdipListData setCheckFlag(boolean flag) {
        checkFlag = flag;
        return this;
    }


    public SdipListData setId(int index) {
        id = index;
        return this;
    }


    public SdipListData setOnCheckedChangeListener(OnCheckedChangeListener l) {
        mListener = l;
        return this;
    }


    public void setSelectable(boolean bool) {
        selectable = bool;
    }


    public SdipListData setText(CharSequence charSequence) {
        text = charSequence;
        return this;
    }


    @Override
    public View setupData(View view, LayoutData layoutData) {

        // The cast requires a view that was made by createView.
        SdipListDataView rtv = (SdipListDataView) view;
        rtv.setData(this);
        rtv.setLayoutData(layoutData);
        
        rtv.setBackgroundColor(selectable ? DebugUtil.ITEM_COLOR_NORMAL : DebugUtil.ITEM_COLOR_OFF);
        return rtv;
    }
}
