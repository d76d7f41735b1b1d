package debug;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Single-line view of one sound log entry, prefixed with its row number.
 */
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


    public void setData(SoundLogListData data) {

        // Code 0 marks an empty slot. Positive codes are normal sounds, and negative codes are
        // special instructions.
        if (data.s32Code == 0) { //--- 一度も音ログ指示がない
        	
            mText.setText(" --   ");
            
        } else {
        	
        	if (data.s32Code > 0) { //+++ 通常
        		
        		// Other reqSrc values set no color, so the text keeps whatever color the view
        		// already had.
        		switch(data.reqSrc) {
        		case 1: //+++ 一般 (PRG)
        			mText.setTextColor(Color.argb(255, 0, 144, 255));
        			break;
        			
        		case 2: //+++ 演出 (ANM)
        			mText.setTextColor(Color.argb(255, 255, 0, 0));
        			break;
        			
        		case 3: //+++ 変化 (CHG)
        			mText.setTextColor(Color.argb(255, 32, 255, 32));
        			break;
        		}
        		
        		// A positive vibe code takes precedence over the group and code display.
        		if (data.s32VibeCode > 0) { //+++VibeFlag
	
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
        	
                    // Group entries still show the code, not the group number; for example, code
                    // 12 shows " G12".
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
        			
                // These values must match the DDBGSND_LOG_CODE_* constants in SoundLogListData.
                // Codes with no case here, such as -13, fall through to default.
                switch (data.s32Code) {
                
                case -1: //+++ チャンネル単位OFF指定 (OFFCH)
                    // The int sum is taken before the string concatenation, so channel 0 shows as
                    // "1OFF ".
                    mText.setText(data.s32Ch + 1 + "OFF ");
                    break;
                    
                case -2: //+++ グループ単位OFF指定 (OFFGRP)
                	mText.setText("G" + data.s32Grp + "OFF ");
                    break;
                    
                case -3: //+++ ID未指定OFF (OFFCODE)
                    mText.setText("IXOFF ");
                    break;
                    
                case -4: //+++ ID指定OFF (OFFID)
                    mText.setText("IDOFF ");
                    break;
                    
                case -5: //+++アニメ音OFF (OFFCHANY)
                    mText.setText("AYOFF ");
                    break;
                    
                case -6: //+++全音OFF (OFFALL)
                    mText.setText("ALOFF ");
                    break;
                    
                case -7: //+++ 一時停止 (PAUSE)
                	mText.setText("PAUSE ");
                    break;
                    
                case -8: //+++ 再スタート (RSTART)
                	mText.setText("START ");
                	break;
                    
                case -9: //+++ ペナルティ音フェードイン (FADEIN)
                	mText.setText("FDIN  ");
                	break;	
                	
                case -10: //+++ 通常音フェードアウト (FADEOUTM)
                	mText.setText("FDOM  ");
                	break;
                
                case -11: //+++ OFF音フェードアウト (FADEOUTO)
                	mText.setText("FDOO  ");
                	break;
                	
                case -12://+++ OFF音すべて停止 (FADEOUTS)
                	mText.setText("FDOS  ");
                	break;
                	
                case -14: //+++ リスタート待ち (RST_PWAIT)
            		mText.setText("RSTPW ");
            		break;
            		
                case -15: //+++ CHANGEVolume 標準階調 (CMV)
                case -16: // (CMVCHANY)
                	mText.setText("CVOL  ");
                	break;	
                
                case -17://+++ CHANGEVolume FDI (CMVFDIN)
                case -18: // (CMVFDI_ANY)
                	mText.setText("CVFDI ");
                	break;	
                
                case -19://+++ CHANGEVolume FDO (CMVFDOUT)
                case -20: // (CMVFDO_ANY)
                	mText.setText("CVFDO ");
                	break;
             
            	case -21: //+++ Vibe_ON
            	case -22: //+++ Vibe_OFF
            		
            		// Magenta marks vibe entries. The other special codes set no color.
            		mText.setTextColor(Color.argb(255, 255, 0, 255));
	               	 	
            		// A positive vibe code replaces the fixed VBON or VBOFF label.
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
            			
            			if(data.s32Code == -21) {
                        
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

        // This reads back the text set above, so every branch must set text first. For example,
        // row 7 with code 0 gives "7: --   ".
        mText.setText(data.mIndex + ":" + mText.getText());
    }
    
    
    public void setLayoutData(LayoutData layout) {
        
        Rect r = layout.padding;
        setPadding(r.left, r.top, r.right, r.bottom);
        mText.setHeight(layout.size.y);
    }
}
