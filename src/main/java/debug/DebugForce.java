/*
 * Shows a fixed list of labels for forced outcomes and, when one is tapped, puts its text in the
 * selection view and passes the tapped position to a native method. The constructor fills
 * mListView once, and onItemClick reads an entry back by that same position.
 */
package debug;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

/**
 * 強制役の選択を行うクラス
 */
public final class DebugForce extends AbstractDebugList
{
    public DebugForce(Context context)
    {
		super(context);
		
		this.setTitle("[ アプリ専用 ] 強制役");

    	String[] str = {
    			"はずれ",
    			"上段リプレイ",
    			"上段リプレイ(紫７)",
    			"上段リプレイ(冥王)",
    			"紫７煽りリプレイ",
    			"冥王煽りリプレイ",
    			"紫７リプレイ",
    			"冥王リプレイ",
    			"全回転（紫７）",
    			"全回転（冥王）",
    			"中段リプレイ",
    			"右上がり黄７リプレイ",
    			"１５枚中ベル１（ＣＬＲ）",
    			"１５枚中ベル２（ＣＬＲ）",
    			"１５枚中ベル３（ＣＬＲ）",
    			"１５枚中ベル４（ＣＲＬ）",
    			"１５枚中ベル５（ＣＲＬ）",
    			"１５枚中ベル６（ＣＲＬ）",
    			"１５枚右ベル１（ＲＬＣ）",
    			"１５枚右ベル２（ＲＬＣ）",
    			"１５枚右ベル３（ＲＬＣ）",
    			"１５枚右ベル４（ＲＣＬ）",
    			"１５枚右ベル５（ＲＣＬ）",
    			"１５枚右ベル６（ＲＣＬ）",
    			"３枚中ベル１（ＣＬＲ）",
    			"３枚中ベル２（ＣＬＲ）",
    			"３枚中ベル３（ＣＬＲ）",
    			"３枚中ベル４（ＣＲＬ）",
    			"３枚中ベル５（ＣＲＬ）",
    			"３枚中ベル６（ＣＲＬ）",
    			"３枚右ベル１（ＲＬＣ）",
    			"３枚右ベル２（ＲＬＣ）",
    			"３枚右ベル３（ＲＬＣ）",
    			"３枚右ベル４（ＲＣＬ）",
    			"３枚右ベル５（ＲＣＬ）",
    			"３枚右ベル６（ＲＣＬ）",
    			"下段ベル",
    			"中段ベル",
    			"ＧＯＤ１",
    			"ＧＯＤ２",
    			"全回転（ＧＯＤ）",
    			"チャンス役１",
    			"チャンス役２",
    			"ＭＢ",
    			"ﾌﾟﾚﾐｱﾑﾃﾞｼﾞｬｳﾞ(AT中のみ)",
    			"AT直撃",
    			"ZoP中ｺﾝﾎﾞﾌﾘｰｽﾞ",
    			"PoH中ｺﾝﾎﾞﾌﾘｰｽﾞ",
    			"モード設定：冥界モード(通常)",
    	};
    	
    	// Items are added in array order, so list position n maps to str[n]; reordering or
    	// inserting entries changes the number sent to native code.
    	for(int i = 0;i < str.length;i++){
    		mListView.add(new TextListData(str[i]));
    	}
    }
    
    /**
     * タップされたときの処理
     */
    @Override
    public synchronized void onItemClick(final AdapterView parent, final View view, final int position, final long id)
    {
    	final TextListData data = (TextListData)mListView.getItem(position);
    	mSelectView.setText(data.text);
    	// Only the position is sent, not the text; dispatchData has no Java body and is bound
    	// through JNI, so its native library must be loaded before a tap.
    	dispatchData(position);
    }

	private native void dispatchData(int no);

}
