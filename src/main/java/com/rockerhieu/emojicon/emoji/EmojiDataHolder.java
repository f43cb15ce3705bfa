/*
 * Lazily created singleton that holds five emoji tables, each split into pages of EMOJI_PER_VIEW
 * entries. Holder creates the instance on the first getInstance call, and each EmojiData slices
 * its array once when constructed.
 */
package com.rockerhieu.emojicon.emoji;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EmojiDataHolder {
    public static final int EMOJI_PER_VIEW = 21;
    private EmojiData people = new EmojiData(People.DATA);
    private EmojiData nature = new EmojiData(Nature.DATA);
    private EmojiData object = new EmojiData(Objects.DATA);
    private EmojiData places = new EmojiData(Places.DATA);
    private EmojiData symbol = new EmojiData(Symbols.DATA);
    /**
     * Field initialisers run in declaration order, so all five EmojiData exist before this array
     * is built; the array order (people, places, object, nature, symbol) differs from the field
     * order.
     */
    public EmojiData[] emojiGroup = {people, places, object, nature, symbol};

    private EmojiDataHolder() {
    }

    public static EmojiDataHolder getInstance() {
        return Holder.instance;
    }

    /**
     * Inner class, so each EmojiData needs an EmojiDataHolder instance to be created.
     */
    public class EmojiData {
        private List<Emojicon[]> groupData;
        private Emojicon[] data;

        public List<Emojicon[]> getGroupData() {
            return groupData;
        }

        public Emojicon[] getData() {
            return data;
        }

        public EmojiData(Emojicon[] data) {
            this.data = data;
            init();
        }

        private void init() {
            // 初始化emoji
            if (data != null && data.length > 0) {
                int length = data.length;
                groupData = new ArrayList<Emojicon[]>();
                // 对所有的emoji进行分组
                int resulte = 0;
                // Ceiling division: for 50 entries, 50 / 21 = 2 with remainder 8, so 3 pages.
                if (length % EMOJI_PER_VIEW == 0) {
                    resulte = length / EMOJI_PER_VIEW;
                } else {
                    resulte = length / EMOJI_PER_VIEW + 1;
                }

                for (int j = 0; j < resulte; j++) {
                    //每组截取page个数
                    int start = j * EMOJI_PER_VIEW; // 起始值
                    // The last page is cut short at length: with 50 entries the pages cover
                    // [0,21), [21,42) and [42,50).
                    int end = (j + 1) * EMOJI_PER_VIEW < length ? (j + 1) * EMOJI_PER_VIEW : length;
                    groupData.add(Arrays.copyOfRange(data, start, end));
                }
            }
        }
    }

    private static class Holder {
        public static EmojiDataHolder instance = new EmojiDataHolder();
    }
}
