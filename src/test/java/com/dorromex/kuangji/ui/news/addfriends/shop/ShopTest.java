package com.dorromex.kuangji.ui.news.addfriends.shop;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorromex.kuangji.R;
import com.dorromex.kuangji.TestApi;
import com.dorromex.kuangji.ui.MainActivity;
import com.dorromex.kuangji.ui.news.addfriends.shop.comment.CommentActivity;
import com.dorromex.kuangji.ui.news.addfriends.shop.editorder.EditOrderActivity;
import com.dorromex.kuangji.ui.news.addfriends.shop.express.ExpressActivity;
import com.dorromex.kuangji.ui.news.addfriends.shop.goods.GoodsInfoActivity;
import com.dorromex.kuangji.ui.news.addfriends.shop.goods.PickSpecActivity;
import com.dorromex.kuangji.ui.news.addfriends.shop.goods.commentlist.CommentListActivity;
import com.dorromex.kuangji.ui.news.addfriends.shop.order.orderdetail.OrderDetailActivity;
import com.dorromex.kuangji.ui.news.addfriends.shop.seach.SearchActivity;
import com.dorromex.kuangji.ui.news.addfriends.shop.shopfragment.GoodsShopBean;
import com.dorromex.kuangji.ui.news.addfriends.shop.submitorder.PayActivity;
import com.dorromex.kuangji.widget.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.ApiServer;

import static com.dorromex.kuangji.TestApi.click;
import static com.dorromex.kuangji.TestApi.clickText;
import static com.dorromex.kuangji.TestApi.data;
import static com.dorromex.kuangji.TestApi.dialog;
import static com.dorromex.kuangji.TestApi.row;
import static com.dorromex.kuangji.TestApi.type;
import static com.dorromex.kuangji.TestApi.waitFor;
import static com.dorromex.kuangji.TestApi.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    private ApiServer server;
    private MainActivity main;
    private String token;

    @Before
    public void setUp() throws Exception {
        server = TestApi.start();
        main = TestApi.signIn("13800000000");
        TestApi.setPayPassword(server, "13800000000", "654321");
        token = (String) server.user("13800000000").get("token");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<Integer> ids(RecyclerView rv) {
        List<Integer> ids = new ArrayList<>();
        for (Object goods : data(rv)) {
            ids.add(((GoodsShopBean) goods).getGoods_id());
        }
        return ids;
    }

    private List<Integer> serverIds(String... keyValues) throws Exception {
        List<Integer> ids = new ArrayList<>();
        for (Object goods : (List<?>) server.call("Goods/goodsList", keyValues)) {
            ids.add(((Number) ((Map<?, ?>) goods).get("goods_id")).intValue());
        }
        return ids;
    }

    /** Opens the good at this row of the shop's first page (row n is good n + 1). */
    private GoodsInfoActivity goods(int position) {
        final SearchActivity search = TestApi.open(main, "商品搜索", SearchActivity.class);
        final RecyclerView rv = search.findViewById(R.id.rv);
        waitFor(() -> data(rv).size() == 10);
        rv.scrollToPosition(position);
        row(rv, position).performClick();
        final GoodsInfoActivity info = TestApi.next(search, GoodsInfoActivity.class);
        waitFor(() -> text(info, R.id.tv_goods_name).length() > 0);
        return info;
    }

    @Test
    public void searchSortPageAndOpenAGood() throws Exception {
        final SearchActivity search = TestApi.open(main, "商品搜索", SearchActivity.class);
        final RecyclerView rv = search.findViewById(R.id.rv);
        waitFor(() -> data(rv).size() == 10);
        click(search, R.id.tv_sorting);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView sorts = popup.getContentView().findViewById(R.id.lv_left);
        shadowOf(sorts).performItemClick(2);
        TestApi.settle();
        assertTrue(!popup.isShowing());
        assertEquals("价格降序", text(search, R.id.tv_sorting));
        final List<Integer> allByPrice = serverIds("token", token, "keywords", "", "sort", "shop_price", "sort_way", "desc", "p", "1");
        waitFor(() -> ids(rv).equals(allByPrice));

        type(search, R.id.tv_seach, "茶");
        ((EditText) search.findViewById(R.id.tv_seach)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final List<Integer> teaByPrice = serverIds("token", token, "keywords", "茶", "sort", "shop_price", "sort_way", "desc", "p", "1");
        waitFor(() -> ids(rv).equals(teaByPrice));
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        TestApi.layout(rv);
        waitFor(() -> data(rv).size() == 11);
        assertEquals(Integer.valueOf(11), ids(rv).get(10));

        View drawn = row(rv, 10);
        search.findViewById(R.id.tv_class).performClick();
        drawn.performClick();
        assertNull(shadowOf(search).getNextStartedActivity());
        final List<Integer> bySales = serverIds("token", token, "keywords", "茶", "sort", "sales_sum", "sort_way", "", "p", "1");
        waitFor(() -> ids(rv).equals(bySales));
        assertEquals("综合排序", text(search, R.id.tv_sorting));

        rv.scrollToPosition(0);
        row(rv, 0).performClick();
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals(bySales.get(0).intValue(), open.getIntExtra("goods_id", 0));

        type(search, R.id.tv_seach, "");
        click(search, R.id.img_search);
        assertEquals("请输入搜索关键词", ShadowToast.getTextOfLatestToast());
        type(search, R.id.tv_seach, "没有这个");
        click(search, R.id.img_search);
        waitFor(() -> search.findViewById(R.id.ll_nodata).getVisibility() == View.VISIBLE);
    }

    @Test
    public void goodsDetailCollectDetailsPageSpecAndAllComments() throws Exception {
        ActivityController<GoodsInfoActivity> early = Robolectric.buildActivity(GoodsInfoActivity.class,
                new Intent(main, GoodsInfoActivity.class).putExtra("goods_id", 1)).create();
        early.get().findViewById(R.id.ll_collect).performClick();
        early.start().resume().visible();
        final GoodsInfoActivity info = goods(0);
        assertEquals("¥128.00", text(info, R.id.tv_price));
        assertEquals("12条评论", text(info, R.id.tv_comment));
        assertEquals("92%", text(info, R.id.tv_good));
        assertEquals(2, ((ViewGroup) ((ViewGroup) info.findViewById(R.id.mCb)).getChildAt(1)).getChildCount());
        RecyclerView latest = info.findViewById(R.id.rv);
        assertEquals(3, data(latest).size());
        assertEquals("感谢您的支持，欢迎再次光临！", ((ListView) row(latest, 0).findViewById(R.id.listview)).getAdapter().getItem(0));
        assertEquals("谢谢您的好评", ((ListView) row(latest, 1).findViewById(R.id.listview)).getAdapter().getItem(0));

        click(info, R.id.ll_collect);
        waitForToast("收藏成功");
        assertEquals("已收藏", text(info, R.id.tv_collect));
        assertEquals("1", ((Map<?, ?>) server.call("Goods/goodsDetail", "token", token, "id", "1")).get("is_collect"));
        click(info, R.id.ll_collect);
        waitForToast("取消收藏成功");
        assertEquals("收藏", text(info, R.id.tv_collect));

        click(info, R.id.tv_goods_info);
        WebViewActivity web = TestApi.next(info, WebViewActivity.class);
        assertEquals("https://shop.example/Home/Goods/goodsDetail/id/1", web.getIntent().getStringExtra("url"));

        click(info, R.id.tv_comment);
        final CommentListActivity comments = TestApi.next(info, CommentListActivity.class);
        final RecyclerView list = comments.findViewById(R.id.rv);
        waitFor(() -> data(list).size() == 10);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        TestApi.layout(list);
        waitFor(() -> data(list).size() == 12);

        click(info, R.id.tv_add_cart);
        PickSpecActivity spec = TestApi.next(info, PickSpecActivity.class);
        shadowOf((GridView) spec.findViewById(R.id.gv_spec)).performItemClick(1);
        for (int i = 0; i < 5; i++) {
            click(spec, R.id.tv_add);
        }
        assertEquals("超过商品库存", ShadowToast.getTextOfLatestToast());
        click(spec, R.id.tv_sub);
        click(spec, R.id.btn_attri_ok);
        Intent order = shadowOf(spec).getNextStartedActivity();
        assertEquals(EditOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("1", order.getStringExtra("goods_id"));
        assertEquals("4", order.getStringExtra("goods_num"));
        assertEquals("500g", order.getStringExtra("goods_spec"));
    }

    @Test
    public void soldOutAndOffSaleGoods() {
        final GoodsInfoActivity soldOut = Robolectric.buildActivity(GoodsInfoActivity.class,
                new Intent(main, GoodsInfoActivity.class).putExtra("goods_id", 12)).setup().get();
        waitFor(() -> text(soldOut, R.id.tv_add_cart).equals("商品售罄"));
        click(soldOut, R.id.tv_add_cart);
        assertNull(shadowOf(soldOut).getNextStartedActivity());

        GoodsInfoActivity offSale = Robolectric.buildActivity(GoodsInfoActivity.class,
                new Intent(main, GoodsInfoActivity.class).putExtra("goods_id", 14)).setup().get();
        waitForToast("该商品已下架");
        assertTrue(offSale.isFinishing());
    }

    @Test
    public void placeAnOrderAndPayWithGoldWhileAlipayAndWechatAnswerUnpaid() throws Exception {
        GoodsInfoActivity info = goods(8);
        click(info, R.id.tv_add_cart);
        PickSpecActivity spec = TestApi.next(info, PickSpecActivity.class);
        click(spec, R.id.btn_attri_ok);
        final EditOrderActivity form = TestApi.next(spec, EditOrderActivity.class);
        waitFor(() -> text(form, R.id.tv_price).equals("¥51.00"));
        assertEquals("广东省深圳市南山区科技园1号", text(form, R.id.tv_address));
        type(form, R.id.edt_note, "请尽快发货");
        click(form, R.id.tv_submit);
        waitFor(() -> form.isFinishing());
        final PayActivity pay = TestApi.next(form, PayActivity.class);
        waitFor(() -> text(pay, R.id.tv_money).startsWith("¥51.00"));

        click(pay, R.id.layout_zfb);
        click(pay, R.id.tv_send_message);
        waitForToast("支付失败,请稍后重试");
        click(pay, R.id.layout_wx);
        click(pay, R.id.tv_send_message);
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        click(pay, R.id.layout_jk);
        click(pay, R.id.tv_send_message);
        TestApi.pay("111111");
        waitForToast("支付密码错误");
        click(pay, R.id.tv_send_message);
        TestApi.pay("654321");
        waitForToast("支付成功");
        final OrderDetailActivity detail = TestApi.next(pay, OrderDetailActivity.class);
        waitFor(() -> text(detail, R.id.tv_state).equals("待发货"));
        assertEquals(pay.getIntent().getStringExtra("order_sn"), text(detail, R.id.tv_sn));
        assertEquals("¥ 51.00", text(detail, R.id.tv_price));
        assertEquals("请尽快发货", text(detail, R.id.tv_user_note));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.remind_btn).getVisibility());
        assertEquals("49.00", server.user("13800000000").get("user_gold"));
    }

    @Test
    public void anOrderNeedsAnAddress() {
        main = TestApi.signIn("13800000001");
        final EditOrderActivity form = Robolectric.buildActivity(EditOrderActivity.class, new Intent(main, EditOrderActivity.class)
                .putExtra("goods_id", "9").putExtra("goods_num", "1").putExtra("goods_spec", "")).setup().get();
        waitFor(() -> text(form, R.id.tv_address).equals("请添加收货地址"));
        click(form, R.id.tv_submit);
        assertEquals("请先添加收货地址", ShadowToast.getTextOfLatestToast());
    }

    private Map<?, ?> order(String goodsId) throws Exception {
        String cart = (String) ((Map<?, ?>) server.call("Cart/addCart", "token", token, "goods_id", goodsId, "goods_num", "1",
                "goods_spec", "")).get("cart_id");
        return (Map<?, ?>) server.call("Cart/cart3", "token", token, "cart_id", cart, "address_id", "1", "user_note", "");
    }

    private OrderDetailActivity detail(String orderId, final String state) {
        type(main, R.id.edt_id, orderId);
        final OrderDetailActivity detail = TestApi.open(main, "订单详情", OrderDetailActivity.class);
        waitFor(() -> text(detail, R.id.tv_state).equals(state));
        return detail;
    }

    @Test
    public void orderDetailCopyRemindShippingReceiveCommentAgainDeleteCancel() throws Exception {
        Map<?, ?> paid = order("9");
        String id = (String) paid.get("order_id");
        server.call("Cart/pay_order", "token", token, "order_sn", (String) paid.get("order_sn"), "pay_code", "gold",
                "user_pay_pwd", "654321");
        OrderDetailActivity detail = detail(id, "待发货");
        click(detail, R.id.tv_copy);
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(paid.get("order_sn"), clip.getText().toString());
        click(detail, R.id.remind_btn);
        waitForToast("已提醒卖家发货");

        detail = detail(id, "待收货");
        click(detail, R.id.receive_btn);
        clickText(dialog(), "确定");
        waitForToast("确认收货成功");
        final OrderDetailActivity received = detail;
        waitFor(() -> text(received, R.id.tv_state).equals("待评价"));
        click(detail, R.id.shipping_btn);
        final ExpressActivity express = TestApi.next(detail, ExpressActivity.class);
        waitFor(() -> text(express, R.id.tv_danwei).equals("配送单位: 顺丰速运"));
        assertEquals(3, data((RecyclerView) express.findViewById(R.id.rv)).size());

        click(detail, R.id.comment_btn);
        final CommentActivity comment = TestApi.next(detail, CommentActivity.class);
        click(comment, R.id.tv_submit);
        waitForToast("请输入评价内容");
        click(comment, R.id.star3);
        type(comment, R.id.edt_content, "香气很好");
        click(comment, R.id.tv_submit);
        waitForToast("评价成功");
        assertTrue(comment.isFinishing());
        Map<?, ?> first = (Map<?, ?>) ((List<?>) server.call("Goods/goodsComments", "token", token, "id", "9", "p", "1")).get(0);
        assertEquals("香气很好", first.get("content"));
        assertEquals("3", first.get("goods_rank"));

        detail = detail(id, "已完成");
        click(detail, R.id.again_btn);
        assertEquals(9, shadowOf(detail).getNextStartedActivity().getIntExtra("goods_id", 0));
        shadowOf((ListView) detail.findViewById(R.id.good_listview)).performItemClick(0);
        assertEquals(9, shadowOf(detail).getNextStartedActivity().getIntExtra("goods_id", 0));
        click(detail, R.id.delete_btn);
        clickText(dialog(), "确定");
        waitForToast("订单已删除");
        assertTrue(detail.isFinishing());

        Map<?, ?> unpaid = order("2");
        detail = detail((String) unpaid.get("order_id"), "待付款");
        click(detail, R.id.pay_btn);
        assertEquals(unpaid.get("order_sn"), shadowOf(detail).getNextStartedActivity().getStringExtra("order_sn"));
        click(detail, R.id.cancel_btn);
        clickText(dialog(), "确定");
        waitForToast("订单已取消");
        assertEquals("6", ((Map<?, ?>) server.call("User/getOrderDetail", "token", token, "id", unpaid.get("order_id").toString()))
                .get("order_status"));
    }
}
