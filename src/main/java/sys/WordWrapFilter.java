/*
 * An InputFilter that rebuilds text entering a TextView so that each line fits the view's inner
 * width, measured with the view's own paint. While scanning the inserted range it puts a newline
 * in front of any character that would overflow the current line.
 */
package sys;

import android.text.InputFilter;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.widget.TextView;

/**
 * テキストフィルター
 *
 */
public class WordWrapFilter implements InputFilter {
    private final TextView view;

    /**
     * コンストラクタ
     * 
     */
    public WordWrapFilter(TextView v) {
        view = v;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
            Spanned dest, int dstart, int dend) {

        // Measuring with the view's paint means the breaks follow its current font and text size.
        TextPaint paint = view.getPaint();

        // Compound padding includes any drawables beside the text, so the usable width is the view
        // width less both sides.
        int lineBreakPusOffset = view.getCompoundPaddingLeft() + view.getCompoundPaddingRight();

        int lineBreakWidth = view.getWidth() - lineBreakPusOffset;
        // Before layout the width is still 0: the text is kept as it is, and CustomText wraps it
        // again once its size is known.
        if (view.getWidth() <= 0) {
            return null;
        }

        SpannableStringBuilder builder = new SpannableStringBuilder();

        int paragraphStart = start;
        int index = start;

        while (index < end) {
            int indexPlusOne = index + 1;

            // Example: with a usable width of 100 and each character 30 wide, for the text abcd
            // the widths of a, ab and abc are 30, 60 and 90; abcd measures 120, so abc and a
            // newline are emitted and the line restarts at d.
            if (Layout.getDesiredWidth(source, paragraphStart, indexPlusOne, paint) > lineBreakWidth) {
                builder.append(source.subSequence(paragraphStart, index)).append("\n");
                paragraphStart = index;

            } else if (source.charAt(index) == '\n') {
                // An existing newline ends the measured line; it stays at the start of the next
                // segment, so it is kept in the output.
                builder.append(source.subSequence(paragraphStart, index));
                paragraphStart = index;
            }

            index = indexPlusOne;
        }

        // The last unbroken piece is appended after the loop, so the text after the final break is
        // not lost.
        if (paragraphStart < end) {
            builder.append(source.subSequence(paragraphStart, end));
        }

        return builder;
    }


}
