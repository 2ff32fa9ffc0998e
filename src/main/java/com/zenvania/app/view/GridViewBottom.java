/*
 * Keeps the caller's width spec but swaps the height spec for a very large AT_MOST limit, so the
 * grid measures tall enough to report the height of all its rows at once.
 */
package com.zenvania.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** 
 * 按全部内容高度展开、自身不滚动的GridView
 */ 
    public class GridViewBottom extends GridView {   
    
        
        public GridViewBottom(Context context, AttributeSet attrs) {   
            super(context, attrs);   
        }   
        
        public GridViewBottom(Context context) {   
            super(context);   
        }   
        
        public GridViewBottom(Context context, AttributeSet attrs,   
                int defStyle) {   
            super(context, attrs, defStyle);   
        }   
        
        @Override   
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {   
            // 以极大的AT_MOST高度测量，使所有子项都被展开
            int expandSpec = MeasureSpec.makeMeasureSpec(   
                    Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);   
            // Integer.MAX_VALUE >> 2 keeps the size within the 30 bits a MeasureSpec can hold,
            // because the top two bits store the mode.
            super.onMeasure(widthMeasureSpec, expandSpec);   
        }   
}
