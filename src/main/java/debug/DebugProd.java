/*
 * Builds a debug screen where a list choice picks a number and four footer rows of ← and → buttons
 * adjust four integer counters, each label showing its table name and current value. A decide
 * button sends the chosen number and all four counters to a native method. Choosing a list item
 * resets every counter to zero and records its position as mProdNo, so counters set for one choice
 * do not carry into the next.
 */
package debug;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class DebugProd extends AbstractDebugList implements View.OnClickListener
{
	/**
	 * These four constants index mPage, mPageText, the button arrays and ListTbl alike, so row i's
	 * label text comes from ListTbl[i].
	 */
	private final static int PRODSELECTPRODPTN	= 0;	///演出番号
	private final static int PRODSELECTPRODTRG	= 1;	///演出トリガ
	private final static int PRODSELECTCHOICENODE	= 2;	///部品ノード
	private final static int PRODSELECTCHOICEPTN	= 3;	///部品ノードの分岐番号
	
	private final static int PRODSELECTMAX		= 4;
	
	private static final String ListTbl[] = {
		"PRODPTN",
		"PRODTRG",
		"CHOICENODE",
		"CHOICEPTN"
	};
	private Button mDownPage[] = null; 
	private Button mUpPage[]   = null;
	private TextView mPageText[] = null;	
	
	private int[] mPage = null ; //running number 変数

	private int mProdNo = 0 ;

	private Button mProd = null;	///決定ボタン
	
    public DebugProd(Context context)
    {
		super(context);
		this.setTitle("[ アプリ専用 ] 演出デバッグ");
		
		// Must run before initListView, which writes into the arrays allocated here; the reverse
		// order would throw NullPointerException.
		initVariable() ;

		initListView();

    }
    
    private void initListView()
    {
    	String str[] = {
    			"なし",
    	};
    	for(int i = 0;i < str.length;i++){
    		mListView.add(new TextListData(str[i]));
    	}
    	// Each pass builds one centred row of ←, label and → in the footer; a label starts as, for
    	// example, "PRODPTN", a line break, then 0.
    	for(int i = 0 ; i< PRODSELECTMAX ; i++){
	        LinearLayout layoutItem = new LinearLayout(this.getContext());
	        layoutItem.setGravity(Gravity.CENTER);
	        this.mFooterViewGroup.addView(layoutItem);

		    mDownPage[i]	=	new Button(getContext());
		    mDownPage[i].setText("←");
		    mDownPage[i].setOnClickListener(this);
		    mDownPage[i].setWidth(60) ;
		    layoutItem.addView(mDownPage[i]);	
		    
		    mPageText[i]	=	new TextView(getContext());
		    mPageText[i].setText( ListTbl[i] 
		    		+ "\r\n"
		    		+ String.valueOf( mPage[i] )
		    		);
		    mPageText[i].setTextColor(Color.BLACK);
		    mPageText[i].setWidth(160) ;
		    mPageText[i].setGravity(Gravity.CENTER) ;  //文字真ンナカ
		    layoutItem.addView(mPageText[i]);
		    
		    mUpPage[i]		=	new Button(getContext());
		    mUpPage[i].setText("→");
		    mUpPage[i].setOnClickListener(this);
		    mUpPage[i].setWidth(60) ;
		    layoutItem.addView(mUpPage[i]);
    	}
	        LinearLayout layoutItem2 = new LinearLayout(this.getContext());
	        layoutItem2.setGravity(Gravity.CENTER);
	        this.mFooterViewGroup.addView(layoutItem2);
	        		mProd	=	new Button(getContext());
	        		mProd.setText("決定");
	        		mProd.setOnClickListener(this);
	        		mProd.setWidth(120) ;
	        		layoutItem2.addView(mProd);
    }
    
	public void initVariable()
	{
		mDownPage	= new Button[PRODSELECTMAX];
		mUpPage		= new Button[PRODSELECTMAX];
		mPageText	= new TextView[PRODSELECTMAX]; 
		mPage		= new int[PRODSELECTMAX];
	}	

	@Override
    public synchronized void onClick(final View v)
	{
		// Counters have no bounds: pressing ← below zero gives -1, -2 and so on. Every label is
		// rewritten on each click, including a click on the decide button.
		for(int i = 0;i < PRODSELECTMAX ;i++){
		if(v == mDownPage[i]){
			mPage[i]--;
		}			
		else if(v == mUpPage[i]){
			mPage[i]++;
		}			
		
		mPageText[i].setText(
				ListTbl[i]
				+
				"\r\n"
				+
				String.valueOf( mPage[i] )
				);
		}
		if(v == mProd)
		{
			// Example: pressing → twice on the PRODTRG row, then decide, sends (mProdNo, 0, 2, 0,
			// 0).
			dispatchData(mProdNo,mPage[PRODSELECTPRODPTN],mPage[PRODSELECTPRODTRG],mPage[PRODSELECTCHOICENODE],mPage[PRODSELECTCHOICEPTN]);
		}

	}

	@Override
	public synchronized void onItemClick(AdapterView parent, View view, int position,long id)
	{
		final TextListData data = (TextListData)mListView.getItem(position);
		mSelectView.setText(data.text);
		for(int i = 0 ; i<PRODSELECTMAX ; i++)
		{
			mPage[i] = 0;
			mPageText[i].setText(
					ListTbl[i]
					+
					"\r\n"
					+
					String.valueOf( mPage[i] )
					);
		}
		// Kept until the next item tap; its initial value 0 is sent if decide is pressed before
		// any item is chosen.
		mProdNo = position ;
	}
	
	private native void dispatchData(int prodNo,int patn,int trg,int node,int nodePtn);
}
