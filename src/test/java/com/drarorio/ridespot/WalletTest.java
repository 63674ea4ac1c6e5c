/*
 * Robolectric tests of the wallet screen, run against the RideServer object in the same process.
 * Each test sets up a user on the server, either by posting to its user and wallet endpoints or by
 * editing its orders and users directly, then opens the screen and waits for the text and list
 * rows it shows. Replies arrive asynchronously, so every check goes through waitUntil. Some tests
 * hold the server's lock while switching tabs, so the switches happen before any reply lands.
 * Payment is simulated: the test marks the server's Order as paid, then calls orderResult or opens
 * the WXPay entry activity.
 */
package com.drarorio.ridespot;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarorio.ridespot.view.ChongzhiView;
import com.drarorio.ridespot.view.MainView;
import com.drarorio.ridespot.view.QianbaoView;
import com.drarorio.ridespot.view.RenzhengView;
import com.drarorio.ridespot.view.ShimingRenzhengView;
import com.drarorio.ridespot.view.YajinView;
import com.drarorio.ridespot.wxapi.WXPayEntryActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

import rideserver.RideServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Wallet: balance, card count, the recharge checks and the deposit, bills and coupon tabs. */
public class WalletTest extends AppTestBase {

    @Test
    public void walletFromHomeShowsServerBalanceAndItsThreeTabs() throws Exception {
        String tel = "13800000601";
        certifiedLogin(tel);
        // 3000 cents gives the 30.0 balance checked below, and 110 is the card count awaited on
        // text_qianbao_cika.
        paidTopUp(tel, "3000", "110");
        MainView home = launch(MainView.class);
        click(home, R.id.in_main_qianbao);
        final Activity wallet = follow(home);
        // The balance is asserted without waiting, so it has to arrive in the same reply as the
        // card count.
        waitUntil(() -> text(wallet, R.id.text_qianbao_cika).equals("110"));
        assertEquals("30.0", text(wallet, R.id.text_qianbao_yuer));
        // Three views joined together: the deposit amount, its status and the button label;
        // certifiedLogin pays no deposit, so the status reads unpaid.
        assertEquals("298(未缴纳)交押金", text(wallet, R.id.text_qianbao_yajin_qian)
                + text(wallet, R.id.text_qianbao_yajin_zc) + text(wallet, R.id.btn_qianbao_yajin_btn));
        click(wallet, R.id.line_qianbao_yuer);
        // ￥30 is the 3000-cent top-up expressed in yuan.
        waitUntil(() -> rows(wallet, R.id.list_qianbao_dingdan).contains("余额充值￥30"));
        click(wallet, R.id.line_qianbao_youhui);
        waitUntil(() -> rows(wallet, R.id.list_qianbao_youhui).contains("30分钟"));
        click(wallet, R.id.btn_qianbao_chongzhi);
        // Only the target class of the started Intent is checked; the recharge screen itself is
        // never created.
        assertEquals(ChongzhiView.class.getName(), next(wallet).getComponent().getClassName());
    }

    @Test
    public void rechargeAsksForRealNameThenCertification() throws Exception {
        String tel = "13800000602";
        loginAs(tel);
        QianbaoView wallet = launch(QianbaoView.class);
        click(wallet, R.id.btn_qianbao_chongzhi);
        // With no real name on record, recharge leads to real-name entry.
        assertEquals(ShimingRenzhengView.class.getName(), next(wallet).getComponent().getClassName());

        // The check is posted straight to the server, not through the screen, so the app learns of
        // it only when a new wallet loads.
        post("user", "realNameCheck", tel(tel).put("realName", "张三").put("idCardNo", "110105199003071239"));
        final QianbaoView again = launch(QianbaoView.class);
        // Waiting for the stored flag makes sure the new wallet's reply is in before the click.
        waitUntil(() -> prefs("xinxi").getString("isRealName", "").equals("1"));
        click(again, R.id.btn_qianbao_chongzhi);
        // The user now has a real name but no certification, so recharge leads to certification.
        assertEquals(RenzhengView.class.getName(), next(again).getComponent().getClassName());
    }

    @Test
    public void billsLoadPageAfterPageUntilAnEmptyPage() throws Exception {
        String tel = "13800000603";
        loginAs(tel);
        // Twelve top-ups from 100 to 1200 cents with no card count, giving rows ￥1 to ￥12.
        for (int i = 1; i <= 12; i++) {
            paidTopUp(tel, i + "00", "");
        }
        final QianbaoView wallet = launch(QianbaoView.class);
        synchronized (server) { // away and back before the first page has come
            click(wallet, R.id.line_qianbao_yuer);
            click(wallet, R.id.line_qianbao_yajin);
            click(wallet, R.id.line_qianbao_yuer);
        }
        final ListView list = (ListView) wallet.findViewById(R.id.list_qianbao_dingdan);
        // All twelve bills come in the first page. The count must then stay at 12, so neither the
        // repeated tab clicks nor a further page may add rows twice.
        waitUntil(() -> list.getAdapter().getCount() == 12);
        Thread.sleep(300); // time for a page more, had the chain not ended on the empty page 2
        // Runs anything the sleep allowed onto the main looper before the count is checked again.
        ShadowLooper.idleMainLooper();
        assertEquals(12, list.getAdapter().getCount());
        String rows = rows(wallet, R.id.list_qianbao_dingdan);
        // Newest first, so ￥12 leads. "￥1\n" matches only the ￥1 row, because ￥10 to ￥12 continue
        // with more digits before the newline.
        assertTrue(rows, rows.startsWith("余额充值￥12") && rows.contains("余额充值￥1\n"));
    }

    @Test
    public void paidDepositShowsPaidAndTheRefundTakesItBack() throws Exception {
        String tel = "13800000604";
        certifiedLogin(tel);
        // Built by hand instead of with launch, so the test can pause, stop and restart the wallet
        // around the deposit screen.
        ActivityController<QianbaoView> wc = Robolectric.buildActivity(QianbaoView.class).setup();
        final QianbaoView wallet = wc.get();
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing()); // the balance reply is in
        click(wallet, R.id.btn_qianbao_yajin_btn);
        Intent toYajin = next(wallet);
        // The wallet goes to the background as it would when the deposit screen opens, so the
        // restart further down acts as a return to it.
        wc.pause().stop().saveInstanceState(new Bundle());
        ActivityController<YajinView> yc = Robolectric.buildActivity(YajinView.class, toYajin).setup();
        final YajinView yajin = yc.get();
        click(yajin, R.id.btn_yajin_chongzhi);
        Intent wx = next(yajin);
        // This user has made no other order, so the first match is the deposit; 29800 cents is the
        // 298 shown on the wallet.
        RideServer.Order order = orderOf(tel);
        assertEquals(29800, order.money);
        // Only the test pays: WeChat's stand-in never does.
        order.paid = true;
        // The deposit screen is stopped while the WXPay entry activity takes the result, then
        // brought back as it would be after the payment app.
        yc.pause().stop();
        Robolectric.buildActivity(WXPayEntryActivity.class, wx).create();
        yc.restart().resume();
        // The deposit screen closes itself once it sees the paid result.
        waitUntil(yajin::isFinishing);

        // Showing the wallet again makes it fetch the balance, which now reports the deposit as
        // paid.
        wc.restart().resume();
        waitUntil(() -> text(wallet, R.id.text_qianbao_yajin_zc).equals("(已缴纳)"));
        assertEquals("退押金", text(wallet, R.id.btn_qianbao_yajin_btn));
        click(wallet, R.id.btn_qianbao_yajin_btn);
        // The refund is confirmed inside the wallet's dialog, which is reached through
        // ShadowDialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_tuikuan_tuiyajin).performClick();
        waitUntil(() -> text(wallet, R.id.text_qianbao_yajin_zc).equals("(未缴纳)"));
        assertEquals("交押金", text(wallet, R.id.btn_qianbao_yajin_btn));
        // Checks the server too, so the refund changed more than what the screen shows.
        assertEquals("0", post("wallet", "balance", tel(tel)).getString("isDepositPay"));
    }

    @Test
    public void balanceKeepsItsCents() throws Exception {
        String tel = "13800000605";
        loginAs(tel);
        // 1250 cents is ￥12.50. Dividing the cents as integers would show 12.0 instead of the
        // expected 12.5.
        paidTopUp(tel, "1250", "");
        final QianbaoView wallet = launch(QianbaoView.class);
        // "0.0" is shown before the balance reply arrives, so any other text means the reply is
        // in.
        waitUntil(() -> !text(wallet, R.id.text_qianbao_yuer).equals("0.0"));
        assertEquals("12.5", text(wallet, R.id.text_qianbao_yuer));
    }

    @Test
    public void couponsPageAtEachScrollToTheEndAndLoadAgainWhenShownAgain() throws Exception {
        String tel = "13800000606";
        loginAs(tel);
        // Reaches this user's coupon list through the server's users map by reflection. The user
        // must already hold at least one coupon for get(0) to work; eleven copies make twelve in
        // all.
        List<Object> coupons = ReflectionHelpers.getField(ReflectionHelpers.<Map<?, ?>>getField(server, "users").get(tel), "coupons");
        for (int i = 0; i < 11; i++) {
            coupons.add(coupons.get(0));
        }
        QianbaoView wallet = launch(QianbaoView.class);
        synchronized (server) { // away and back before the first page has come
            click(wallet, R.id.line_qianbao_youhui);
            click(wallet, R.id.line_qianbao_yuer);
            click(wallet, R.id.line_qianbao_youhui);
        }
        ListView list = (ListView) wallet.findViewById(R.id.list_qianbao_youhui);
        // A page holds five coupons, so twelve load as 5, then 10, then 12 rows, and after that a
        // further page that comes back empty ends the paging.
        waitUntil(() -> list.getCount() == 5);
        Thread.sleep(300); // time for a second first page, had one been asked for
        ShadowLooper.idleMainLooper();
        // The scroll listener is taken out by reflection so the test can report an idle scroll at
        // the list's end itself.
        AbsListView.OnScrollListener end = ReflectionHelpers.getField(list, "mOnScrollListener");
        // Counts expected before each scroll to the end: 5, 10 and 12 on the first pass, then 5
        // and 10 again after the tab is shown anew, which shows that reloading starts over from
        // the first page.
        for (int n : new int[] {5, 10, 12, 5, 10}) {
            waitUntil(() -> list.getCount() == n);
            // Selects the last row so the list is at its end when the idle scroll is reported.
            list.setSelection(n - 1);
            ShadowLooper.idleMainLooper();
            end.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            if (n == 12) { // the empty page 3 ends the paging; then the tab is shown again
                Thread.sleep(300);
                ShadowLooper.idleMainLooper();
                synchronized (server) { // no reply comes before the user scrolls back up
                    click(wallet, R.id.line_qianbao_yuer);
                    click(wallet, R.id.line_qianbao_youhui);
                    list.scrollListBy(-100);
                }
            }
        }
        // The scroll at n=10 fetches the last two coupons, so the count climbs back to 12.
        waitUntil(() -> list.getCount() == 12);
        click(wallet, R.id.line_qianbao_yajin); // the pager drops the coupons page and makes it anew
        click(wallet, R.id.line_qianbao_youhui);
        // The list is looked up again because the coupons page, and its ListView with it, has been
        // replaced.
        waitUntil(() -> ((ListView) wallet.findViewById(R.id.list_qianbao_youhui)).getCount() == 5);
    }

    // ---- shared with PayTest and TripsTest ----

    /** Real name and student certification made on the server, then a login so the app holds them. */
    static void certifiedLogin(String tel) throws Exception {
        loginAs(tel);
        post("user", "realNameCheck", tel(tel).put("realName", "张三").put("idCardNo", "110105199003071239"));
        post("user", "identity", tel(tel).put("picture", "card").put("type", "1"));
        loginAs(tel);
    }

    /** A WeChat top-up made on the server, marked paid by the test, and applied by orderResult. */
    static void paidTopUp(String tel, String cents, String cardCount) throws Exception {
        String no = post("wallet", "createOrder", tel(tel).put("money", cents).put("type", "2").put("mode", "2")
                .put("cardCount", cardCount)).getString("tradeNo");
        // Marked paid directly so that orderResult finds a paid order and applies it.
        server.orders.get(no).paid = true;
        post("wallet", "orderResult", new JSONObject().put("orderNum", no));
    }

    /**
     * Returns the first order found for the telephone number, or null if there is none. When a
     * user has several orders, which one comes back depends on the map's iteration order.
     */
    static RideServer.Order orderOf(String tel) {
        for (RideServer.Order o : server.orders.values()) {
            if (o.telephone.equals(tel)) {
                return o;
            }
        }
        return null;
    }

    /** The text of every row the list's adapter holds, one line per text view. */
    static String rows(Activity a, int id) {
        ListView l = (ListView) a.findViewById(id);
        StringBuilder sb = new StringBuilder();
        // A null adapter gives an empty string. Each row is built fresh with no convertView, so
        // rows do not need to be on screen.
        for (int i = 0; l.getAdapter() != null && i < l.getAdapter().getCount(); i++) {
            all(l.getAdapter().getView(i, null, l), sb);
        }
        return sb.toString();
    }

    /**
     * Walks depth-first: a TextView's own text comes before its children's, and every text ends
     * with a newline.
     */
    private static void all(View v, StringBuilder sb) {
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            all(((ViewGroup) v).getChildAt(i), sb);
        }
    }
}
