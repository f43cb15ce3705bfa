package com.drarono.partner.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.fastjson.TypeReference;
import com.drarono.partner.ExitDialogActivity;
import com.drarono.partner.exception.CParseException;
import com.drarono.partner.model.NetResult;
import com.drarono.partner.network.inteface.ParseResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ParseResultTest {

    private static final TypeReference<Map<String, String>> TYPE = new TypeReference<Map<String, String>>() {
    };

    @Test
    public void successCarriesData() {
        ParseResult<Map<String, String>> pr = ParseResult.parse("{\"status\":1,\"error\":0,\"message\":\"ok\",\"data\":{\"code\":\"x\"}}", TYPE);
        assertTrue(pr.parseSuccess);
        assertTrue(pr.mNetResult.isSuccess());
        assertEquals("x", pr.mNetResult.data.get("code"));
    }

    @Test
    public void failureCarriesServerMessage() {
        NetResult<Map<String, String>> nr = ParseResult.parse("{\"status\":0,\"error\":3,\"message\":\"密码错误\"}", TYPE).mNetResult;
        assertFalse(nr.isSuccess());
        assertEquals("密码错误", nr.msg);
    }

    @Test
    public void unknownSessionOpensForcedLogout() {
        assertNull(ParseResult.parse("{\"status\":0,\"error\":-2,\"message\":\"\"}", TYPE));
        Intent started = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ExitDialogActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void badJsonIsParseFailure() {
        ParseResult<Map<String, String>> pr = ParseResult.parse("<html>", TYPE);
        assertFalse(pr.parseSuccess);
        assertTrue(pr.throwable instanceof CParseException);
    }
}
