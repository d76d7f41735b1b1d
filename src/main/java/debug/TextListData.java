/*
 * A list item that shows one line of black text, with an optional int value and a selectable flag.
 * createView makes a plain TextView. setupData fills it with the text, the list's row height and
 * padding, and a background colour chosen by the flag.
 */
package debug;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

public final class TextListData implements ListItem {
    public final int value;
    public final CharSequence text;
    /**
     * Defaults to true, unlike SdipListData, so rows use the normal colour unless the flag is
     * cleared.
     */
    private boolean selectable = true;

    
    public TextListData(CharSequence text) {
        this.text = text;
        // Rows made with one argument carry value 0, as the spinner entries in SoundLog do.
        value = 0;
    }


    public TextListData(CharSequence text, int value) {
        this.text = text;
        this.value = value;
    }


    @Override
    public View createView(Context context) {
        
        TextView tv = new TextView(context);
        tv.setTextColor(Color.BLACK);
        return tv;
    }

    
    public boolean getSelectable() {
        return selectable;
    }
    
    
    public void setSelectable(boolean flag) {
        selectable = flag;
    }


    @Override
    public View setupData(View view, LayoutData layout) {
        
        TextView tv = (TextView) view;
        tv.setText(text);
        tv.setHeight(layout.size.y);
        
        Rect r = layout.padding;
        tv.setPadding(r.left, r.top, r.right, r.bottom);
        
        view.setBackgroundColor(selectable ? DebugUtil.ITEM_COLOR_NORMAL : DebugUtil.ITEM_COLOR_OFF);
        return tv;
    }
}
