package com.drarono.partner.tool;

import java.util.Collection;

public class CollectionsWrapper {

    /**
     * null 或没有元素
     */
    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }
}
