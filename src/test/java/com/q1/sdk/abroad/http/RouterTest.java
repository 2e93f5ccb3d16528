/*
 * Checks that, with the test application as the Context, Router is in debug mode and builds each
 * command's URL on its debug host. The full strings are compared, so any change to a host, port or
 * path fails the test.
 */
package com.q1.sdk.abroad.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.q1.sdk.abroad.util.Q1Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RouterTest {
    @Test
    public void routesEachCommandToItsDebugHost() {
        // init comes first, so Router is asked only after the Context is set.
        Q1Utils.init(RuntimeEnvironment.getApplication());
        assertTrue(Router.isDebugMode());
        assertEquals("http://login.test.example:800/mapi.asmx/MUserLogOnV2", Router.makeUrl(Router.Cmd.LOGIN));
        assertEquals("http://appdata.test.example:800/api/AppLog/AddAppStartLog", Router.makeUrl(Router.Cmd.LOG_START));
        assertEquals("http://appdata.test.example:800/api/AppLog/AddAppPayLog", Router.makeUrl(Router.Cmd.LOG_PAYMENT));
        assertEquals("http://paycheckapi.test.example:800/api/GooglePlay/PayOrderConfirm", Router.makeUrl(Router.Cmd.GoogleOrderConfirm));
        assertEquals("http://pay.test.example:800/payment/MOrderAdd", Router.makeUrl(Router.Cmd.OrderAddUrl));
        assertEquals("http://passport.test.example:800/mapi.asmx/MGetConfigData", Router.makeUrl(Router.Cmd.CONFIG));
    }
}
