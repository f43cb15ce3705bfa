/*
 * A ListView subclass that only passes each of the three standard view constructors on to ListView
 * and adds no behaviour, so layouts can inflate it.
 */
package com.drarono.partner.module.register;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ShopChoiceListView extends ListView {
    public ShopChoiceListView(Context context) {
        super(context);
    }

    public ShopChoiceListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShopChoiceListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
