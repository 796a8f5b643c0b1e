/*
 * Checks the SDK's web screens. The register screen's agreement link opens a dialog that loads the
 * init result's protocol url. Both float web screens load their url and expose a valrovanJS
 * bridge. The bridge's upload call starts an album or camera pick, and the page is answered by
 * loading a javascript: url that passes the image to the named callback. started takes the
 * outgoing intent for a result, uploadFromAlbum plays the gallery's part, and assertImageCall
 * checks the callback url's form.
 */
package com.valrovan.official.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.TextView;

import com.valrovan.activity.FloatWebViewActivity;
import com.valrovan.official.OfficialTestBase;
import com.valrovan.official.common.ValroVanContext;
import com.valrovan.official.open.Api;
import com.valrovan.sdk.open.ValroVanSdk;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/** The SDK's web pages: the agreement dialog and the float pages with their valrovanJS bridge. */
public class WebPagesJobsTest extends OfficialTestBase {

    @Test
    public void registerScreenShowsTheAgreementPage() {
        Api.getInstance().valroVanLogin(host);
        LoginActivity login = startNext(LoginActivity.class);
        click(login, "ln_quick_regist_btn");
        RegistActivity reg = startNext(RegistActivity.class);
        click(reg, "ln_regist_txt_user_proto");
        NoticeDialogActivity notice = startNext(NoticeDialogActivity.class);
        assertEquals(ValroVanContext.initResultBean.protocalUrl,
                shadowOf((WebView) view(notice, "ln_notice_content_web")).getLastLoadedUrl());
    }

    @Test
    public void floatMenuPageBridge() {
        // Opens the float menu page directly with the init result's customer url.
        FloatMenuWebViewActivity.start(host, ValroVanContext.initResultBean.customer_url);
        FloatMenuWebViewActivity page = startNext(FloatMenuWebViewActivity.class);
        WebView web = view(page, "floatmenu_webView");
        assertEquals(ValroVanContext.initResultBean.customer_url, shadowOf(web).getLastLoadedUrl());
        // The bridge object is fetched under the name the page's script uses and is then called
        // directly, as the page's JavaScript would call it.
        FloatMenuWebViewActivity.JavascriptListener js =
                (FloatMenuWebViewActivity.JavascriptListener) shadowOf(web).getJavascriptInterface("valrovanJS");

        js.setTitle("客服中心");
        // The title reaches the view through the main looper, so the test waits instead of reading
        // it at once.
        waitUntil("title", () -> "客服中心".equals(((TextView) view(page, "floatmenu_title")).getText().toString()));

        js.upload("album", "onAlbum");
        // upload("album") must have started a GET_CONTENT pick, and uploadFromAlbum answers it.
        uploadFromAlbum(page);
        assertImageCall("onAlbum", shadowOf(web).getLastLoadedUrl());

        js.upload("camera", "onCamera");
        Intent camera = started(page, MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera hands back a 300x400 bitmap in the "data" extra, the form an image-capture
        // result takes when no output uri is given.
        shadowOf(page).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888)));
        assertImageCall("onCamera", shadowOf(web).getLastLoadedUrl());

        // After one followed link, a back press goes back in the page instead of closing it; only
        // the bridge's close finishes the screen.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.baseUrl() + "/customer/faq");
        page.onBackPressed();
        assertFalse(page.isFinishing());
        js.close();
        waitUntil("closed", page::isFinishing);
    }

    @Test
    public void valrovanOpenWebShowsTheFloatPage() {
        // The fusion SDK's open-web call should start FloatWebViewActivity with the given url.
        ValroVanSdk.getInstance(host).valrovanOpenWeb(host, server.baseUrl() + "/customer");
        FloatWebViewActivity page = startNext(FloatWebViewActivity.class);
        WebView web = view(page, "ln_fusion_floatmenu_webView");
        assertEquals(server.baseUrl() + "/customer", shadowOf(web).getLastLoadedUrl());
        FloatWebViewActivity.JavascriptListener js =
                (FloatWebViewActivity.JavascriptListener) shadowOf(web).getJavascriptInterface("valrovanJS");
        js.upload("album", "onAlbum");
        uploadFromAlbum(page);
        assertImageCall("onAlbum", shadowOf(web).getLastLoadedUrl());

        // the page follows a link once, and back returns to the first page
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.baseUrl() + "/customer/faq"));
        // The first back returns from the followed link and the second closes the screen, so the
        // history is exactly one page deep.
        page.onBackPressed();
        assertFalse(page.isFinishing());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    /** the page's callback called with the image as one Base64 string literal */
    private static void assertImageCall(String callback, String url) {
        // The url must be the callback name followed by a single quoted run of Base64 characters,
        // so a line break or any other character inside the string fails the match.
        assertTrue(url, url.matches("javascript:" + callback + "\\('[A-Za-z0-9+/=]+'\\)"));
    }

    /** the page's newest start for a result, which must be for this action */
    private static Intent started(Activity page, String action) {
        // peek leaves the intent queued while the test waits for the matching action; get then
        // takes it off, so a later call does not see it again.
        waitUntil(action, () -> shadowOf(page).peekNextStartedActivityForResult() != null
                && action.equals(shadowOf(page).peekNextStartedActivityForResult().intent.getAction()));
        return shadowOf(page).getNextStartedActivityForResult().intent;
    }

    /** picks an image in the album, as the gallery would hand it back */
    private static void uploadFromAlbum(Activity page) {
        Intent album = started(page, Intent.ACTION_GET_CONTENT);
        // The content resolver shadow serves the registered PNG bytes for this uri, so the page
        // reads a real image.
        Uri image = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 640x480 bitmap; PNG is lossless, so the quality value of 100 has no effect.
        Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(image, new ByteArrayInputStream(png.toByteArray()));
        // The result carries only the image uri as its data, as a gallery pick does.
        shadowOf(page).receiveResult(album, Activity.RESULT_OK, new Intent().setData(image));
    }
}
