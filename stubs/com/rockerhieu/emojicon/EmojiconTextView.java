// 替身：emojicon 库的表情文本框（未提供）；表情是 Unicode 文字，普通 TextView 即可显示
package com.rockerhieu.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class EmojiconTextView extends TextView {

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
