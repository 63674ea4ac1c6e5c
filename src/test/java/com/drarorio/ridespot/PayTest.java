/*
 * Tests the top-up screen ChongzhiView and the deposit screen YajinView after certifiedLogin. A
 * package or typed amount and a payment mode are chosen, and the pay button makes the server
 * create an order, which orderOf reads back. Because nothing is paid, each flow ends on the
 * "订单未支付" toast. The WeChat test steps the lifecycle by hand so the result activity can answer
 * while the top-up screen is stopped.
 */
package com.drarorio.ridespot;

import android.content.Intent;

import com.drarorio.ridespot.view.ChongzhiView;
import com.drarorio.ridespot.view.YajinView;
import com.drarorio.ridespot.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import rideserver.RideServer;

import static com.drarorio.ridespot.WalletTest.certifiedLogin;
import static com.drarorio.ridespot.WalletTest.orderOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Paying: top-up and deposit orders handed to the pay stand-ins, which never pay. */
public class PayTest extends AppTestBase {

    @Test
    public void presetTopUpByWechatComesBackCancelledAndUnpaid() throws Exception {
        String tel = "13800000611";
        certifiedLogin(tel);
        // Built with a controller rather than launch so the test can pause, stop and restart this
        // screen around the WeChat result.
        ActivityController<ChongzhiView> cc = Robolectric.buildActivity(ChongzhiView.class).setup();
        final ChongzhiView top = cc.get();
        click(top, R.id.btn_chongzhi_sanshi);
        assertEquals("30", text(top, R.id.edit_chongzhi_jine));
        click(top, R.id.btn_yajin_chongzhi);
        Intent wx = next(top);
        RideServer.Order order = orderOf(tel);
        // The 30 chosen is stored as money 3000, the amount times 100; mode 2 here and mode 1 in
        // the Alipay tests tell the two payment choices apart.
        assertEquals("2 2 3000 110", order.type + " " + order.mode + " " + order.money + " " + order.cardCount);

        // WeChat's screen covers the app; its answer comes to the result screen, which Android does
        // not go on to show once it has finished in onCreate.
        cc.pause().stop();
        // The intent the top-up screen started is handed to WXPayEntryActivity, which is only
        // created and must finish there.
        WXPayEntryActivity result = Robolectric.buildActivity(WXPayEntryActivity.class, wx).create().get();
        ShadowLooper.idleMainLooper();
        assertTrue(result.isFinishing());
        assertEquals("您取消了支付", ShadowToast.getTextOfLatestToast());
        // After restart and resume, the unpaid toast must appear while the top-up screen stays
        // open.
        cc.restart().resume();
        waitUntil(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(top.isFinishing());
    }

    @Test
    public void typedTopUpByAlipayIsUnpaid() throws Exception {
        String tel = "13800000612";
        certifiedLogin(tel);
        ChongzhiView top = launch(ChongzhiView.class);
        // A package first, then an amount typed into the box (a first tap only focuses it: no click).
        click(top, R.id.btn_chongzhi_jiushi);
        type(top, R.id.edit_chongzhi_jine, "25");
        click(top, R.id.liner_chongzhi_zhifubao);
        click(top, R.id.btn_yajin_chongzhi);
        waitUntil(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        RideServer.Order order = orderOf(tel);
        // The typed 25 replaces the 90 package: money 2500 under mode 1, with cardCount 0.
        assertEquals("2 1 2500 0", order.type + " " + order.mode + " " + order.money + " " + order.cardCount);
    }

    @Test
    public void depositByAlipayIsUnpaid() throws Exception {
        String tel = "13800000613";
        certifiedLogin(tel);
        YajinView deposit = launch(YajinView.class);
        assertEquals("298", text(deposit, R.id.text_yajin_jiner));
        click(deposit, R.id.liner_yajin_zhifubao);
        click(deposit, R.id.btn_yajin_chongzhi);
        waitUntil(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        RideServer.Order order = orderOf(tel);
        // The deposit shown as 298 becomes an order of type 1 with money 29800, again the amount
        // times 100.
        assertEquals("1 1 29800", order.type + " " + order.mode + " " + order.money);
        assertFalse(deposit.isFinishing());
    }
}
