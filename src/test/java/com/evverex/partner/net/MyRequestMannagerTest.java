/*
 * Checks that MyRequestMannager.requestGetToken, given request id 1 and the test account's phone
 * and password, gets a reply containing access_token. One-element arrays carry the answer and a
 * done flag out of the anonymous callback, because captured locals must be effectively final.
 * waitFor blocks until onFinish has run.
 */
package com.evverex.partner.net;

import static org.junit.Assert.assertTrue;

import com.evverex.partner.AppTest;
import com.yanzhenjie.nohttp.rest.Response;

import org.junit.Test;

public class MyRequestMannagerTest extends AppTest {

    @Test
    public void getsATokenForTheAccountSentInBasicAuth() {
        String[] answer = {null};
        boolean[] done = {false};
        MyRequestMannager.requestGetToken(1, PHONE, PASSWORD, new OnResponseCallBack() {
            @Override
            public void onRequestSucceed(int what, Response<String> response) {
                answer[0] = response.get();
            }

            @Override
            public void onFinish(int what) {
                done[0] = true;
            }
        });
        waitFor(() -> done[0], "the answer");
        assertTrue(String.valueOf(answer[0]), String.valueOf(answer[0]).contains("access_token"));
    }
}
