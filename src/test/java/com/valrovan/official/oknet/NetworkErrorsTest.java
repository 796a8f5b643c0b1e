/*
 * Posts BaseRequests to routes on the test server through both SDKs' OkHttpAsyncTask. Each answer
 * is recorded in answers as "ok msg" or "code message", and answer() pumps the main looper until
 * one arrives, then takes the oldest. One test covers how the envelope's data object is read; the
 * other covers the retry dialog shown on an HTTP error status.
 */
package com.valrovan.official.oknet;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.valrovan.official.dto.BaseRequest;
import com.valrovan.official.dto.BaseResponse;
import com.valrovan.official.exception.ValroVanException;
import com.valrovan.official.rx.IResponse;
import com.valrovan.sdk.exception.ValroVanFusionException;
import com.valrovan.standin.ServerTestBase;
import com.valrovan.standin.StandInServer.Reply;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** How both SDKs' request tasks read the server's envelope, and what they do when it is broken. */
public class NetworkErrorsTest extends ServerTestBase {
    /**
     * Each post is followed by exactly one answer() call, so entries never pile up across cases.
     */
    private final List<String> answers = new ArrayList<>();

    private void post(String path) {
        BaseRequest request = new BaseRequest();
        request.setApiUrl(path);
        // The activity given here is where the retry dialog in serverErrorOffersARetry appears.
        new OkHttpAsyncTask<BaseResponse>(new IResponse<BaseResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(BaseResponse response) {
                answers.add("ok " + response.msg);
            }

            @Override
            public void onError(ValroVanException e) {
                answers.add(e.getErrorCode() + " " + e.getMessage());
            }
        }, BaseResponse.class, Robolectric.setupActivity(Activity.class)).execute(request);
    }

    private void postFusion(String path) {
        BaseRequest request = new BaseRequest();
        request.setApiUrl(path);
        // Fully qualified because both SDKs have classes named OkHttpAsyncTask and IResponse.
        new com.valrovan.sdk.oknet.OkHttpAsyncTask<BaseResponse>(new com.valrovan.sdk.common.IResponse<BaseResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(BaseResponse response) {
                answers.add("ok " + response.msg);
            }

            @Override
            public void onError(ValroVanFusionException e) {
                answers.add(e.getErrorCode() + " " + e.getMessage());
            }
        }, BaseResponse.class, Robolectric.setupActivity(Activity.class), false).execute(request);
    }

    private String answer() {
        waitUntil("an answer", () -> !answers.isEmpty());
        // remove(0) takes the oldest answer, so answers match posts in order.
        return answers.remove(0);
    }

    @Test
    public void envelopeAnswers() {
        // The real ret and msg sit inside "data". A nonzero ret with a message becomes an error
        // with that code. An empty message with ret 0 is still a success, but with a nonzero ret
        // it becomes -99. A missing data object gives -101.
        server.route("/t/ok", req -> Reply.json("{\"data\":{\"ret\":0,\"msg\":\"好\"}}"));
        server.route("/t/refused", req -> Reply.json("{\"data\":{\"ret\":7,\"msg\":\"不行\"}}"));
        server.route("/t/blank", req -> Reply.json("{\"data\":{\"ret\":0,\"msg\":\"\"}}"));
        server.route("/t/unsaid", req -> Reply.json("{\"data\":{\"ret\":5,\"msg\":\"\"}}"));
        server.route("/t/nodata", req -> Reply.json("{\"ret\":0,\"msg\":\"好\"}"));
        post("/t/ok");
        assertEquals("ok 好", answer());
        post("/t/refused");
        assertEquals("7 不行", answer());
        post("/t/blank");
        assertEquals("ok ", answer());
        post("/t/unsaid");
        assertEquals("-99 服务器返回数据格式错误", answer());
        post("/t/nodata");
        assertEquals("-101 服务器返回结果异常", answer());

        postFusion("/t/refused");
        assertEquals("7 不行", answer());
        postFusion("/t/blank");
        assertEquals("ok ", answer());
        postFusion("/t/unsaid");
        assertEquals("-99 服务器返回数据格式错误", answer());
        postFusion("/t/nodata");
        // The fusion SDK matches on every case except the -101 text, which has an extra phrase.
        assertEquals("-101 服务器返回结果异常，请稍候再试", answer());
    }

    @Test
    public void serverErrorOffersARetry() {
        final int[] calls = new int[1];
        // The first call answers 500 and every later one succeeds, and the counter records how
        // many requests arrived.
        server.route("/t/flaky", req -> ++calls[0] == 1 ? Reply.text(500, "busy")
                : Reply.json("{\"data\":{\"ret\":0,\"msg\":\"好\"}}"));
        post("/t/flaky");
        waitUntil("the retry dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Only one request has been made: the task waits on the dialog instead of retrying by
        // itself.
        assertEquals(1, calls[0]);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button sends the request again, and it now succeeds.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("ok 好", answer());

        server.route("/t/down", req -> Reply.text(503, "down"));
        post("/t/down");
        // Waits for a new dialog object, since the old one is still the latest until the new one
        // appears.
        waitUntil("the retry dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != dialog);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative button gives up, and the error names the HTTP status.
        assertEquals("-103 服务器非正常响应，状态码：503", answer());
    }
}
