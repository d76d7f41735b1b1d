/*
 * Renders one sound log entry as a single line of text, "index:label", with the colour and label
 * chosen from the entry's code, request source, group and vibration code. A code of 0 marks an
 * empty slot and positive codes are sound requests. Negative codes are the special
 * DDBGSND_LOG_CODE values from SoundLogListData.
 */
package debug;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

final class SoundLogListDataView extends LinearLayout {
    
    private TextView mText = null;

    
    public SoundLogListDataView(Context context) {

        super(context);

        TextView tv = new TextView(context);
        tv.setTextColor(Color.BLACK);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        mText = tv;
        addView(mText);
    }


    /**
     * Every branch below replaces the text before the index prefix is added at the end, so a
     * reused view never stacks an old prefix. The colour is set only for positive codes from the
     * three known sources and for the two vibration codes; everywhere else the view keeps its
     * current colour.
     */
    public void setData(SoundLogListData data) {

        if (data.s32Code == 0) { //--- 一度も音ログ指示がない
        	
            mText.setText(" --   ");
            
        } else {
        	
        	// Vibration takes priority over group here: a positive s32VibeCode shows " V" and that
        	// number, whatever the sound code is.
        	if (data.s32Code > 0) { //+++ 通常
        		
        		// Sources other than PRG, ANM and CHG, including NONE, leave the colour unchanged.
        		switch(data.reqSrc) {
        		case SoundLogListData.ESND_REQ_SRC_PRG: //+++ 一般
        			mText.setTextColor(Color.argb(255, 0, 144, 255));
        			break;
        			
        		case SoundLogListData.ESND_REQ_SRC_ANM: //+++ 演出
        			mText.setTextColor(Color.argb(255, 255, 0, 0));
        			break;
        			
        		case SoundLogListData.ESND_REQ_SRC_CHG: //+++ 変化
        			mText.setTextColor(Color.argb(255, 32, 255, 32));
        			break;
        		}
        		
        		if (data.s32VibeCode > 0) { //+++VibeFlag
	
        		    // For example, s32VibeCode 250 shows " V250".
        		    if (data.s32VibeCode < 100) {
        		    	mText.setText(" V" + data.s32VibeCode);
        		    	
        		    }else if (data.s32VibeCode < 1000) {
        		    	mText.setText(" V" + data.s32VibeCode);
        		    	
        		    }else if (data.s32VibeCode < 10000){
        		    	mText.setText(" V" + data.s32VibeCode);
        		    	
        		    }else{
        		    	mText.setText(" V" + data.s32VibeCode);
        		    }
        		    
        		} else { //--- VibeFlag
        	
                    // A positive group shows the sound code after " G", not the group number, so
                    // code 12 in group 3 gives " G12".
                    if (data.s32Grp > 0) { //+++ Group
                    	
                        if (data.s32Code < 100) {
                        	mText.setText(" G" + data.s32Code);
                        	
                        }else if (data.s32Code < 1000){
                        	mText.setText(" G" + data.s32Code);
                        	
                        } else if (data.s32Code < 10000) {
                        	mText.setText(" G" + data.s32Code);
                        	
                        } else {
                        	mText.setText(" G" + data.s32Code);
                        }
                        
                    } else { //--- Group
                    	
                        // With no vibration and no group, the code follows a single space, so code
                        // 7 shows " 7".
                        if (data.s32Code < 100) {
                        	mText.setText(" " + data.s32Code);
                        	
                        }else if (data.s32Code < 1000) {
                        	mText.setText(" " + data.s32Code);
                        	
                        }else if (data.s32Code < 10000) {
                        	mText.setText(" " + data.s32Code);
                        	
                        }else{
                        	mText.setText(" " + data.s32Code);
                        }
                    }
        		}
        	} else { //--- 特殊スコードコードに対応した指示
        			
                // Codes with no case here, such as DDBGSND_LOG_CODE_N3D, fall through to default.
                switch (data.s32Code) {
                
                case SoundLogListData.DDBGSND_LOG_CODE_OFFCH: //+++ チャンネル単位OFF指定
                    // The two ints are added before the string is joined, so the label counts
                    // channels from 1: s32Ch 0 gives "1OFF ".
                    mText.setText(data.s32Ch + 1 + "OFF ");
                    break;
                    
                case SoundLogListData.DDBGSND_LOG_CODE_OFFGRP: //+++ グループ単位OFF指定
                	// For example, group 2 gives "G2OFF ".
                	mText.setText("G" + data.s32Grp + "OFF ");
                    break;
                    
                case SoundLogListData.DDBGSND_LOG_CODE_OFFCODE: //+++ ID未指定OFF
                    // The fixed labels in this switch are all padded with spaces to six
                    // characters.
                    mText.setText("IXOFF ");
                    break;
                    
                case SoundLogListData.DDBGSND_LOG_CODE_OFFID: //+++ ID指定OFF
                    mText.setText("IDOFF ");
                    break;
                    
                case SoundLogListData.DDBGSND_LOG_CODE_OFFCHANY: //+++アニメ音OFF
                    mText.setText("AYOFF ");
                    break;
                    
                case SoundLogListData.DDBGSND_LOG_CODE_OFFALL: //+++全音OFF
                    mText.setText("ALOFF ");
                    break;
                    
                case SoundLogListData.DDBGSND_LOG_CODE_PAUSE: //+++ 一時停止
                	mText.setText("PAUSE ");
                    break;
                    
                case SoundLogListData.DDBGSND_LOG_CODE_RSTART: //+++ 再スタート
                	mText.setText("START ");
                	break;
                    
                case SoundLogListData.DDBGSND_LOG_CODE_FADEIN: //+++ ペナルティ音フェードイン
                	mText.setText("FDIN  ");
                	break;	
                	
                case SoundLogListData.DDBGSND_LOG_CODE_FADEOUTM: //+++ 通常音フェードアウト
                	mText.setText("FDOM  ");
                	break;
                
                case SoundLogListData.DDBGSND_LOG_CODE_FADEOUTO: //+++ OFF音フェードアウト
                	mText.setText("FDOO  ");
                	break;
                	
                case SoundLogListData.DDBGSND_LOG_CODE_FADEOUTS://+++ OFF音すべて停止
                	mText.setText("FDOS  ");
                	break;
                	
                case SoundLogListData.DDBGSND_LOG_CODE_RST_PWAIT: //+++ リスタート待ち
            		mText.setText("RSTPW ");
            		break;
            		
                // Each pair of codes shares one label, so the log does not tell the pair apart.
                case SoundLogListData.DDBGSND_LOG_CODE_CMV: //+++ CHANGEVolume 標準階調
                case SoundLogListData.DDBGSND_LOG_CODE_CMVCHANY:
                	mText.setText("CVOL  ");
                	break;	
                
                case SoundLogListData.DDBGSND_LOG_CODE_CMVFDIN://+++ CHANGEVolume FDI
                case SoundLogListData.DDBGSND_LOG_CODE_CMVFDI_ANY:
                	mText.setText("CVFDI ");
                	break;	
                
                case SoundLogListData.DDBGSND_LOG_CODE_CMVFDOUT://+++ CHANGEVolume FDO
                case SoundLogListData.DDBGSND_LOG_CODE_CMVFDO_ANY:
                	mText.setText("CVFDO ");
                	break;
             
            	case SoundLogListData.DDBGSND_LOG_CODE_VIBE_ON:
            	case SoundLogListData.DDBGSND_LOG_CODE_VIBE_OFF:
            		
            		// Both vibration codes are drawn in magenta. A positive s32VibeCode shows " V"
            		// and that number; otherwise the label tells ON from OFF.
            		mText.setTextColor(Color.argb(255, 255, 0, 255));
	               	 	
            		if (data.s32VibeCode > 0) {
            			
            			if (data.s32VibeCode < 100) {
            				mText.setText(" V" + data.s32VibeCode);
            				
            			} else if (data.s32VibeCode < 1000) {
            				
            				mText.setText(" V" + data.s32VibeCode);
            				
            			} else if (data.s32VibeCode < 10000) {
            				
            				mText.setText(" V" + data.s32VibeCode);
            				
            			} else {
            				
            				mText.setText(" V" + data.s32VibeCode);
            			}
            			
            		}else {
            			
            			if(data.s32Code == SoundLogListData.DDBGSND_LOG_CODE_VIBE_ON) {
                        
            				mText.setText("VBON  ");
            			} else {
            				
            				mText.setText("VBOFF ");
            			}
            		}
            		break;
            		
                default: //--- 意味不明
                    mText.setText(" ???  ");
                	break;

                }
        	}
        }

        // Entry index 3 with code 0 shows "3: --   ", and with code -1 on channel 0 it shows
        // "3:1OFF ". Rows built by the four-int constructor never set mIndex, so they show 0.
        mText.setText(data.mIndex + ":" + mText.getText());
    }
    
    
    /**
     * Applies the list's padding to the row and the list's item height to the text.
     */
    public void setLayoutData(LayoutData layout) {
        
        Rect r = layout.padding;
        setPadding(r.left, r.top, r.right, r.bottom);
        mText.setHeight(layout.size.y);
    }
}
