package com.drarono.partner.tool.preferencetool;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferenceToolTest {

    /** put 先缓存，commit 之后才读得到 */
    @Test
    public void putIsStoredOnlyOnCommit() {
        PreferenceTool.put("uid", "42");
        assertEquals("", PreferenceTool.get("uid"));
        PreferenceTool.commit();
        assertEquals("42", PreferenceTool.get("uid"));
    }
}
