/*
 * Stand-in for the maker's base library text view (com.huyanh.base.view.TextViewExt), which is not
 * served: a TextView that takes its typeface as a BaseTypeface.STYLE ordinal.
 */
package com.huyanh.base.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.huyanh.base.dao.BaseTypeface;

public class TextViewExt extends AppCompatTextView {
    public TextViewExt(Context context) {
        super(context);
    }

    public TextViewExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTypeFaceInt(int stylePosition) {
        setTypeface(BaseTypeface.getTypeface(stylePosition, Typeface.NORMAL));
    }
}
