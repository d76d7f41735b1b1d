/*
 * Shows one page of the native sound log as 64 rows, with left and right buttons to change the
 * page and a spinner for the text log setting. getData fills mData for the current page with five
 * ints per row. onClick and update each rebuild the rows from it, one SoundLogListData per
 * five-int slice. The page number wraps between 0 and 63.
 */
package debug;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** サウンドログ */
public final class SoundLog extends AbstractDebugList implements OnClickListener {

    private Button mDownPage = null;	    
    private Button mUpPage = null;
    private TextView mPageText = null;
    private int mPage = 0;
    /**
     * Holds one page: 64 entries of five ints each, matching the row count and the stride used
     * when rows are built.
     */
    private int[] mData = new int[64 * 5];
    private native void getData(int[] data, int page);
    

    public SoundLog(Context context) {

        super(context);
        
        setTitle("[ 実機移植 ] サウンドログ");
        
        // Called before the title and the spinner are added, so the page controls come first in
        // the header.
        initPage();

		final TextView TITLE_TEXT = new TextView(context);
		TITLE_TEXT.setGravity(Gravity.CENTER);
		TITLE_TEXT.setTextColor(Color.BLACK);
		Typeface font = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
		TITLE_TEXT.setTypeface(font);
		TITLE_TEXT.setTextScaleX(1.0f);
		TITLE_TEXT.setText("Channel / Group");
		mHeaderViewGroup.addView(TITLE_TEXT);
		
        final CustomSpinner TEXT_LOG_SPINNER = new CustomSpinner(context);
        final String[] T = { "あり", "なし" };
        
        for (String s : T) {
            TEXT_LOG_SPINNER.add(new TextListData(s));
        }

        TEXT_LOG_SPINNER.setPrompt("テキストログ設定");
        TEXT_LOG_SPINNER.setOnItemSelectedListener(new SoundLogSpinnerListener(this));
        mHeaderViewGroup.addView(TEXT_LOG_SPINNER);
        mFooterViewGroup.setVisibility(View.GONE);
    }
    

    private void initPage() {
    	
        LinearLayout mTitlelayer = new LinearLayout(getContext());
        final int ITEM_GRAVITY = Gravity.CENTER;
        mTitlelayer.setGravity(ITEM_GRAVITY);
        mHeaderViewGroup.addView(mTitlelayer);

        final int TEXT_VIEW_WIDTH = 60;

        mDownPage = new Button(getContext());
        mDownPage.setText("←");
        mDownPage.setOnClickListener(this);
        mDownPage.setWidth(TEXT_VIEW_WIDTH);
        mTitlelayer.addView(mDownPage);
        
        mPageText = new TextView(getContext());
        mPageText.setText(String.valueOf(mPage));
        mPageText.setTextColor(Color.BLACK);
        mPageText.setWidth(TEXT_VIEW_WIDTH + 20);
        mPageText.setGravity(Gravity.CENTER);
        mTitlelayer.addView(mPageText);

        mUpPage = new Button(getContext());
        mUpPage.setText("→");
        mUpPage.setOnClickListener(this);
        mUpPage.setWidth(TEXT_VIEW_WIDTH);
        mTitlelayer.addView(mUpPage);
    }


	@Override
	public synchronized void onClick(View v) {
		int sign = 0;
		
		if (v == mDownPage) {
			sign = -1;

		} else if (v == mUpPage) {
			sign = 1;
		}
		
		final int MAX_LOG_COUNT = 64;
		// Adding 64 before the modulo keeps the result non-negative. From page 0, ← gives (0 - 1 +
		// 64) % 64 = 63, and from page 63, → gives (63 + 1 + 64) % 64 = 0. Any other view leaves
		// the page unchanged but still refreshes it.
		mPage = (mPage + sign + MAX_LOG_COUNT) % MAX_LOG_COUNT;
		mPageText.setText(String.valueOf(mPage));
		
		//update
		getData(mData, mPage);
		mListView.clear();

		for (int i = 0; i < MAX_LOG_COUNT; ++i) {
			// Entry i starts at offset i * 5, so row 3 reads mData[15] through mData[19].
			mListView.add(new SoundLogListData(mData, i * 5));
		}
		mListView.invalidateViews();
	}
	
	
	@Override
	public synchronized void onItemClick(AdapterView parent, View view, int position, long id) {
		// Rows copy their values when they are built, so this refill appears only after the next
		// rebuild by update or onClick.
		getData(mData, mPage);
    }


	@Override
	public void update() {
		
		getData(mData, mPage);
		mListView.clear();

		final int MAX_LOG_COUNT = 64;

		for (int i = 0; i < MAX_LOG_COUNT; ++i) {
			mListView.add(new SoundLogListData(mData, i * 5));
		}
		mListView.invalidateViews();
    }
}
