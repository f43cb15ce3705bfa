// 替身：emojicon 库的表情项（未提供）；表情就是 Unicode 文字，没有图片资源
package com.rockerhieu.emojicon.emoji;

public class Emojicon {
    private final String emoji;

    public Emojicon(String emoji) {
        this.emoji = emoji;
    }

    static Emojicon[] fromCodePoints(int... codePoints) {
        Emojicon[] data = new Emojicon[codePoints.length];
        for (int i = 0; i < codePoints.length; i++) {
            data[i] = new Emojicon(new String(Character.toChars(codePoints[i])));
        }
        return data;
    }

    /** No drawable: always 0, the emoji is drawn as text. */
    public int getIcon() {
        return 0;
    }

    public String getEmoji() {
        return emoji;
    }
}
