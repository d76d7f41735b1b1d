/*
 * Lays out one SDip row as a label followed by a checkbox and binds them to an SdipListData.
 * setData writes the label as "id: text", for example "2: Select Dir", and restores the stored
 * checked state. setLayoutData applies the list's padding and row height.
 */
package debug;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

final class SdipListDataView extends LinearLayout {
    private TextView mText = null;
    private CheckBox mCheckBox = null;
    
    
    public SdipListDataView(Context context) {
    	
        super(context);
        
        TextView tv = createTextView(2);
        tv.setClickable(true);
        mText = tv;
        addView(mText);

        CheckBox cb = new CheckBox(context);
        mCheckBox= cb;
        addView(mCheckBox);
    }


    private TextView createTextView(int weight) {
        
    	// Zero width with weight 2 lets the label take the width that is left after the checkbox.
    	LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight);
        
        TextView tv = new TextView(getContext());
        tv.setTextColor(Color.BLACK);
        tv.setLayoutParams(lp);
        tv.setGravity(Gravity.CENTER_VERTICAL);

        return tv;
    }


    public void setData(SdipListData data) {
        
        mText.setText(data.getId() + ": " + data.getText());
    	mText.setOnClickListener(data);
        // Detaching the listener first keeps setChecked from reporting a restored state as a user
        // toggle, which would reach Sdip and resend the array for a change nobody made.
        mCheckBox.setOnCheckedChangeListener(null);
        mCheckBox.setChecked(data.getCheckFlag());
        mCheckBox.setOnCheckedChangeListener(data);
        // 項目インデックスにオフセットを加えてチェックボックスIDとする
        mCheckBox.setId(data.getId() + 1879023616);
    }


    public void setLayoutData(LayoutData layoutData) {
        
        Rect padding = layoutData.padding;
        setPadding(padding.left, padding.top, padding.right, padding.bottom);
        mText.setHeight(layoutData.size.y);
    }
}
