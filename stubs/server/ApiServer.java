// Stand-in for the app's HTTP API server (which can't be had): serves the paths the app calls on 127.0.0.1, keeping its state in memory from an optional JSON seed file.
//
// Run:   java stubs/server/ApiServer.java [port] [seed.json]
// Every reply is HTTP 200 JSON: {"status":1,"info":"ok","data":...} or {"status":0,"info":"<reason>","data":null}.
// Routes are keyed "c/a" (query params c and a) or by the last two non-empty path segments; see registerRoutes().
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * State lives only in memory: tables holds every row, and the code maps hold SMS codes. Each HTTP
 * request is parsed into a flat string map, routed by routeKey and run through one Handler while
 * holding this object's lock. Handlers find the caller through the token param, change rows in
 * place and return plain maps, lists and strings, which JsonWriter turns into the reply.
 * Restarting without a seed loses everything but the built-in regions.
 */
public class ApiServer {

    /** A route handler; its return value becomes the reply's "data". */
    @FunctionalInterface
    public interface Handler {
        /**
         * Each route gets a fresh map of decoded request parameters. Its return value is
         * serialized by JsonWriter as "data". A thrown Fail ends the request with that Fail's
         * status and info instead. Before returning, a handler may change the success info through
         * info(..).
         */
        Object handle(Map<String, String> params) throws Fail;
    }

    /** Failure reply: {"status":status,"info":info,"data":null}. */
    public static class Fail extends Exception {
        /**
         * Status 0 is the plain failure. Other values appear only where a client screen branches
         * on them: pay(..) uses -1, -2 or 2 when no pay password is set, and order(..) uses -2
         * when an invite code is needed.
         */
        public final int status;
        public final String info;

        public Fail(String info) {
            this(info, 0);
        }

        public Fail(String info, int status) {
            super(info);
            this.info = info;
            this.status = status;
        }
    }

    /**
     * Every timestamp the server writes comes from now() in this zero-padded, fixed-width layout.
     * Two such strings therefore compare with String.compareTo in time order, which working() and
     * addOil rely on. The daily sign-in check relies on the first ten characters being the date.
     */
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /**
     * Port 0 lets the system pick a free port when the socket is bound; port() then reports the
     * bound port rather than this value.
     */
    private final int requestedPort;
    /**
     * Keys are "controller/action" strings. They are matched exactly against what routeKey
     * produces.
     */
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    /**
     * Each table is a list of mutable rows. Handlers keep and change the very row objects stored
     * here, so a row returned by find, where, first or insert is live state, not a snapshot. Only
     * the maps built by card, pick, row or the copy constructors are detached from the tables.
     */
    final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();
    /**
     * Holds the last id handed out per table. insert bumps it, and loadSeed starts it at the
     * highest numeric seed id, so a fresh id never repeats a seeded numeric one.
     */
    private final Map<String, Integer> counters = new HashMap<>();
    /** Codes that can still be used, phone -> code. */
    private final Map<String, String> pendingCodes = new HashMap<>();
    /** Last code ever sent, phone -> code (kept after use, for lastCode()). */
    private final Map<String, String> sentCodes = new HashMap<>();
    /**
     * A single unseeded Random serves verification codes, tokens, order numbers, tracking numbers
     * and the draw winner.
     */
    private final Random random = new Random();
    /** Info of the success reply being built; handlers set it with info(..). */
    private String okInfo = "ok";
    private HttpServer http;
    /**
     * Set by start() and shut down by stop(). Four pool threads run exchanges, but the handler
     * phase still runs one request at a time because exchange holds this object's lock around it.
     */
    private ExecutorService executor;

    /**
     * The seed must be loaded before buildRegions runs, so that seeded "regions" rows suppress the
     * built-in list. registerRoutes only fills the route map. A null seed path starts with empty
     * tables.
     */
    public ApiServer(int port, String seedPath) {
        this.requestedPort = port;
        if (seedPath != null) {
            try {
                loadSeed(Files.readString(Path.of(seedPath), StandardCharsets.UTF_8));
            } catch (IOException e) {
                // An unreadable seed stops construction with an unchecked exception. Malformed
                // JSON in a readable file surfaces instead as the IllegalArgumentException thrown
                // by JsonReader or loadSeed.
                throw new UncheckedIOException("cannot read seed " + seedPath, e);
            }
        }
        // table(..) creates the "regions" list when it is absent, so this test also covers a seed
        // without that key. A seed with an empty "regions" list gets the built-in regions as well.
        if (table("regions").isEmpty()) buildRegions();
        registerRoutes();
    }

    public static void main(String[] args) {
        // A non-numeric first argument throws NumberFormatException before anything starts. With
        // no arguments the server listens on 8080 and its only data are the built-in regions.
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String seed = args.length > 1 ? args[1] : null;
        // start() returns the same instance, so the bound port can be printed. The HTTP server's
        // non-daemon threads keep the process running after main returns.
        ApiServer server = new ApiServer(port, seed).start();
        System.out.println("API stand-in listening on http://127.0.0.1:" + server.port());
    }

    // ------------------------------------------------------------------ routes

    private void registerRoutes() {
        // The registration and forgotten-password codes both go through sendCode. They differ only
        // in whether the phone must already belong to a user.
        routes.put("Public/post_sent_message_register", this::sendRegisterCode);
        routes.put("Public/post_sent_message_forgot_password", this::sendForgotCode);
        routes.put("Public/post_register", this::register);
        routes.put("Public/post_reset_password", this::resetPassword);
        routes.put("Public/post_login", this::login);
        routes.put("Community/post_update", this::communityUpdate);
        routes.put("Community/get_community_list_1_1", this::communityList);
        routes.put("Community/get_my_community_list_1_1", this::myCommunityList);
        routes.put("Community/details", this::communityDetails);
        routes.put("CommunityLike/post_update", this::likeToggle);
        routes.put("CommunityComment/post_update", this::commentAdd);
        routes.put("CommunityComment/post_delete", this::commentDelete);
        routes.put("Community/post_delete", this::communityDelete);
        routes.put("Community/newsCount", this::newsCount);
        routes.put("Community/relatedToMe", this::relatedToMe);
        routes.put("Community/delRelatedToMe", this::delRelatedToMe);
        routes.put("Community/delAll", this::delAllRelated);
        routes.put("Community/complaintCommunity", this::complaint);
        routes.put("User/updateAvatar", this::updateAvatar);
        routes.put("emchat/login", this::emchatLogin);
        routes.put("Friend/get_hot_user", this::hotUsers);
        routes.put("Friend/get_maybe_friend", this::maybeFriends);
        routes.put("Friend/searchFriends", this::searchFriends);
        routes.put("Friend/post_apply_friend", this::applyFriend);
        routes.put("Friend/setFriendState", this::setFriendState);
        routes.put("Friend/delFriend", this::delFriend);
        routes.put("Friend/addAlias", this::addAlias);
        routes.put("Friend/get_user_friend_list", this::friendList);
        routes.put("User/getUserInfo", this::userInfo);
        routes.put("emchat/send", this::sendMessage);
        routes.put("emchat/messages", this::messages);
        routes.put("Gift/give_gift", this::giveGift);
        routes.put("Payment/transferAccounts", this::transfer);
        routes.put("User/editUserInfo", this::editUserInfo);
        routes.put("User/authentication", this::authentication);
        routes.put("Goods/getRegionList", this::regionList);
        routes.put("User/feedBack", this::feedBack);
        routes.put("User/check_card", this::checkCard);
        // The two exchange routes share convert(..). The posted amount (param sliver or gold)
        // leaves user_silver or user_gold and is added 1:1 to user_score or user_balance. The
        // fourth argument is the Fail info for a short balance, and the last is the history
        // description.
        routes.put("User/sliver_exchange_score", p -> convert(p, "sliver", "user_silver", "银币不足", "user_score", "银矿兑换积分"));
        routes.put("User/gold_exchange_balance", p -> convert(p, "gold", "user_gold", "金币不足", "user_balance", "金矿兑换余额"));
        routes.put("Digger/myGoldAndSilver", this::goldAndSilver);
        routes.put("Digger/recordList", this::recordList);
        routes.put("Payment/add_account", this::addAccount);
        routes.put("Payment/list_account", this::listAccount);
        routes.put("Payment/del_account", this::delAccount);
        routes.put("Payment/bill_cash", this::billCash);
        routes.put("Digger/myOilDepot", this::oilDepot);
        routes.put("Digger/myOilDepotDetail", this::oilDepotDetail);
        routes.put("Digger/myTeam", this::myTeam);
        routes.put("emchat/groups", this::groups);
        routes.put("emchat/group", this::groupInfo);
        routes.put("emchat/groupMembers", this::groupMembers);
        // mutes(..) drops ended mutes from the stored map before it is copied, so the reply lists
        // only chat names whose end time is still ahead. An unknown id fails in group(..).
        routes.put("emchat/groupMutes", p -> new LinkedHashMap<>(mutes(group(p.get("id")))));
        routes.put("emchat/mute", p -> mute(p, true));
        routes.put("emchat/unmute", p -> mute(p, false));
        routes.put("Group/deleteGroupMember", this::deleteGroupMember);
        routes.put("PublicNumber/publicNumberList", this::publicNumberList);
        routes.put("PublicNumber/followPublicNumber", this::followPublicNumber);
        routes.put("PublicNumber/publicNumberState", this::publicNumberState);
        routes.put("PublicNumber/applyPublicNumber", this::applyPublicNumber);
        routes.put("PublicNumber/edit", this::editPublicNumber);
        routes.put("Friend/post_contacts", this::phoneContacts);
        routes.put("Prize/prize_list", this::prizeList);
        routes.put("Prize/detail", this::prizeDetail);
        routes.put("Prize/participantsList", this::participants);
        routes.put("Prize/prize_record", this::prizeRecord);
        routes.put("Payment/orePayment", this::orePayment);
        routes.put("AliPay/doAliPay", this::aliOrder);
        routes.put("Wxpay/dopay", this::wxOrder);
        routes.put("Digger/myDigger", this::myDigger);
        routes.put("Digger/sign", this::sign);
        routes.put("Digger/diggerList", this::diggerList);
        routes.put("Digger/buyDigger", this::buyDigger);
        routes.put("Digger/diggerDetail", this::diggerDetail);
        routes.put("Digger/addOil", this::addOil);
        routes.put("Digger/deleteDigger", this::deleteDigger);
        // These three lists share listOf. They need a token, keep seed order instead of
        // newest-first, and send only id plus the named fields (and an "info" list where a row has
        // one).
        routes.put("Public/gameCenter", p -> listOf(p, "games", "name", "desc", "img", "link"));
        routes.put("User/liveVideo", p -> listOf(p, "lives", "live_username", "personal_profile", "user_logo"));
        routes.put("User/entertainmentList", p -> listOf(p, "fun_styles", "style_name", "style_img", "info"));
        routes.put("Push/get_push_list", this::pushList);
        routes.put("User/nearPeople", this::nearPeople);
        routes.put("User/voucherCenter", this::voucherCenter);
        routes.put("User/rankingList", this::rankingList);
        routes.put("Goods/goodsList", this::goodsList);
        routes.put("Goods/goodsDetail", this::goodsDetail);
        routes.put("Goods/collectGoods", this::collectGoods);
        routes.put("Goods/goodsComments", this::goodsComments);
        routes.put("User/getAddressList", this::addressList);
        routes.put("Cart/addCart", this::addCart);
        routes.put("Cart/get_shipping_price", this::shippingPrice);
        routes.put("Cart/cart3", this::cart3);
        routes.put("User/go_payment", this::goPayment);
        routes.put("Cart/pay_order", this::payOrder);
        routes.put("User/getOrderDetail", this::orderDetail);
        routes.put("User/cancelOrder", this::cancelOrder);
        routes.put("User/delOrder", this::delOrder);
        routes.put("User/remind_delivery", this::remindDelivery);
        routes.put("User/orderConfirm", this::orderConfirm);
        routes.put("User/add_comment", this::addGoodsComment);
        routes.put("User/getExpressInfo", this::expressInfo);
    }

    private Object sendRegisterCode(Map<String, String> p) throws Fail {
        String phone = need(p, "user_phone", "请输入手机号");
        // This check runs before a code is made. A registered phone therefore gets no new code,
        // and any code still pending for it stays valid.
        if (find("users", "user_phone", phone) != null) throw new Fail("该手机号已注册");
        sendCode(phone);
        return null;
    }

    private Object sendForgotCode(Map<String, String> p) throws Fail {
        String phone = need(p, "user_phone", "请输入手机号");
        if (find("users", "user_phone", phone) == null) throw new Fail("该手机号未注册");
        sendCode(phone);
        return null;
    }

    private void sendCode(String phone) {
        // nextInt(900000) yields 0 to 899999, so codes run from 100000 to 999999 and always have
        // six digits.
        String code = String.valueOf(100000 + random.nextInt(900000));
        // A newer code replaces the pending one, so only the last code sent to a phone passes
        // checkCode. sentCodes keeps that code even after pendingCodes drops it on use.
        pendingCodes.put(phone, code);
        sentCodes.put(phone, code);
        // Apart from lastCode(..), standard output is the only place the code can be read.
        System.out.println("SMS to " + phone + ": " + code);
    }

    private void checkCode(String phone, String code) throws Fail {
        // With no pending code for the phone, get returns null and equals is false. An unknown
        // phone therefore fails exactly like a wrong code.
        if (!code.equals(pendingCodes.get(phone))) throw new Fail("验证码错误");
    }

    private Object register(Map<String, String> p) throws Fail {
        String phone = need(p, "user_phone", "请输入手机号");
        String password = need(p, "user_password", "请输入密码");
        String nick = need(p, "user_nick_name", "请输入昵称");
        String code = need(p, "verification_code", "请输入验证码");
        // The code is checked before the duplicate-phone test but removed only after both pass, so
        // a rejected attempt leaves the code usable.
        checkCode(phone, code);
        if (find("users", "user_phone", phone) != null) throw new Fail("该手机号已注册");
        pendingCodes.remove(phone);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("user_phone", phone);
        row.put("user_password", password);
        row.put("user_nick_name", nick);
        row.put("user_name", phone);
        row.put("user_recommend_code", p.getOrDefault("user_recommend_code", ""));
        // This is the code other users type as user_recommend_code; team(..) and myTeam link users
        // through it. It is six characters from 36 symbols, with no check against existing codes.
        row.put("user_self_recommend_code", randomString("ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789", 6));
        row.put("user_emchat_name", "");
        row.put("user_emchat_password", randomString("abcdefghijklmnopqrstuvwxyz0123456789", 8));
        row.put("user_logo_thumb", "");
        row.put("user_signature", "");
        row.put("user_sex", "0");
        row.put("user_gold", "0");
        row.put("user_silver", "0");
        row.put("user_oil", "0");
        row.put("user_create_time", now());
        // insert returns the stored row itself, so the fields set below, which need the new id,
        // end up in the table. For id 7 the chat name becomes "kj7" and the QR path
        // "uploads/qr_7.png".
        Map<String, Object> user = insert("users", row);
        user.put("user_emchat_name", "kj" + user.get("id"));
        user.put("user_qr_code", "uploads/qr_" + user.get("id") + ".png");
        user.put("user_collection_code", "uploads/collection_" + user.get("id") + ".png");
        user.put("share", "一起来挖矿, 注册时填写我的邀请码");
        user.put("share_logo", "uploads/share_logo.png");
        return null;
    }

    /** type "1": change the viewer's login password; "2": set the viewer's pay password; else: forgot login password. */
    private Object resetPassword(Map<String, String> p) throws Fail {
        // Without a type the request is treated as a forgotten-password reset, which needs no
        // token.
        String type = p.getOrDefault("type", "3");
        if (type.equals("1")) return changePassword(p);
        if (type.equals("2")) return setPayPassword(p);
        String phone = need(p, "user_phone", "请输入手机号");
        String password = need(p, "user_password", "请输入密码");
        String repassword = need(p, "user_repassword", "请再次输入密码");
        String code = need(p, "verification_code", "请输入验证码");
        checkCode(phone, code);
        // Here the code is used up as soon as it matches, before the two passwords are compared.
        // After a mismatch the client has to request a new code.
        pendingCodes.remove(phone);
        if (!password.equals(repassword)) throw new Fail("两次密码输入不一致");
        Map<String, Object> user = find("users", "user_phone", phone);
        if (user == null) throw new Fail("该手机号未注册");
        user.put("user_password", password);
        return null;
    }

    private Object changePassword(Map<String, String> p) throws Fail {
        Map<String, Object> viewer = userByToken(p);
        String old = need(p, "user_old_password", "请输入原密码");
        String password = need(p, "user_password", "请输入密码");
        String repassword = need(p, "user_repassword", "请再次输入密码");
        // Checks run in order: the token's user, then the required params, then the old password,
        // then the repeat. Any failure leaves the stored password unchanged.
        if (!old.equals(str(viewer.get("user_password")))) throw new Fail("原密码错误");
        if (!password.equals(repassword)) throw new Fail("两次密码输入不一致");
        viewer.put("user_password", password);
        info("修改成功");
        return null;
    }

    /** The code is used up only when the pay password is set. */
    private Object setPayPassword(Map<String, String> p) throws Fail {
        Map<String, Object> viewer = userByToken(p);
        String phone = need(p, "user_phone", "请输入手机号");
        if (!phone.equals(str(viewer.get("user_phone")))) throw new Fail("手机号与当前账号不符");
        String password = need(p, "user_password", "请输入支付密码");
        String repassword = need(p, "user_repassword", "请再次输入支付密码");
        String code = need(p, "verification_code", "请输入验证码");
        checkCode(phone, code);
        if (!password.equals(repassword)) throw new Fail("两次密码输入不一致");
        // The pay password must be exactly six digits. pay(..) later compares it as plain text
        // with user_pay_pwd.
        if (!password.matches("\\d{6}")) throw new Fail("支付密码为6位数字");
        pendingCodes.remove(phone);
        viewer.put("user_pay_pwd", password);
        info("设置成功");
        return null;
    }

    private Object login(Map<String, String> p) throws Fail {
        String phone = need(p, "user_phone", "请输入手机号");
        String password = need(p, "user_password", "请输入密码");
        Map<String, Object> user = find("users", "user_phone", phone);
        // An unknown phone and a wrong password give the same reply.
        if (user == null || !password.equals(str(user.get("user_password")))) throw new Fail("账号或密码错误");
        // Each login issues a new 32-hex-digit token and overwrites the previous one. Since
        // userByToken finds users by this field, only the latest login's token works.
        user.put("token", randomString("0123456789abcdef", 32));
        if (p.containsKey("user_lng")) user.put("user_lng", p.get("user_lng"));
        if (p.containsKey("user_lat")) user.put("user_lat", p.get("user_lat"));
        Map<String, Object> out = new LinkedHashMap<>();
        // The reply is a string copy of the user row minus the two password fields. List or number
        // values arrive as their text, and later changes to the reply do not touch the stored row.
        for (Map.Entry<String, Object> e : user.entrySet()) {
            if (!e.getKey().equals("user_password") && !e.getKey().equals("user_pay_pwd")) out.put(e.getKey(), str(e.getValue()));
        }
        out.put("user_id", str(user.get("id")));
        out.put("share_url", "http://127.0.0.1:" + port() + "/register");
        String pad = "abcdefghijklmnopqrstuvwxyz0123456789";
        // Every login reply gives the stored chat name one random trailing character and the
        // stored chat password one random leading character.
        out.put("user_emchat_name", str(user.get("user_emchat_name")) + randomString(pad, 1));
        out.put("user_emchat_password", randomString(pad, 1) + str(user.get("user_emchat_password")));
        return out;
    }

    // ----------------------------------------------------------- moments

    private Object communityUpdate(Map<String, String> p) throws Fail {
        Map<String, Object> user = userByToken(p);
        // Images come from every non-empty param whose name starts with "image", ordered by
        // uploads(..). The video and its thumbnail are optional and become "" when absent.
        List<String> images = uploads(p, "image");
        String video = upload(p, "video");
        String content = p.getOrDefault("community_content", "");
        // A post needs at least text, an image or a video. Whatever is missing is stored as "" or
        // an empty list.
        if (content.isEmpty() && images.isEmpty() && video.isEmpty()) throw new Fail("请输入内容");
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("user_id", id(user));
        row.put("community_content", content);
        row.put("community_address", p.getOrDefault("community_address", ""));
        row.put("community_type", p.getOrDefault("community_type", "1"));
        row.put("images", images);
        row.put("community_video_url", video);
        row.put("community_video_thumb", upload(p, "video_thumb"));
        row.put("create_time", now());
        insert("community", row);
        return null;
    }

    private Object communityList(Map<String, String> p) throws Fail {
        Map<String, Object> viewer = userByToken(p);
        List<Map<String, Object>> posts;
        // flag "2" shows every post. Otherwise the feed holds the posts of the viewer and of his
        // friends, gathered in table order before feed(..) sorts them newest first.
        if ("2".equals(p.get("flag"))) {
            posts = table("community");
        } else {
            String me = id(viewer);
            Set<String> authors = new HashSet<>(friendIds(me));
            authors.add(me);
            posts = new ArrayList<>();
            for (Map<String, Object> row : table("community")) {
                if (authors.contains(str(row.get("user_id")))) posts.add(row);
            }
        }
        return feed(viewer, viewer, posts, p);
    }

    private Object myCommunityList(Map<String, String> p) throws Fail {
        Map<String, Object> viewer = userByToken(p);
        String userId = p.getOrDefault("user_id", "");
        // An absent, empty or "-1" user_id means the viewer's own feed.
        Map<String, Object> owner = userId.isEmpty() || userId.equals("-1") ? viewer : find("users", "id", userId);
        if (owner == null) throw new Fail("用户不存在");
        Map<String, Object> out = feed(viewer, owner, where("community", "user_id", id(owner)), p);
        // public_number "1" replaces self_info with the owner's public account card. It fails when
        // the owner has no account, in any state.
        if ("1".equals(p.get("public_number"))) {
            Map<String, Object> n = ownNumber(owner);
            if (n == null) throw new Fail("公众号不存在");
            out.put("self_info", row("id", id(n), "user_id", id(owner), "user_nick_name", str(n.get("name")),
                    "user_logo_thumb", str(n.get("logo")), "des", str(n.get("des"))));
        }
        return out;
    }

    /** {"self_info": selfInfo(owner), "community": one page of posts as the viewer sees them}. */
    private Map<String, Object> feed(Map<String, Object> viewer, Map<String, Object> owner,
                                     List<Map<String, Object>> posts, Map<String, String> p) {
        List<Object> views = new ArrayList<>();
        // page(..) sorts by numeric id, highest first, before taking the 10 posts of page p.
        for (Map<String, Object> row : page(posts, p)) views.add(postView(row, viewer));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("self_info", selfInfo(owner));
        out.put("community", views);
        return out;
    }

    private Object communityDetails(Map<String, String> p) throws Fail {
        Map<String, Object> viewer = userByToken(p);
        Map<String, Object> post = postParam(p);
        Map<String, Object> out = postView(post, viewer);
        List<Object> comments = new ArrayList<>();
        // Reversing the newest-first copy gives the comments in ascending id order, oldest first,
        // whatever their order in the table.
        List<Map<String, Object>> oldestFirst = newestFirst(where("community_comment", "community_id", id(post)));
        Collections.reverse(oldestFirst);
        for (Map<String, Object> c : oldestFirst) comments.add(commentView(c));
        List<Object> likes = new ArrayList<>();
        // Likes are listed in table order. Nicknames are looked up now, so a renamed user shows
        // the new name.
        for (Map<String, Object> l : where("community_like", "community_id", id(post))) {
            Map<String, Object> like = new LinkedHashMap<>();
            like.put("user_id", str(l.get("user_id")));
            like.put("user_nick_name", userField(l.get("user_id"), "user_nick_name"));
            likes.add(like);
        }
        out.put("comments", comments);
        out.put("likes", likes);
        return out;
    }

    private Object likeToggle(Map<String, String> p) throws Fail {
        Map<String, Object> viewer = userByToken(p);
        Map<String, Object> post = postParam(p);
        // A second request from the same user removes his like. As long as only this route adds
        // likes, there is at most one like row per user and post.
        Map<String, Object> like = likeOf(post, viewer);
        if (like != null) {
            table("community_like").remove(like);
            // The like's notification goes with it, which also lowers the count newsCount reports
            // to the author.
            removeRelated("2", like);
            info("取消点赞");
            return null;
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("user_id", id(viewer));
        row.put("community_id", id(post));
        row.put("create_time", now());
        // The post's author gets a code "2" notification, unless he liked his own post; addRelated
        // makes that check.
        addRelated(post.get("user_id"), viewer, "2", post, "赞了你的动态", "", insert("community_like", row));
        info("点赞成功");
        return null;
    }

    private Object commentAdd(Map<String, String> p) throws Fail {
        Map<String, Object> viewer = userByToken(p);
        Map<String, Object> post = postParam(p);
        String text = need(p, "comment_content", "请输入评论内容");
        // reply_user_id is optional; "" means a top-level comment.
        String replyTo = p.getOrDefault("reply_user_id", "");
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("community_id", id(post));
        row.put("user_id", id(viewer));
        row.put("reply_user_id", replyTo);
        row.put("comment_content", text);
        row.put("create_time", now());
        Map<String, Object> comment = insert("community_comment", row);
        String author = str(post.get("user_id"));
        // The author is notified with code "1". When the comment replies to someone else, that
        // user is notified too. addRelated skips an empty recipient and the commenter himself, so
        // commenting on one's own post notifies no one.
        addRelated(author, viewer, "1", post, text, replyTo, comment);
        if (!replyTo.equals(author)) addRelated(replyTo, viewer, "1", post, text, replyTo, comment);
        info("评论成功");
        return null;
    }

    private Object commentDelete(Map<String, String> p) throws Fail {
        Map<String, Object> viewer = userByToken(p);
        // The id may come as comment_id or, failing that, as id.
        String commentId = p.getOrDefault("comment_id", p.getOrDefault("id", ""));
        Map<String, Object> comment = find("community_comment", "id", commentId);
        if (comment == null) throw new Fail("评论不存在");
        Map<String, Object> post = find("community", "id", comment.get("community_id"));
        String me = id(viewer);
        // Either the comment's author or the post's author may delete it. When the post is gone,
        // only the comment's author can.
        if (!me.equals(str(comment.get("user_id"))) && (post == null || !me.equals(str(post.get("user_id"))))) {
            throw new Fail("无权删除");
        }
        table("community_comment").remove(comment);
        removeRelated("1", comment);
        info("删除成功");
        return null;
    }

    private Object communityDelete(Map<String, String> p) throws Fail {
        Map<String, Object> viewer = userByToken(p);
        Map<String, Object> post = postParam(p);
        if (!id(viewer).equals(str(post.get("user_id")))) throw new Fail("无权删除");
        String postId = id(post);
        table("community").remove(post);
        // Likes, comments and notifications of the post go with it. Each is matched by its
        // community_id compared as a string.
        for (String t : new String[] {"community_like", "community_comment", "related"}) {
            table(t).removeIf(r -> postId.equals(str(r.get("community_id"))));
        }
        info("删除成功");
        return null;
    }

    private Object newsCount(Map<String, String> p) throws Fail {
        Map<String, Object> viewer = userByToken(p);
        int unread = 0;
        for (Map<String, Object> r : where("related", "to_user_id", id(viewer))) {
            // A row whose is_read is anything but "1", including missing, counts as unread.
            if (!"1".equals(str(r.get("is_read")))) unread++;
        }
        // The count is sent as a string, for example "3".
        return String.valueOf(unread);
    }

    private Object relatedToMe(Map<String, String> p) throws Fail {
        Map<String, Object> viewer = userByToken(p);
        List<Map<String, Object>> mine = where("related", "to_user_id", id(viewer));
        List<Object> out = new ArrayList<>();
        // The page is built before any row is marked read. Then every one of the viewer's rows is
        // marked, not only those on this page, so newsCount returns "0" afterwards.
        for (Map<String, Object> r : page(mine, p)) out.add(relatedView(r));
        for (Map<String, Object> r : mine) r.put("is_read", "1");
        return out;
    }

    private Object delRelatedToMe(Map<String, String> p) throws Fail {
        Map<String, Object> viewer = userByToken(p);
        Map<String, Object> r = find("related", "id", p.get("comment_praise_reply_id"));
        String code = p.getOrDefault("code", "");
        // The row must exist and be addressed to the viewer. When code is sent it must match as
        // well, so an id alone can't remove another user's notification.
        if (r == null || !id(viewer).equals(str(r.get("to_user_id")))
                || (!code.isEmpty() && !code.equals(str(r.get("code"))))) {
            throw new Fail("记录不存在");
        }
        table("related").remove(r);
        info("删除成功");
        return null;
    }

    private Object delAllRelated(Map<String, String> p) throws Fail {
        String me = id(userByToken(p));
        // Only rows addressed to the viewer go; rows he caused for other users stay.
        table("related").removeIf(r -> me.equals(str(r.get("to_user_id"))));
        info("清空成功");
        return null;
    }

    private Object complaint(Map<String, String> p) throws Fail {
        Map<String, Object> viewer = userByToken(p);
        Map<String, Object> post = postParam(p);
        String content = need(p, "content", "请输入举报内容");
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("user_id", id(viewer));
        row.put("community_id", id(post));
        row.put("content", content);
        row.put("create_time", now());
        // Complaints are only stored; no route in this class reads them back.
        insert("complaints", row);
        info("举报成功");
        return null;
    }

    private Object updateAvatar(Map<String, String> p) throws Fail {
        Map<String, Object> user = userByToken(p);
        // need(..) rejects an absent or empty logo before upload(..) turns the file name into
        // "uploads/<name>".
        need(p, "logo", "请选择图片");
        String path = upload(p, "logo");
        Map<String, Object> out = new LinkedHashMap<>();
        // type "1" replaces the cover. Any other type sets both avatar fields to the same path.
        if ("1".equals(p.get("type"))) {
            user.put("user_cover", path);
            out.put("user_cover", path);
        } else {
            user.put("user_logo_thumb", path);
            user.put("user_logo", path);
            out.put("user_logo_thumb", path);
        }
        info("修改成功");
        return out;
    }

    // ---------------------------------------------------------------- profile

    private static final String[] PROFILE_FIELDS = {"user_nick_name", "user_birthday", "user_address", "user_sex", "user_signature"};

    /** Updates the profile fields sent; data: those fields as stored (the app reads user_nick_name). */
    private Object editUserInfo(Map<String, String> p) throws Fail {
        Map<String, Object> viewer = userByToken(p);
        // A nickname that is sent must not be empty, while the other profile fields may be set to
        // "". Fields that are not sent keep their value.
        if (p.containsKey("user_nick_name")) need(p, "user_nick_name", "昵称不能为空");
        for (String f : PROFILE_FIELDS) {
            if (p.containsKey(f)) viewer.put(f, p.get(f));
        }
        info("修改成功");
        // The reply holds user_id plus all five profile fields as stored, not only the ones sent.
        return card(viewer, PROFILE_FIELDS);
    }

    /** real_name_state: "0" none, "2" under review, "1" verified (as MyInforMationActivity reads it). */
    private Object authentication(Map<String, String> p) throws Fail {
        Map<String, Object> viewer = userByToken(p);
        String state = str(viewer.get("real_name_state"));
        // A user under review or already verified can't submit again. The "2" set below moves him
        // to review; no route in this class sets "1".
        if (state.equals("2")) throw new Fail("实名认证审核中");
        if (state.equals("1")) throw new Fail("您已经实名过啦");
        String name = need(p, "real_name", "请输入真实姓名");
        String card = need(p, "id_card", "请输入身份证号");
        // Only the length is checked: 15 or 18 characters of any kind.
        if (card.length() != 15 && card.length() != 18) throw new Fail("身份证号格式错误");
        viewer.put("real_name", name);
        viewer.put("id_card", card);
        viewer.put("real_name_state", "2");
        info("提交成功, 请等待审核");
        return null;
    }

    private Object feedBack(Map<String, String> p) throws Fail {
        Map<String, Object> viewer = userByToken(p);
        String title = need(p, "title", "请输入标题");
        String content = need(p, "content", "请输入内容");
        insert("feedback", row("user_id", id(viewer), "title", title, "content", content,
                "user_phone_model", p.getOrDefault("user_phone_model", ""), "create_time", now()));
        info("提交成功");
        return null;
    }

    /** No token: [{region_id, region_name}] under parent_id ("0": provinces). */
    private Object regionList(Map<String, String> p) {
        List<Object> out = new ArrayList<>();
        // where(..) compares as strings, so a seeded numeric parent_id such as 0 still matches
        // "0". An unknown parent gives an empty list.
        for (Map<String, Object> r : where("regions", "parent_id", p.getOrDefault("parent_id", "0"))) {
            out.add(row("region_id", id(r), "region_name", str(r.get("region_name"))));
        }
        return out;
    }

    /** Each line: province|city:county,county;city:county,… */
    private static final String[] REGIONS = {
        "广东省|广州市:天河区,越秀区,海珠区;深圳市:南山区,福田区,宝安区;珠海市:香洲区,斗门区",
        "浙江省|杭州市:西湖区,上城区,拱墅区;宁波市:海曙区,江北区",
        "江苏省|南京市:玄武区,鼓楼区,秦淮区;苏州市:姑苏区,吴中区;无锡市:梁溪区,滨湖区",
        "四川省|成都市:锦江区,青羊区,武侯区;绵阳市:涪城区,游仙区",
    };

    private void buildRegions() {
        // Each line is split at "|", then at ";" per city, then at ":" and "," for counties.
        // Parents are inserted first so their fresh ids can serve as the children's parent_id.
        // Starting from an empty table, the first province gets id "1", its first city "2" and
        // that city's three counties "3" to "5".
        for (String line : REGIONS) {
            String[] pc = line.split("\\|");
            String province = id(insert("regions", row("parent_id", "0", "region_name", pc[0])));
            for (String city : pc[1].split(";")) {
                String[] cc = city.split(":");
                String cityId = id(insert("regions", row("parent_id", province, "region_name", cc[0])));
                for (String county : cc[1].split(",")) insert("regions", row("parent_id", cityId, "region_name", county));
            }
        }
    }

    /** A post as the app reads it: the row plus author, counts and whether the viewer liked it. */
    Map<String, Object> postView(Map<String, Object> row, Map<String, Object> viewer) {
        // The view copies the row, so the added names and counts are never stored. "images" is
        // replaced by a fresh copy as well.
        Map<String, Object> v = new LinkedHashMap<>(row);
        String postId = id(row);
        v.put("community_id", postId);
        v.put("user_nick_name", userField(row.get("user_id"), "user_nick_name"));
        v.put("user_logo_thumb", userField(row.get("user_id"), "user_logo_thumb"));
        v.put("like_count", String.valueOf(where("community_like", "community_id", postId).size()));
        v.put("comment_count", String.valueOf(where("community_comment", "community_id", postId).size()));
        // sign "1" tells the client that the viewer has liked the post.
        v.put("sign", likeOf(row, viewer) != null ? "1" : "0");
        v.put("images", images(row));
        return v;
    }

    private Map<String, Object> commentView(Map<String, Object> c) {
        Map<String, Object> v = new LinkedHashMap<>();
        String replyTo = str(c.get("reply_user_id"));
        v.put("comment_id", id(c));
        v.put("community_id", str(c.get("community_id")));
        v.put("user_id", str(c.get("user_id")));
        v.put("user_nick_name", userField(c.get("user_id"), "user_nick_name"));
        v.put("user_logo_thumb", userField(c.get("user_id"), "user_logo_thumb"));
        v.put("reply_user_id", replyTo);
        // A comment with no reply target gets an empty nickname without a user lookup.
        v.put("reply_user_nick_name", replyTo.isEmpty() ? "" : userField(replyTo, "user_nick_name"));
        v.put("comment_content", str(c.get("comment_content")));
        v.put("create_time", str(c.get("create_time")));
        return v;
    }

    private Map<String, Object> relatedView(Map<String, Object> r) {
        // The post may be missing, in which case content and image are "". Only the post's first
        // image is sent.
        Map<String, Object> post = find("community", "id", r.get("community_id"));
        List<Object> images = post == null ? List.of() : images(post);
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("comment_praise_reply_id", id(r));
        v.put("code", str(r.get("code")));
        v.put("user_id", str(r.get("user_id")));
        v.put("user_nick_name", userField(r.get("user_id"), "user_nick_name"));
        v.put("user_logo", userField(r.get("user_id"), "user_logo_thumb"));
        v.put("community_id", str(r.get("community_id")));
        v.put("community_content", post == null ? "" : str(post.get("community_content")));
        v.put("community_image_url", images.isEmpty() ? "" : str(images.get(0)));
        v.put("comment_content", str(r.get("comment_content")));
        v.put("reply_user_id", str(r.get("reply_user_id")));
        v.put("create_time", str(r.get("create_time")));
        return v;
    }

    private Map<String, Object> selfInfo(Map<String, Object> user) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("id", id(user));
        v.put("user_id", id(user));
        v.put("user_nick_name", str(user.get("user_nick_name")));
        v.put("user_logo_thumb", str(user.get("user_logo_thumb")));
        v.put("user_cover", str(user.get("user_cover")));
        // des carries the user's signature.
        v.put("des", str(user.get("user_signature")));
        return v;
    }

    /** A 与我相关 row for toUserId; source: the like (code "2") or comment (code "1") it tells of. */
    private void addRelated(Object toUserId, Map<String, Object> actor, String code, Map<String, Object> post,
                            String commentContent, String replyUserId, Map<String, Object> source) {
        String to = str(toUserId);
        // No notification is made for an empty recipient or for the actor himself.
        if (to.isEmpty() || to.equals(id(actor))) return;
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("to_user_id", to);
        row.put("user_id", id(actor));
        row.put("code", code);
        row.put("community_id", id(post));
        row.put("comment_content", commentContent);
        row.put("reply_user_id", replyUserId);
        row.put("is_read", "0");
        // removeRelated matches on source_id later.
        row.put("source_id", id(source));
        row.put("create_time", now());
        insert("related", row);
    }

    /** Drops the 与我相关 rows (and so their badge count) of a like or comment taken back. */
    private void removeRelated(String code, Map<String, Object> source) {
        // Likes and comments take ids from separate counters, so both may have id "3". Matching
        // code as well as source_id keeps a removed like from taking a comment's notification with
        // it.
        table("related").removeIf(r -> code.equals(str(r.get("code"))) && id(source).equals(str(r.get("source_id"))));
    }

    /** The post named by param community_id; Fail "动态不存在" when unknown. */
    private Map<String, Object> postParam(Map<String, String> p) throws Fail {
        // An absent community_id gives null from find(..), so it fails like an unknown one.
        Map<String, Object> post = find("community", "id", p.get("community_id"));
        if (post == null) throw new Fail("动态不存在");
        return post;
    }

    private Map<String, Object> likeOf(Map<String, Object> post, Map<String, Object> user) {
        for (Map<String, Object> l : where("community_like", "community_id", id(post))) {
            // The first like by that user is returned, or null.
            if (id(user).equals(str(l.get("user_id")))) return l;
        }
        return null;
    }

    /** A post's image list (a copy; empty when absent). */
    private static List<Object> images(Map<String, Object> post) {
        return list(post.get("images"));
    }

    /**
     * An unknown user gives "" instead of failing, so views of rows by deleted or unknown users
     * still build.
     */
    private String userField(Object userId, String field) {
        Map<String, Object> u = find("users", "id", userId);
        return u == null ? "" : str(u.get(field));
    }

    private Object emchatLogin(Map<String, String> p) throws Fail {
        // No token is needed. The chat name and password must both match the same user, and an
        // empty name never matches.
        String name = p.getOrDefault("username", "");
        String password = p.getOrDefault("password", "");
        for (Map<String, Object> u : table("users")) {
            if (!name.isEmpty() && name.equals(str(u.get("user_emchat_name")))
                    && password.equals(str(u.get("user_emchat_password")))) {
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("username", name);
                return out;
            }
        }
        throw new Fail("用户名或密码错误");
    }

    // ------------------------------------------------------- friends and chat

    private Object hotUsers(Map<String, String> p) throws Fail {
        List<Map<String, Object>> users = others(id(userByToken(p)));
        // Users with more posts come first, and the counts are recomputed on every comparison.
        // Equal counts keep table order because List.sort is stable.
        users.sort((a, b) -> where("community", "user_id", id(b)).size() - where("community", "user_id", id(a)).size());
        List<Object> out = new ArrayList<>();
        // At most 8 users are returned.
        for (Map<String, Object> u : users.subList(0, Math.min(8, users.size()))) {
            out.add(card(u, "user_nick_name", "user_logo_thumb"));
        }
        return out;
    }

    /** Not friends and not blocked by the viewer; those with a pending request to the viewer first. */
    private Object maybeFriends(Map<String, String> p) throws Fail {
        String me = id(userByToken(p));
        List<Object> applied = new ArrayList<>();
        List<Object> rest = new ArrayList<>();
        for (Map<String, Object> u : others(me)) {
            // Friends and users the viewer has blocked are left out; users who blocked the viewer
            // are not.
            if (isFriend(me, id(u)) || isBlack(me, id(u))) continue;
            Map<String, Object> v = candidateView(me, u);
            ("1".equals(v.get("is_apply")) ? applied : rest).add(v);
        }
        // The users who sent the viewer a request come first and the rest follow, each group in
        // table order.
        applied.addAll(rest);
        return applied;
    }

    private Object searchFriends(Map<String, String> p) throws Fail {
        String me = id(userByToken(p));
        String keywords = p.getOrDefault("keywords", "").trim();
        if (keywords.isEmpty()) throw new Fail("请输入搜索关键词");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> u : others(me)) {
            // A keyword matches a user's whole phone number exactly or any part of his nickname.
            // others(..) keeps the viewer himself out.
            if (keywords.equals(str(u.get("user_phone"))) || str(u.get("user_nick_name")).contains(keywords)) {
                out.add(candidateView(me, u));
            }
        }
        return out;
    }

    private Map<String, Object> candidateView(String me, Map<String, Object> u) {
        Map<String, Object> v = card(u, "user_nick_name", "user_signature", "user_logo_thumb", "user_emchat_name");
        // is_apply looks at requests from the other user to the viewer, not the other way round.
        v.put("is_apply", pendingApply(id(u), me) != null ? "1" : "0");
        return v;
    }

    private Object applyFriend(Map<String, String> p) throws Fail {
        String me = id(userByToken(p));
        String other = p.getOrDefault("user_friend_id", "");
        // This runs before the user lookup, so a request to oneself fails even when the id is
        // unknown.
        if (other.equals(me)) throw new Fail("不能添加自己");
        if (isFriend(me, other)) throw new Fail("你们已经是好友了");
        userOrFail(other);
        // When the other user has already asked the viewer, the request is accepted at once
        // instead of stored. makeFriends marks requests in both directions as accepted.
        if (pendingApply(other, me) != null) {
            makeFriends(me, other);
            info("已添加为好友");
            return null;
        }
        // Any earlier pending request from the viewer to the same user is replaced. remove(null)
        // leaves the list unchanged when there is none.
        table("friend_apply").remove(pendingApply(me, other));
        insert("friend_apply", row("user_id", me, "friend_id", other, "msg", p.getOrDefault("friend_apply_msg", ""),
                "state", "0", "create_time", now()));
        info("申请已发送");
        return null;
    }

    private Object setFriendState(Map<String, String> p) throws Fail {
        String me = id(userByToken(p));
        String other = id(userOrFail(p.get("to_user_id")));
        String type = p.getOrDefault("type", "");
        if (type.equals("1")) {
            // Blocking twice keeps one row, and unblocking removes every matching row.
            if (!isBlack(me, other)) insert("black", row("user_id", me, "black_id", other));
            info("拉黑成功");
        } else if (type.equals("2")) {
            table("black").removeAll(match("black", "user_id", me, "black_id", other));
            info("移除成功");
        } else {
            throw new Fail("参数错误");
        }
        return null;
    }

    private Object delFriend(Map<String, String> p) throws Fail {
        String me = id(userByToken(p));
        // Rows in both directions go, so neither side still sees the other as a friend. Aliases
        // and blocks stay.
        List<Map<String, Object>> rows = friendRows(me, p.getOrDefault("user_friend_id", ""));
        if (rows.isEmpty()) throw new Fail("你们还不是好友");
        table("friends").removeAll(rows);
        info("删除成功");
        return null;
    }

    private Object addAlias(Map<String, String> p) throws Fail {
        String me = id(userByToken(p));
        String other = id(userOrFail(p.get("user_friend_id")));
        String alias = p.getOrDefault("friend_alias", "");
        // Old alias rows are removed first, so at most one exists per pair. An empty alias simply
        // clears it.
        table("alias").removeAll(match("alias", "user_id", me, "friend_id", other));
        if (!alias.isEmpty()) insert("alias", row("user_id", me, "friend_id", other, "friend_alias", alias));
        info("修改成功");
        return null;
    }

    /** type "2": the viewer's black list; otherwise his friends. */
    private Object friendList(Map<String, String> p) throws Fail {
        String me = id(userByToken(p));
        List<String> ids = new ArrayList<>();
        // With type "2" the ids come from the viewer's blocks in table order, otherwise from his
        // friend rows. Users who no longer exist are skipped below.
        if ("2".equals(p.get("type"))) {
            for (Map<String, Object> b : where("black", "user_id", me)) ids.add(str(b.get("black_id")));
        } else {
            ids = friendIds(me);
        }
        List<Object> out = new ArrayList<>();
        for (String other : ids) {
            Map<String, Object> u = find("users", "id", other);
            if (u == null) continue;
            Map<String, Object> v = card(u, "user_nick_name", "user_logo_thumb");
            v.put("user_friend_id", other);
            v.put("friend_alias", alias(me, other));
            v.put("user_signature", str(u.get("user_signature")));
            out.add(v);
        }
        return out;
    }

    private Object userInfo(Map<String, String> p) throws Fail {
        Map<String, Object> viewer = userByToken(p);
        String me = id(viewer);
        String userId = p.getOrDefault("user_id", "");
        String chatName = p.getOrDefault("user_emchat_name", "");
        // Lookup order is user_id, then user_emchat_name, then the viewer himself.
        Map<String, Object> u = !userId.isEmpty() ? find("users", "id", userId)
                : !chatName.isEmpty() ? userByEmchat(chatName) : viewer;
        if (u == null) throw new Fail("用户不存在");
        String other = id(u);
        String alias = alias(me, other);
        // Keys that are set again below are listed here too, so they keep this position in the
        // reply's key order.
        Map<String, Object> v = card(u, "user_name", "user_phone", "user_nick_name", "friend_alias", "user_logo",
                "user_logo_thumb", "user_cover", "user_sex", "user_birthday", "user_address", "user_signature",
                "user_emchat_name", "real_name_state", "from", "is_friend", "is_black", "user_gold", "user_silver", "user_oil");
        // An alias the viewer set replaces the shown nickname.
        if (!alias.isEmpty()) v.put("user_nick_name", alias);
        v.put("friend_alias", alias);
        // A user who never applied for verification gets "0".
        v.put("real_name_state", str(u.getOrDefault("real_name_state", "0")));
        v.put("is_friend", isFriend(me, other) ? "1" : "0");
        v.put("is_black", isBlack(me, other) ? "1" : "0");
        List<Object> img = new ArrayList<>();
        // Images are collected from the user's posts newest first, and the first four are kept.
        // For example, posts with 3 and 2 images give all 3 from the newer post and 1 from the
        // older.
        for (Map<String, Object> post : newestFirst(where("community", "user_id", other))) img.addAll(images(post));
        v.put("img", new ArrayList<>(img.subList(0, Math.min(4, img.size()))));
        return v;
    }

    /** No token: stores a chat message; attrs is JSON object text (may be empty). */
    private Object sendMessage(Map<String, String> p) throws Fail {
        String from = need(p, "from", "缺少发送者");
        String to = need(p, "to", "缺少接收者");
        String text = p.getOrDefault("attrs", "").trim();
        Object attrs;
        try {
            attrs = text.isEmpty() ? new LinkedHashMap<String, Object>() : new JsonReader(text).parse();
        } catch (IllegalArgumentException e) {
            attrs = null;
        }
        if (!(attrs instanceof Map)) throw new Fail("attrs 格式错误");
        Map<String, Object> message = insert("messages", row("msg_id", p.getOrDefault("msg_id", ""), "from", from, "to", to,
                "body", p.getOrDefault("body", ""), "attrs", attrs, "time", String.valueOf(System.currentTimeMillis())));
        // Without a msg_id the row's own id is used.
        if (str(message.get("msg_id")).isEmpty()) message.put("msg_id", id(message));
        return message;
    }

    /** No token: every message to or from that chat user, oldest first. */
    private Object messages(Map<String, String> p) {
        String name = p.getOrDefault("username", "");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> m : table("messages")) {
            // The stored rows themselves are returned in table order, attrs included as parsed.
            if (name.equals(str(m.get("from"))) || name.equals(str(m.get("to")))) out.add(m);
        }
        return out;
    }

    /** type "1": one page (10) of them, else all: the other users whose phone is in contacts ("phone:name,…") or names ("phone,…"). */
    private Object phoneContacts(Map<String, String> p) throws Fail {
        String me = id(userByToken(p));
        // contacts wins; names is read only when contacts is empty.
        String list = p.getOrDefault("contacts", "");
        if (list.isEmpty()) list = p.getOrDefault("names", "");
        Set<String> phones = new HashSet<>();
        // Each entry is cut at its first ":" and reduced by phone(..). So "123 4567 8901:Ann" and
        // "+86 12345678901" give the same number. Empty results are dropped, so users without a
        // phone are not matched.
        for (String entry : list.split(",")) phones.add(phone(entry.split(":")[0]));
        phones.remove("");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> u : others(me)) {
            if (phones.contains(phone(str(u.get("user_phone"))))) found.add(u);
        }
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> u : "1".equals(p.get("type")) ? page(found, p) : found) {
            Map<String, Object> v = card(u, "user_phone", "user_nick_name", "user_logo_thumb", "user_emchat_name");
            // friend_state is "0" for a friend and "1" otherwise.
            v.put("friend_state", isFriend(me, id(u)) ? "0" : "1");
            out.add(v);
        }
        return out;
    }

    /** A phone number's digits, without a leading 86 country code. */
    static String phone(String text) {
        // Non-digits are removed first. A leading 86 is then dropped only when exactly 11 digits
        // follow it. So "+86 123-4567-8901" gives "12345678901", while "8612345" stays as it is.
        return text.replaceAll("\\D", "").replaceFirst("^86(?=\\d{11}$)", "");
    }

    // ------------------------------------------------------------------ groups

    /** No token: {id, name, owner} of the groups that chat user (username) is in. */
    private Object groups(Map<String, String> p) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> g : table("groups")) {
            // Membership is judged by chat name, taken from the username param.
            if (members(g).contains(p.getOrDefault("username", ""))) out.add(row("id", id(g), "name", str(g.get("name")), "owner", str(g.get("owner"))));
        }
        return out;
    }

    private Object groupInfo(Map<String, String> p) throws Fail {
        Map<String, Object> g = group(p.get("id"));
        // The members list is copied, so serializing the reply can't touch the group.
        return row("id", id(g), "name", str(g.get("name")), "owner", str(g.get("owner")), "members", new ArrayList<>(members(g)));
    }

    /** {cursor: the next page's start or "", data: pageSize members from cursor (a start index, "" for 0)}. */
    private Object groupMembers(Map<String, String> p) throws Fail {
        List<Object> members = members(group(p.get("id")));
        // A missing or non-numeric cursor counts as 0, and values are clamped into the list. With
        // 45 members and pageSize 20: cursor "" gives members 0 to 19 and cursor "20", then 20 to
        // 39 with "40", then 40 to 44 with cursor "".
        int from = (int) Math.min(members.size(), Math.max(0, number(p.get("cursor"), 0)));
        // pageSize defaults to 20 and is never below 1.
        int to = (int) Math.min(members.size(), from + Math.max(1, number(p.get("pageSize"), 20)));
        return row("cursor", to < members.size() ? String.valueOf(to) : "", "data", new ArrayList<>(members.subList(from, to)));
    }

    /** The owner (username) mutes members (comma-separated) for duration millis, or ends their mutes. */
    private Object mute(Map<String, String> p, boolean on) throws Fail {
        Map<String, Object> g = group(p.get("id"));
        // ownerOnly compares the group's owner with the username param, both as strings.
        ownerOnly(g, p.get("username"));
        long duration = number(p.get("duration"), 0);
        // duration matters only when muting; unmuting ignores it.
        if (on && duration <= 0) throw new Fail("请输入禁言时长");
        String[] names = need(p, "members", "请选择成员").split(",");
        // Every name is checked before any is changed, so one unknown name leaves all mutes as
        // they were.
        for (String name : names) inGroup(g, name);
        for (String name : names) {
            // The end time is now plus duration in milliseconds. Muting again replaces the end
            // time instead of adding to it.
            if (on) mutes(g).put(name, System.currentTimeMillis() + duration);
            else mutes(g).remove(name);
        }
        info(on ? "禁言成功" : "解除禁言成功");
        return null;
    }

    /** The group's owner (by token) removes user_emchat_name from group_emchat_id. */
    private Object deleteGroupMember(Map<String, String> p) throws Fail {
        Map<String, Object> viewer = userByToken(p);
        Map<String, Object> g = group(p.get("group_emchat_id"));
        // Ownership is judged by the viewer's stored chat name.
        ownerOnly(g, viewer.get("user_emchat_name"));
        String name = p.getOrDefault("user_emchat_name", "");
        inGroup(g, name);
        // The owner can't be removed; the group stays unchanged in that case.
        if (name.equals(str(g.get("owner")))) throw new Fail("不能删除群主");
        members(g).remove(name);
        // A removed member's mute goes with him.
        mutes(g).remove(name);
        info("删除成功");
        return null;
    }

    /** The group with this chat id; Fail "群组不存在". */
    private Map<String, Object> group(String groupId) throws Fail {
        // Group ids are row ids of the "groups" table.
        Map<String, Object> g = find("groups", "id", groupId);
        if (g == null) throw new Fail("群组不存在");
        return g;
    }

    private static void ownerOnly(Map<String, Object> group, Object chatName) throws Fail {
        if (!str(group.get("owner")).equals(str(chatName))) throw new Fail("只有群主可以操作");
    }

    private static void inGroup(Map<String, Object> group, String chatName) throws Fail {
        if (!members(group).contains(chatName)) throw new Fail("成员不在群内");
    }

    /** The group's live member list (chat names). */
    @SuppressWarnings("unchecked")
    private static List<Object> members(Map<String, Object> group) {
        // computeIfAbsent stores a new list in the group, so members added or removed through the
        // returned list persist.
        return (List<Object>) group.computeIfAbsent("members", k -> new ArrayList<>());
    }

    /** The group's live mutes, chat name -> end time millis, with the ended ones dropped. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> mutes(Map<String, Object> group) {
        // Stored the same way as members. End times seeded as JSON whole numbers arrive as Long
        // and are read back through str(..) and number(..).
        Map<String, Object> mutes = (Map<String, Object>) group.computeIfAbsent("mutes", k -> new LinkedHashMap<>());
        // Ended or unreadable end times (read as 0) are removed every time the map is fetched, so
        // callers never see them.
        mutes.values().removeIf(end -> number(str(end), 0) <= System.currentTimeMillis());
        return mutes;
    }

    // ---------------------------------------------------------- public accounts

    /** type "1": the approved accounts the viewer follows; else those he neither owns nor follows. 10 a page, newest first. */
    private Object publicNumberList(Map<String, String> p) throws Fail {
        String me = id(userByToken(p));
        boolean followed = "1".equals(p.get("type"));
        List<Map<String, Object>> rows = new ArrayList<>();
        // Both lists start from the approved accounts (state "1") only.
        for (Map<String, Object> n : where("public_numbers", "state", "1")) {
            boolean follows = follow(me, n) != null;
            // This reads as followed ? follows : (!follows && not own). The discovery list
            // therefore leaves out accounts already followed and the viewer's own account.
            if (followed ? follows : !follows && !me.equals(str(n.get("user_id")))) rows.add(n);
        }
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> n : page(rows, p)) {
            out.add(row("id", id(n), "public_number_id", id(n), "user_id", str(n.get("user_id")),
                    "name", str(n.get("name")), "logo", str(n.get("logo"))));
        }
        return out;
    }

    private Object followPublicNumber(Map<String, String> p) throws Fail {
        String me = id(userByToken(p));
        Map<String, Object> n = publicNumber(p.get("id"));
        // Following toggles, so a second call removes the follow. The account's state is not
        // checked here.
        Map<String, Object> follow = follow(me, n);
        if (follow != null) {
            table("public_follows").remove(follow);
            info("取消关注成功");
        } else {
            insert("public_follows", row("user_id", me, "public_number_id", id(n)));
            info("关注成功");
        }
        return null;
    }

    /** 1: the viewer owns an approved account, 3: it is under review, 2: he has none. */
    private Object publicNumberState(Map<String, String> p) throws Fail {
        Map<String, Object> n = ownNumber(userByToken(p));
        // The state is sent as a JSON number, not a string.
        return n == null ? 2 : "1".equals(str(n.get("state"))) ? 1 : 3;
    }

    /** name, des, logo (file) and the ID photos (files named photo…); the account waits for review (state "3"). */
    private Object applyPublicNumber(Map<String, String> p) throws Fail {
        Map<String, Object> viewer = userByToken(p);
        String name = need(p, "name", "请输入公众号名称");
        String des = need(p, "des", "请输入公众号描述");
        // logo must be present before the existing-account check; the stored path comes from
        // upload(..).
        need(p, "logo", "请上传头像");
        // One account per user, whatever its state.
        if (ownNumber(viewer) != null) throw new Fail("您已申请过公众号");
        insert("public_numbers", row("user_id", id(viewer), "name", name, "logo", upload(p, "logo"), "des", des,
                "photos", uploads(p, "photo"), "state", "3", "create_time", now()));
        info("申请已提交");
        return null;
    }

    /** The owner changes the name, des or logo (file) sent. */
    private Object editPublicNumber(Map<String, String> p) throws Fail {
        Map<String, Object> viewer = userByToken(p);
        Map<String, Object> n = publicNumber(p.get("id"));
        if (!id(viewer).equals(str(n.get("user_id")))) throw new Fail("无权修改");
        if (p.containsKey("name")) n.put("name", need(p, "name", "请输入公众号名称"));
        if (p.containsKey("des")) n.put("des", need(p, "des", "请输入公众号描述"));
        // An empty or absent logo keeps the old one.
        if (!upload(p, "logo").isEmpty()) n.put("logo", upload(p, "logo"));
        info("修改成功");
        return null;
    }

    /** The account with this id; Fail "公众号不存在". */
    private Map<String, Object> publicNumber(String numberId) throws Fail {
        Map<String, Object> n = find("public_numbers", "id", numberId);
        if (n == null) throw new Fail("公众号不存在");
        return n;
    }

    /** The user's own account (any state), or null. */
    private Map<String, Object> ownNumber(Map<String, Object> user) {
        return find("public_numbers", "user_id", id(user));
    }

    /** The user's follow of that account, or null. */
    private Map<String, Object> follow(String userId, Map<String, Object> number) {
        return first("public_follows", "user_id", userId, "public_number_id", id(number));
    }

    // ------------------------------------------------------------------ money

    private Object giveGift(Map<String, String> p) throws Fail {
        Map<String, Object> viewer = userByToken(p);
        // The recipient is found by chat name. The payer's gold is checked and taken before the
        // recipient is credited.
        Map<String, Object> to = userByEmchat(p.get("user_emchat_name"));
        if (to == null) throw new Fail("用户不存在");
        BigDecimal amount = money(p.getOrDefault("money", ""));
        // pay(..) fails before changing anything, so on failure neither balance nor history moves.
        pay(viewer, p.getOrDefault("user_pay_pwd", ""), amount);
        credit(to, amount);
        // history must follow pay and credit, because it records the field's new total.
        history(viewer, "user_gold", amount.negate(), "赠送礼物");
        history(to, "user_gold", amount, "收到礼物");
        Map<String, Object> gift = insert("gifts", row("from", id(viewer), "to", id(to), "money", amount.toPlainString(),
                "title", p.getOrDefault("title", ""), "create_time", now()));
        info("发送成功");
        // The reply's data is the gift row's id.
        return id(gift);
    }

    private Object transfer(Map<String, String> p) throws Fail {
        Map<String, Object> viewer = userByToken(p);
        // The self check compares ids before the lookup, so it fails even before the target is
        // looked up.
        if (id(viewer).equals(p.get("user_id"))) throw new Fail("不能转账给自己");
        Map<String, Object> to = userOrFail(p.get("user_id"));
        BigDecimal amount = money(p.getOrDefault("user_gold", ""));
        pay(viewer, p.getOrDefault("user_pay_pwd", ""), amount);
        credit(to, amount);
        history(viewer, "user_gold", amount.negate(), "转账给" + str(to.get("user_nick_name")));
        history(to, "user_gold", amount, "收到" + str(viewer.get("user_nick_name")) + "的转账");
        insert("transfers", row("from", id(viewer), "to", id(to), "money", amount.toPlainString(), "create_time", now()));
        info("转账成功");
        return null;
    }

    /** The viewer's VIP card as VipActivity reads it (VipBean), plus his gold and silver. */
    private Object checkCard(Map<String, String> p) throws Fail {
        Map<String, Object> u = userByToken(p);
        // card_id is "8800" followed by the user id zero-padded to 8 digits; id 7 gives
        // "880000000007".
        Map<String, Object> out = row("card_id", String.format("8800%08d", idNumber(u)),
                "residual_amt", money(str(u.getOrDefault("user_balance", "0"))).toPlainString(),
                "acc_num", str(u.getOrDefault("user_score", "0")),
                "gold_exchange", "1金矿兑换1元余额", "sliver_exchange", "1银矿兑换1积分");
        // user_id, user_gold and user_silver are added to the card.
        out.putAll(card(u, "user_gold", "user_silver"));
        return out;
    }

    /** Moves amount (param) 1:1 from the viewer's field "from" to "to", behind his pay password; VipActivity wants -2 when none is set. */
    private Object convert(Map<String, String> p, String param, String from, String shortInfo, String to, String desc) throws Fail {
        Map<String, Object> viewer = userByToken(p);
        BigDecimal amount = money(p.getOrDefault(param, ""));
        pay(viewer, p.getOrDefault("user_pay_pwd", ""), amount, from, shortInfo, -2);
        // The target field is credited 1:1 with the 2-decimal amount. Only the source field gets a
        // history row, since history rows describe gold and silver.
        credit(viewer, to, amount);
        history(viewer, from, amount.negate(), desc);
        info("兑换成功");
        return null;
    }

    /** Takes amount from the payer's user_gold after checking his pay password and balance. */
    private void pay(Map<String, Object> payer, String password, BigDecimal amount) throws Fail {
        // This overload fails with status -1 when no pay password is set.
        pay(payer, password, amount, "user_gold", "金币不足", -1);
    }

    /** Takes amount from the payer's field after checking his pay password (status noPwdStatus when unset) and what he has. */
    private void pay(Map<String, Object> payer, String password, BigDecimal amount, String field, String shortInfo,
                     int noPwdStatus) throws Fail {
        String pwd = str(payer.get("user_pay_pwd"));
        // Checks run in this order: password set, password correct, amount positive, balance
        // enough. Any failure leaves the payer untouched.
        if (pwd.isEmpty()) throw new Fail("您还没有设置支付密码", noPwdStatus);
        if (!pwd.equals(password)) throw new Fail("支付密码错误");
        // money(..) turns an empty or non-numeric amount into 0.00, which fails here.
        if (amount.signum() <= 0) throw new Fail("请输入正确的金额");
        BigDecimal have = money(str(payer.get(field)));
        // For example, user_gold "10.5" reads as 10.50. Paying 3 stores "7.50", while paying 11
        // fails with shortInfo.
        if (have.compareTo(amount) < 0) throw new Fail(shortInfo);
        payer.put(field, have.subtract(amount).toPlainString());
    }

    private void credit(Map<String, Object> user, BigDecimal amount) {
        credit(user, "user_gold", amount);
    }

    private void credit(Map<String, Object> user, String field, BigDecimal amount) {
        // A missing field counts as 0.00; crediting 2.50 to an absent user_score stores "2.50".
        user.put(field, money(str(user.get(field))).add(amount).toPlainString());
    }

    /** Records a change of the user's "user_gold" or "user_silver" as recordList shows it: the new total under the field's name, the signed change under change_gold / change_silver. */
    private void history(Map<String, Object> user, String field, BigDecimal delta, String desc) {
        // field.substring(5) cuts off "user_", so for "user_gold" the new total goes under
        // user_gold and the change under change_gold. A debit of 3 reads "-3.00" and a credit
        // "+3.00". The total is read after the balance changed, so callers change the balance
        // first.
        insert("records", row("user_id", id(user), "field", field, "desc", desc, "change_time", now(),
                field, str(user.get(field)), "change_" + field.substring(5), (delta.signum() < 0 ? "" : "+") + delta.toPlainString()));
    }

    // ------------------------------------------------- withdrawals, oil and team

    /**
     * The viewer's gold, silver and oil; share_number: how many registered with his code;
     * apply_total, money_total, fee_total: the sums of his withdrawals' apply_money, money and fee_money.
     */
    private Object goldAndSilver(Map<String, String> p) throws Fail {
        Map<String, Object> viewer = userByToken(p);
        Map<String, Object> out = card(viewer, "user_gold", "user_silver", "user_oil");
        out.put("share_number", String.valueOf(team(viewer).size()));
        for (String field : new String[] {"apply_money", "money", "fee_money"}) {
            // Each total starts at scale 2, so a user with no withdrawals gets "0.00".
            BigDecimal total = BigDecimal.ZERO.setScale(2);
            for (Map<String, Object> w : where("withdrawals", "user_id", id(viewer))) {
                total = total.add(money(str(w.get(field))));
            }
            // replace("_money", "") turns apply_money into apply_total and fee_money into
            // fee_total. "money" contains no "_money" and becomes money_total.
            out.put(field.replace("_money", "") + "_total", total.toPlainString());
        }
        return out;
    }

    /** type "2": the viewer's silver history, else his gold history; newest first, 10 a page. */
    private Object recordList(Map<String, String> p) throws Fail {
        Map<String, Object> viewer = userByToken(p);
        String field = "2".equals(p.get("type")) ? "user_silver" : "user_gold";
        // match(..) filters by user and field, and page(..) then orders newest first.
        return page(match("records", "user_id", id(viewer), "field", field), p);
    }

    private static final String[] ACCOUNT_FIELDS = {"alipay_number", "weixin_number", "bank_number"};
    private static final String[] ACCOUNT_NAMES = {"支付宝账号", "微信账号", "银行账号"};

    /** type "1" alipay, "2" wechat, "3" bank, with that number, user_real_name and phone_code (or verification_code): a code sent to the viewer's phone. */
    private Object addAccount(Map<String, String> p) throws Fail {
        Map<String, Object> viewer = userByToken(p);
        // indexOf maps "1", "2" and "3" to 0, 1 and 2, which index ACCOUNT_FIELDS and
        // ACCOUNT_NAMES; anything else gives -1.
        int type = List.of("1", "2", "3").indexOf(p.getOrDefault("type", ""));
        if (type < 0) throw new Fail("请选择账户类型");
        // The code is read from phone_code when that param is sent, else from verification_code.
        String code = need(p, p.containsKey("phone_code") ? "phone_code" : "verification_code", "请输入验证码");
        String number = need(p, ACCOUNT_FIELDS[type], "请输入" + ACCOUNT_NAMES[type]);
        String name = need(p, "user_real_name", "请输入真实姓名");
        String phone = str(viewer.get("user_phone"));
        // The code must have been sent to the viewer's own stored phone, and it is used up on
        // success.
        checkCode(phone, code);
        pendingCodes.remove(phone);
        Map<String, Object> row = row("user_id", id(viewer), "type", String.valueOf(type + 1), "user_real_name", name);
        // All three number fields are present, with "" for the two not chosen.
        for (String f : ACCOUNT_FIELDS) row.put(f, "");
        row.put(ACCOUNT_FIELDS[type], number);
        row.put("create_time", now());
        insert("accounts", row);
        info("添加成功");
        return null;
    }

    private Object listAccount(Map<String, String> p) throws Fail {
        return page(where("accounts", "user_id", id(userByToken(p))), p);
    }

    private Object delAccount(Map<String, String> p) throws Fail {
        // account(..) fails for an id the viewer doesn't own, so nothing is removed in that case.
        table("accounts").remove(account(userByToken(p), p));
        info("删除成功");
        return null;
    }

    /** The viewer's account named by param id; Fail "账户不存在". */
    private Map<String, Object> account(Map<String, Object> viewer, Map<String, String> p) throws Fail {
        Map<String, Object> a = first("accounts", "id", p.getOrDefault("id", ""), "user_id", id(viewer));
        if (a == null) throw new Fail("账户不存在");
        return a;
    }

    /**
     * Takes apply_money from the viewer's gold to his account id, behind his pay password (status 2 when none is set, as
     * AccountListActivity wants); the stand-in charges no fee, so the money paid out is the amount.
     */
    private Object billCash(Map<String, String> p) throws Fail {
        Map<String, Object> viewer = userByToken(p);
        Map<String, Object> account = account(viewer, p);
        BigDecimal amount = money(p.getOrDefault("apply_money", ""));
        // Status 2 when no pay password is set. The withdrawal is stored with state "0" only after
        // the gold is taken.
        pay(viewer, p.getOrDefault("user_pay_pwd", ""), amount, "user_gold", "金币不足", 2);
        insert("withdrawals", row("user_id", id(viewer), "account_id", id(account), "type", account.get("type"),
                "apply_money", amount.toPlainString(), "fee_money", "0.00", "money", amount.toPlainString(), "state", "0", "create_time", now()));
        history(viewer, "user_gold", amount.negate(), "提现");
        info("提现申请已提交");
        return null;
    }

    /** oil: the viewer's user_oil; level picks MyOilDepotActivity's picture: 0 none, 1 under 50, 2 under 100, 3 from 100. */
    private Object oilDepot(Map<String, String> p) throws Fail {
        // The reply carries user_oil exactly as stored, while the level is computed from the
        // parsed amount.
        String oil = str(userByToken(p).getOrDefault("user_oil", "0"));
        BigDecimal amount = money(oil);
        // For example, user_oil "75" is not under 50 but is under 100, giving level 2. "0" or
        // unreadable text gives 0.
        int level = amount.signum() <= 0 ? 0 : amount.compareTo(BigDecimal.valueOf(50)) < 0 ? 1
                : amount.compareTo(BigDecimal.valueOf(100)) < 0 ? 2 : 3;
        return row("oil", oil, "level", level);
    }

    /** The viewer's oil changes (describe, change_time, total_oil, change_oil), newest first, 10 a page. */
    private Object oilDepotDetail(Map<String, String> p) throws Fail {
        return page(where("oil_records", "user_id", id(userByToken(p))), p);
    }

    /** Users who registered with this user's own recommend code (none when he has none). */
    private List<Map<String, Object>> team(Map<String, Object> user) {
        String code = str(user.get("user_self_recommend_code"));
        // where(..) returns a new list, so removing from it changes no table.
        List<Map<String, Object>> out = code.isEmpty() ? new ArrayList<>() : where("users", "user_recommend_code", code);
        // A user whose recommend code equals his own code is left out of his own team. Identity
        // comparison suffices because the rows are the live objects.
        out.removeIf(u -> u == user);
        return out;
    }

    /** my_superior (fields "" when none, as MyTeamctivity dereferences it), all_number and one page of team_list. */
    private Object myTeam(Map<String, String> p) throws Fail {
        Map<String, Object> viewer = userByToken(p);
        String code = str(viewer.get("user_recommend_code"));
        // The superior is the first user whose own code equals the viewer's recommend code.
        Map<String, Object> boss = code.isEmpty() ? null : find("users", "user_self_recommend_code", code);
        // With no superior, or when it is the viewer himself, every field is "".
        Map<String, Object> superior = boss == null || boss == viewer
                ? row("user_id", "", "user_nick_name", "", "user_logo_thumb", "")
                : card(boss, "user_nick_name", "user_logo_thumb");
        // all_number counts the whole team, while team_list holds only page p, newest first.
        List<Map<String, Object>> team = team(viewer);
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> u : page(team, p)) {
            list.add(card(u, "user_nick_name", "user_emchat_name", "user_logo_thumb", "user_create_time"));
        }
        return row("my_superior", superior, "all_number", String.valueOf(team.size()), "team_list", list);
    }

    /** A decimal text as an amount with 2 decimals; 0.00 when empty or not a number. */
    static BigDecimal money(String text) {
        try {
            // For example, "1.005" gives 1.01 and " 12 " gives 12.00; "" and "abc" fall to the
            // catch. Callers pass str(..) values, which are never null.
            return new BigDecimal(text.trim()).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO.setScale(2);
        }
    }

    // ---------------------------------------------------------------- lottery

    /** type "1": the finished draws (status not "0"), else the running ones; LotteryBean's keys plus status, 10 a page. */
    private Object prizeList(Map<String, String> p) throws Fail {
        // The token is checked, but the viewer is not used.
        userByToken(p);
        boolean finished = "1".equals(p.get("type"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> d : table("prizes")) {
            // Rows with a missing status count as finished, since only "0" means running.
            if (finished != "0".equals(str(d.get("status")))) rows.add(d);
        }
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> d : page(rows, p)) {
            // Every value is sent as a string, and missing ones as "".
            out.add(pick(d, "prize_name", "prize_detail", "prize_cover", "lottery_password", "weburl", "draw_info", "share_number", "status"));
        }
        return out;
    }

    /** LotteryDetailBean's keys; part_number: entries taken, percent: of total_number (whole number text). */
    private Object prizeDetail(Map<String, String> p) throws Fail {
        userByToken(p);
        Map<String, Object> d = prize(p.get("id"));
        Map<String, Object> v = pick(d, "prize_name", "price_worth", "part_money", "pay_money", "status", "draw_info", "total_number");
        long taken = entries(d);
        v.put("part_number", String.valueOf(taken));
        // percent is whole-number division capped at 100; 37 entries of 50 give "74". A missing,
        // unreadable or zero total_number is treated as 1.
        v.put("percent", String.valueOf(Math.min(100, taken * 100 / Math.max(1, number(str(d.get("total_number")), 1)))));
        // imgurl is copied only when it is a list; anything else becomes an empty list.
        v.put("imgurl", d.get("imgurl") instanceof List ? new ArrayList<>((List<?>) d.get("imgurl")) : new ArrayList<>());
        return v;
    }

    /** JoinBean's keys (plus num, the user's entries), one row per user, newest first by first entry, 10 a page. */
    private Object participants(Map<String, String> p) throws Fail {
        userByToken(p);
        Map<String, Object> d = prize(p.get("id"));
        List<Object> out = new ArrayList<>();
        // orePayment keeps one join row per user and draw, so each participant appears once.
        // page(..) orders by join id, which is set at a user's first entry.
        for (Map<String, Object> j : page(where("prize_joins", "prize_id", id(d)), p)) {
            Map<String, Object> v = pick(j, "user_id", "prize_id", "add_time", "grade", "num");
            // status and prize_type both carry the draw's status.
            v.put("status", str(d.get("status")));
            v.put("prize_type", str(d.get("status")));
            v.put("user_nick_name", userField(j.get("user_id"), "user_nick_name"));
            v.put("user_logo_thumb", userField(j.get("user_id"), "user_logo_thumb"));
            out.add(v);
        }
        return out;
    }

    /** The viewer's entries: {id, prize_id, title, img, num, money, create_time, state (the draw's status), grade}. */
    private Object prizeRecord(Map<String, String> p) throws Fail {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> j : page(where("prize_joins", "user_id", id(userByToken(p))), p)) {
            Map<String, Object> d = find("prizes", "id", j.get("prize_id"));
            // A join whose draw is gone shows an empty title and image and state "1".
            out.add(row("id", id(j), "prize_id", str(j.get("prize_id")), "title", d == null ? "" : str(d.get("prize_name")),
                    "img", d == null ? "" : str(d.get("prize_cover")), "num", str(j.get("num")), "money", str(j.get("money")),
                    "create_time", str(j.get("add_time")), "state", d == null ? "1" : str(d.get("status")), "grade", str(j.get("grade"))));
        }
        return out;
    }

    /**
     * prize_id, user_pay_pwd, money (what LotteryPayActivity sends) or num: entries = num, else money / pay_money (at least 1).
     * Pays pay_money × entries in gold (status -1 without a pay password); a draw filled up ends with a random first prize.
     */
    private Object orePayment(Map<String, String> p) throws Fail {
        Map<String, Object> viewer = userByToken(p);
        // prize_id is read first, and id only when prize_id is absent. A finished draw fails here.
        Map<String, Object> d = openPrize(p.getOrDefault("prize_id", p.get("id")));
        BigDecimal price = money(str(d.get("pay_money")));
        long num = number(p.get("num"), 0);
        // Without a positive num, the entry count is money divided by pay_money, rounded down,
        // with a minimum of 1. pay_money 2.00 and money "7" give 3 entries costing 6.00. A
        // pay_money of 0 makes the division throw ArithmeticException, which exchange reports as a
        // server error.
        if (num <= 0) num = Math.max(1, money(p.getOrDefault("money", "")).divide(price, 0, RoundingMode.DOWN).longValue());
        long total = number(str(d.get("total_number")), 0);
        // Capacity is checked before paying, so a request that would overfill the draw charges
        // nothing.
        if (entries(d) + num > total) throw new Fail("剩余名额不足");
        BigDecimal amount = price.multiply(BigDecimal.valueOf(num));
        pay(viewer, p.getOrDefault("user_pay_pwd", ""), amount);
        history(viewer, "user_gold", amount.negate(), "参与抽奖");
        // A user's later entries are added to his existing row instead of making a new one.
        Map<String, Object> j = first("prize_joins", "user_id", id(viewer), "prize_id", id(d));
        if (j == null) j = insert("prize_joins", row("user_id", id(viewer), "prize_id", id(d), "num", "0", "money", "0.00", "grade", "0"));
        j.put("num", String.valueOf(number(str(j.get("num")), 0) + num));
        j.put("money", money(str(j.get("money"))).add(amount).toPlainString());
        j.put("add_time", now());
        // Once entries reach total_number, the draw gets status "1" and one join row, picked
        // uniformly, gets grade "1". Each participant has the same chance, whatever his number of
        // entries.
        if (entries(d) >= total) {
            d.put("status", "1");
            List<Map<String, Object>> joins = where("prize_joins", "prize_id", id(d));
            joins.get(random.nextInt(joins.size())).put("grade", "1");
        }
        info("参与成功");
        return null;
    }

    /** An unpaid Alipay order (type, id, order_amount); data: the order string for the SDK. */
    private Object aliOrder(Map<String, String> p) throws Fail {
        Map<String, Object> o = order(p, "alipay");
        // data is the order string only; the stored order stays unpaid.
        return aliString(o.get("order_sn"), o.get("subject"), o.get("order_amount"));
    }

    /** The order string the Alipay SDK takes. */
    private String aliString(Object orderSn, Object subject, Object amount) {
        // The sign is random hex, not derived from the fields.
        return "out_trade_no=" + orderSn + "&subject=" + subject + "&total_amount=" + amount
                + "&sign_type=RSA2&sign=" + randomString("0123456789abcdef", 32);
    }

    /** An unpaid WeChat order (type, id, order_amount); data: the fields LotteryPayActivity puts into its PayReq. */
    private Object wxOrder(Map<String, String> p) throws Fail {
        return wxRequest(order(p, "wxpay").get("order_sn"));
    }

    /** The fields of a WeChat PayReq for that order. */
    private Map<String, Object> wxRequest(Object orderSn) {
        // Only prepayid depends on the order. The nonce, the timestamp (in seconds) and the sign
        // are made fresh on each call.
        return row("appid", "wx0000000000000000", "partnerid", "1900000000", "prepayid", "wx" + orderSn,
                "package", "Sign=WXPay", "noncestr", randomString("0123456789abcdef", 32),
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", randomString("0123456789ABCDEF", 32));
    }

    /**
     * Stores an order (state "0", never paid: the payment services can't be had); type "3" is a running draw's entry,
     * which a user with no recommender makes only with recommend_code, another user's own code (else status -2).
     */
    private Map<String, Object> order(Map<String, String> p, String way) throws Fail {
        Map<String, Object> viewer = userByToken(p);
        String type = p.getOrDefault("type", "");
        BigDecimal amount = money(p.getOrDefault("order_amount", ""));
        // A zero or unreadable amount fails before anything is stored.
        if (amount.signum() <= 0) throw new Fail("请输入正确的金额");
        // For type "3" the draw must still be running, and its name becomes the subject.
        String subject = type.equals("3") ? str(openPrize(p.get("id")).get("prize_name")) : "订单";
        // A user without a recommender must give another user's own code. It is stored as his
        // recommend code, which from then on counts him in that user's team. Status -2 means the
        // code is missing.
        if (type.equals("3") && str(viewer.get("user_recommend_code")).isEmpty()) {
            String code = p.getOrDefault("recommend_code", "");
            if (code.isEmpty()) throw new Fail("请输入邀请码", -2);
            Map<String, Object> boss = find("users", "user_self_recommend_code", code);
            if (boss == null || boss == viewer) throw new Fail("邀请码错误");
            viewer.put("user_recommend_code", code);
        }
        // order_sn is the 14 digits of now() followed by 4 random digits.
        return insert("orders", row("user_id", id(viewer), "order_sn", now().replaceAll("\\D", "") + randomString("0123456789", 4),
                "type", type, "target_id", p.getOrDefault("id", ""), "subject", subject, "pay_way", way,
                "order_amount", amount.toPlainString(), "state", "0", "create_time", now()));
    }

    private Map<String, Object> prize(String prizeId) throws Fail {
        Map<String, Object> d = find("prizes", "id", prizeId);
        if (d == null) throw new Fail("抽奖不存在");
        return d;
    }

    /** The draw, which must still be running; Fail "抽奖已结束". */
    private Map<String, Object> openPrize(String prizeId) throws Fail {
        Map<String, Object> d = prize(prizeId);
        // Only status "0" counts as running.
        if (!"0".equals(str(d.get("status")))) throw new Fail("抽奖已结束");
        return d;
    }

    /** Entries taken in a draw. */
    private long entries(Map<String, Object> prize) {
        long n = 0;
        // Sums num over every join row of the draw; unreadable values count as 0.
        for (Map<String, Object> j : where("prize_joins", "prize_id", id(prize))) n += number(str(j.get("num")), 0);
        return n;
    }

    // ------------------------------------------------------------ mine field

    private static final String SIGN_OIL = "5";

    /** OilFieldBean: user_info, latest_notice, is_sign, sign_instructions(_author), one page of digger_list. */
    private Object myDigger(Map<String, String> p) throws Fail {
        Map<String, Object> viewer = userByToken(p);
        // machines(..) may mark machines scrapped before they are counted.
        List<Map<String, Object>> mine = machines(viewer);
        // A machine is in service when is_already_scrap is anything but "0". Three or more in
        // service give the higher user_type title.
        long inService = mine.stream().filter(m -> !"0".equals(str(m.get("is_already_scrap")))).count();
        Map<String, Object> info = card(viewer, "user_nick_name", "user_logo_thumb", "user_gold", "user_silver", "user_oil");
        info.put("user_type", inService >= 3 ? "大矿主" : "矿工");
        // digger_count includes scrapped machines.
        info.put("digger_count", String.valueOf(mine.size()));
        List<Map<String, Object>> notices = newestFirst(table("notices"));
        // With no notices, the id is a JSON null and the title is "".
        Map<String, Object> notice = notices.isEmpty() ? row("push_history_id", null, "title", "")
                : row("push_history_id", id(notices.get(0)), "title", str(notices.get(0).get("title")));
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> m : page(mine, p)) list.add(machineView(m));
        return row("user_info", info, "latest_notice", notice, "is_sign", signedToday(viewer) ? "1" : "0",
                "sign_instructions", "每日签到可领取" + SIGN_OIL + "L油", "sign_instructions_author", "矿场管理员", "digger_list", list);
    }

    /** Once a day: SIGN_OIL oil, recorded in the oil history. */
    private Object sign(Map<String, String> p) throws Fail {
        Map<String, Object> viewer = userByToken(p);
        if (signedToday(viewer)) throw new Fail("今天已经签到过了");
        // date holds the first ten characters of now(), "yyyy-MM-dd", which signedToday matches.
        insert("signs", row("user_id", id(viewer), "date", now().substring(0, 10), "create_time", now()));
        // oilChange adds the oil and writes the oil history row.
        oilChange(viewer, new BigDecimal(SIGN_OIL), "每日签到");
        info("签到成功");
        return null;
    }

    /** The machine kinds: {id, digger_name, digger_img, digger_price (gold), digger_rmb, oil_wear (L an hour), daily_output, life_days}. */
    private Object diggerList(Map<String, String> p) throws Fail {
        userByToken(p);
        // The live table is returned as stored and serialized as it is.
        return table("digger_kinds");
    }

    /** id (a kind), user_pay_pwd: pays digger_price gold (status -1 without a pay password); data: the new machine as listed. */
    private Object buyDigger(Map<String, String> p) throws Fail {
        Map<String, Object> viewer = userByToken(p);
        // kind(..) fails for an unknown kind before any payment.
        Map<String, Object> kind = kind(p.get("id"));
        BigDecimal price = money(str(kind.get("digger_price")));
        pay(viewer, p.getOrDefault("user_pay_pwd", ""), price);
        history(viewer, "user_gold", price.negate(), "购买矿机");
        // A new machine starts in service ("1") with no oil and no run hours, so it stays idle
        // until addOil.
        Map<String, Object> m = insert("diggers", row("user_id", id(viewer), "digger_id", id(kind), "digger_type", "0",
                "digger_oil", "0", "hours_run", "0", "add_time", now(), "scrap_time", "", "work_end_time", "", "is_already_scrap", "1"));
        info("购买成功");
        return machineView(m);
    }

    /** The viewer's machine id: its listed fields, its kind's name, picture, output and oil use, hours run, life left (hours), is_sign. */
    private Object diggerDetail(Map<String, String> p) throws Fail {
        Map<String, Object> viewer = userByToken(p);
        Map<String, Object> m = machine(viewer, p.get("id"));
        Map<String, Object> kind = kind(m.get("digger_id"));
        Map<String, Object> v = machineView(m);
        for (String f : new String[] {"digger_name", "digger_img", "daily_output", "oil_wear", "life_days"}) v.put(f, str(kind.get(f)));
        v.put("hours_run", str(m.get("hours_run")));
        // remaining_life is life hours minus hours run, never below 0. With 30 life days and 100
        // hours run it is "620".
        v.put("remaining_life", String.valueOf(Math.max(0, lifeHours(m) - number(str(m.get("hours_run")), 0))));
        v.put("is_sign", signedToday(viewer) ? "1" : "0");
        return v;
    }

    /**
     * id (the viewer's machine), hour (1-24), type "1": quote only, "2": run it that long, paying oil_wear × hour oil.
     * data: {user_total_oil: the viewer's oil (after paying, for type 2), total_oil: what the run takes, hour}.
     */
    private Object addOil(Map<String, String> p) throws Fail {
        Map<String, Object> viewer = userByToken(p);
        Map<String, Object> m = machine(viewer, p.get("id"));
        // Scrapped machines can't take oil. machine(..) has already scrapped any machine whose
        // life is used up and whose last run has ended.
        if ("0".equals(str(m.get("is_already_scrap")))) throw new Fail("矿机已报废");
        long hour = number(p.get("hour"), 0);
        if (hour < 1 || hour > 24) throw new Fail("请选择1-24小时");
        long run = number(str(m.get("hours_run")), 0);
        // Life is counted in paid run hours, so a run that would pass life_days × 24 is refused.
        if (run + hour > lifeHours(m)) throw new Fail("超出矿机剩余寿命");
        // For example, oil_wear 1.5 for 4 hours takes 6.00, which plain(..) shows as "6".
        BigDecimal oil = money(str(kind(m.get("digger_id")).get("oil_wear"))).multiply(BigDecimal.valueOf(hour));
        BigDecimal have = money(str(viewer.get("user_oil")));
        // Any type other than "2" only quotes: nothing changes, and user_total_oil is the current
        // oil.
        if (!"2".equals(p.get("type"))) return row("user_total_oil", plain(have), "total_oil", plain(oil), "hour", String.valueOf(hour));
        if (have.compareTo(oil) < 0) throw new Fail("油量不足");
        oilChange(viewer, oil.negate(), "矿机加油");
        String end = str(m.get("work_end_time"));
        // A run still going is extended from its end time; otherwise the run starts now. An end of
        // 10:00 later today plus 4 hours gives 14:00. The string comparison works because both
        // sides use the TIME layout.
        LocalDateTime from = end.compareTo(now()) > 0 ? LocalDateTime.parse(end, TIME) : LocalDateTime.now();
        m.put("work_end_time", from.plusHours(hour).format(TIME));
        m.put("hours_run", String.valueOf(run + hour));
        // digger_oil adds up all the oil ever put into the machine.
        m.put("digger_oil", plain(money(str(m.get("digger_oil"))).add(oil)));
        info("加油成功");
        return row("user_total_oil", str(viewer.get("user_oil")), "total_oil", plain(oil), "hour", String.valueOf(hour));
    }

    /** Only the viewer's scrapped machines can go. */
    private Object deleteDigger(Map<String, String> p) throws Fail {
        Map<String, Object> m = machine(userByToken(p), p.get("id"));
        // Only scrapped ("0") machines can be deleted.
        if (!"0".equals(str(m.get("is_already_scrap")))) throw new Fail("矿机未报废，不能删除");
        table("diggers").remove(m);
        info("删除成功");
        return null;
    }

    /**
     * The user's machines. As OilFieldAdapter and OilFieldActivity read it, is_already_scrap "0" means scrapped and "1" in service.
     * A machine whose run hours reached its life (life_days × 24) is scrapped once its last run is over.
     */
    private List<Map<String, Object>> machines(Map<String, Object> user) {
        // The list is new, but its rows are live, so the scrap marks below are stored.
        List<Map<String, Object>> out = where("diggers", "user_id", id(user));
        for (Map<String, Object> m : out) {
            // A machine is scrapped the next time its owner's machines are read, if it is in
            // service, has no run in progress, and has run hours at or past its life.
            if ("1".equals(str(m.get("is_already_scrap"))) && !working(m) && number(str(m.get("hours_run")), 0) >= lifeHours(m)) {
                m.put("is_already_scrap", "0");
                m.put("scrap_time", now());
            }
        }
        return out;
    }

    private Map<String, Object> machine(Map<String, Object> user, String machineId) throws Fail {
        // Only the user's own machines are searched, so another user's machine id fails with the
        // same message as an unknown one.
        for (Map<String, Object> m : machines(user)) {
            if (id(m).equals(machineId)) return m;
        }
        throw new Fail("矿机不存在");
    }

    private Map<String, Object> kind(Object kindId) throws Fail {
        Map<String, Object> k = find("digger_kinds", "id", kindId);
        if (k == null) throw new Fail("矿机不存在");
        return k;
    }

    private long lifeHours(Map<String, Object> machine) {
        Map<String, Object> k = find("digger_kinds", "id", machine.get("digger_id"));
        // life_days 30 gives 720 hours; an unknown kind gives 0.
        return k == null ? 0 : number(str(k.get("life_days")), 0) * 24;
    }

    private static boolean working(Map<String, Object> machine) {
        // A scrapped machine never counts as working, even with a future end time.
        return "1".equals(str(machine.get("is_already_scrap"))) && str(machine.get("work_end_time")).compareTo(now()) > 0;
    }

    /** A machine as DiggerListBean: is_working "1" until work_end_time; oil_percent by hours left: 12+ "100", 6+ "50", else "25"; "0" idle. */
    private static Map<String, Object> machineView(Map<String, Object> m) {
        // pick adds id and turns every field into a string.
        Map<String, Object> v = pick(m, "user_id", "digger_id", "digger_type", "digger_oil", "add_time", "scrap_time", "work_end_time", "is_already_scrap");
        boolean on = working(m);
        // toHours truncates, so 7 h 59 min left counts as 7 and gives "50".
        long left = on ? Duration.between(LocalDateTime.now(), LocalDateTime.parse(str(m.get("work_end_time")), TIME)).toHours() : 0;
        v.put("is_working", on ? "1" : "0");
        v.put("oil_percent", !on ? "0" : left >= 12 ? "100" : left >= 6 ? "50" : "25");
        return v;
    }

    private boolean signedToday(Map<String, Object> user) {
        // Looks for a sign row for this user with today's date.
        return first("signs", "user_id", id(user), "date", now().substring(0, 10)) != null;
    }

    /** Changes the user's oil by delta and records it as oilDepotDetail lists it. */
    private void oilChange(Map<String, Object> user, BigDecimal delta, String desc) {
        // plain(..) strips trailing zeros, so 12.50 plus 5 is stored as "17.5", unlike the
        // 2-decimal gold fields.
        user.put("user_oil", plain(money(str(user.get("user_oil"))).add(delta)));
        // The total is read after the update, so it is the new balance.
        insert("oil_records", row("user_id", id(user), "describe", desc, "change_time", now(),
                "total_oil", str(user.get("user_oil")), "change_oil", (delta.signum() < 0 ? "" : "+") + plain(delta)));
    }

    /** An amount without trailing zeros: 120, 2.5. */
    static String plain(BigDecimal amount) {
        // stripTrailingZeros alone would render 120.00 as 1.2E+2; toPlainString turns it back into
        // "120".
        return amount.stripTrailingZeros().toPlainString();
    }

    // ------------------------------------------------------------------ found

    /** One page (10, in seed order) of a seeded table's rows, id plus the given fields; needs a login. */
    private Object listOf(Map<String, String> p, String tableName, String... fields) throws Fail {
        userByToken(p);
        List<Object> out = new ArrayList<>();
        // slice keeps table order, so these lists follow the seed rather than the ids.
        for (Map<String, Object> r : slice(table(tableName), p)) {
            Map<String, Object> v = pick(r, fields);
            // A list under "info" is passed on as the stored object, not as text.
            if (r.get("info") instanceof List) v.put("info", r.get("info"));
            out.add(v);
        }
        return out;
    }

    /** NewsBean: push_history_id, title, content, create_time of the notices, newest first, 10 a page. */
    private Object pushList(Map<String, String> p) throws Fail {
        userByToken(p);
        List<Object> out = new ArrayList<>();
        // page(..) sorts the notices by id, highest first.
        for (Map<String, Object> n : page(table("notices"), p)) {
            out.add(row("push_history_id", id(n), "title", str(n.get("title")), "content", str(n.get("content")),
                    "create_time", str(n.get("create_time"))));
        }
        return out;
    }

    /** NearbyBean for the other users; lat, lng (also stored as the viewer's place) give distance "1.2km", else "未知". */
    private Object nearPeople(Map<String, String> p) throws Fail {
        Map<String, Object> viewer = userByToken(p);
        // The viewer's stored place changes only when both lat and lng are non-empty.
        if (!p.getOrDefault("lat", "").isEmpty() && !p.getOrDefault("lng", "").isEmpty()) {
            viewer.put("user_lat", p.get("lat"));
            viewer.put("user_lng", p.get("lng"));
        }
        List<Object> out = new ArrayList<>();
        // All other users are listed 10 a page, ordered by id, not by distance.
        for (Map<String, Object> u : page(others(id(viewer)), p)) {
            Map<String, Object> v = card(u, "user_nick_name", "user_signature", "user_logo_thumb");
            v.put("distance", distance(viewer, u));
            out.add(v);
        }
        return out;
    }

    /** Great-circle distance between two users' stored user_lat/user_lng as "1.2km", or "未知". */
    static String distance(Map<String, Object> a, Map<String, Object> b) {
        try {
            double lat1 = Math.toRadians(Double.parseDouble(str(a.get("user_lat")))), lng1 = Math.toRadians(Double.parseDouble(str(a.get("user_lng"))));
            double lat2 = Math.toRadians(Double.parseDouble(str(b.get("user_lat")))), lng2 = Math.toRadians(Double.parseDouble(str(b.get("user_lng"))));
            // Haversine formula with an earth radius of 6371 km.
            double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin((lng2 - lng1) / 2), 2);
            return String.format("%.1fkm", 2 * 6371 * Math.asin(Math.sqrt(h)));
        } catch (NumberFormatException e) {
            return "未知";
        }
    }

    /**
     * type "1" (RechargeActivity): phone recharge of user_phone for gold; type "0" (RewardAppDialogActivity): tip the app gold.
     * Behind user_pay_pwd; both screens want status 2 when none is set.
     */
    private Object voucherCenter(Map<String, String> p) throws Fail {
        Map<String, Object> viewer = userByToken(p);
        String type = p.getOrDefault("type", "");
        // The type is checked before any payment.
        if (!type.equals("0") && !type.equals("1")) throw new Fail("充值类型错误");
        // A phone recharge needs exactly 11 digits.
        if (type.equals("1") && !p.getOrDefault("user_phone", "").matches("\\d{11}")) throw new Fail("请输入正确的手机号");
        BigDecimal amount = money(p.getOrDefault("gold", ""));
        pay(viewer, p.getOrDefault("user_pay_pwd", ""), amount, "user_gold", "金币不足", 2);
        if (type.equals("1")) {
            history(viewer, "user_gold", amount.negate(), "话费充值");
            insert("phone_recharges", row("user_id", id(viewer), "user_phone", p.get("user_phone"), "gold", amount.toPlainString(), "create_time", now()));
            info("充值成功");
        } else {
            history(viewer, "user_gold", amount.negate(), "打赏");
            // user_tip accumulates every tip, and rankingList orders users by it.
            credit(viewer, "user_tip", amount);
            info("打赏成功");
        }
        return null;
    }

    /** RankListBean for the users who tipped, most first: ranking "1", "2", …, money with 2 decimals; 10 a page. */
    private Object rankingList(Map<String, String> p) throws Fail {
        userByToken(p);
        List<Map<String, Object>> tippers = new ArrayList<>(table("users"));
        // Users whose tips total 0.00 or less are left out.
        tippers.removeIf(u -> money(str(u.get("user_tip"))).signum() <= 0);
        tippers.sort((a, b) -> money(str(b.get("user_tip"))).compareTo(money(str(a.get("user_tip")))));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> u : tippers) {
            // Ranks are numbered from 1 over the whole sorted list before slicing, so page 2
            // starts at rank "11".
            out.add(row("ranking", String.valueOf(out.size() + 1), "user_nick_name", str(u.get("user_nick_name")),
                    "user_logo_thumb", str(u.get("user_logo_thumb")), "money", money(str(u.get("user_tip"))).toPlainString()));
        }
        return slice(out, p);
    }

    // ------------------------------------------------------------------- shop

    private static final String[] ORDER_BUTTONS = {"pay_btn", "cancel_btn", "receive_btn", "comment_btn", "shipping_btn", "remind_btn", "delete_btn", "again_btn"};
    /**
     * Maps status to visible buttons. The order routes set "1" unpaid, "2" paid, "3" shipped, "4"
     * received, "5" commented and "6" cancelled; any other status shows none.
     */
    private static final Map<String, List<String>> BUTTONS_BY_STATUS = Map.of("1", List.of("pay_btn", "cancel_btn"),
            "2", List.of("remind_btn"), "3", List.of("receive_btn", "shipping_btn"),
            "4", List.of("comment_btn", "again_btn", "delete_btn", "shipping_btn"),
            "5", List.of("again_btn", "delete_btn", "shipping_btn"), "6", List.of("delete_btn"));

    /** On-sale goods whose name has keywords (of category id when > 0); sort "sales_sum" most sold first, "shop_price" by sort_way, else by goods_id; 10 a page. */
    private Object goodsList(Map<String, String> p) throws Fail {
        userByToken(p);
        String keywords = p.getOrDefault("keywords", "");
        // A missing, non-numeric or non-positive id means all categories.
        long cat = number(p.get("id"), 0);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> g : where("goods", "is_on_sale", "1")) {
            // An empty keyword matches every name.
            if (str(g.get("goods_name")).contains(keywords) && (cat <= 0 || number(str(g.get("cat_id")), 0) == cat)) rows.add(g);
        }
        // Goods are first sorted by numeric goods_id. List.sort is stable, so the sales or price
        // sort below keeps that order among ties.
        rows.sort((a, b) -> Long.compare(goodsNumber(a), goodsNumber(b)));
        String sort = p.getOrDefault("sort", "");
        if (sort.equals("sales_sum")) rows.sort((a, b) -> Long.compare(number(str(b.get("sales_sum")), 0), number(str(a.get("sales_sum")), 0)));
        int way = "desc".equals(p.get("sort_way")) ? -1 : 1;
        // sort_way "desc" flips the comparison; anything else sorts ascending.
        if (sort.equals("shop_price")) rows.sort((a, b) -> way * money(str(a.get("shop_price"))).compareTo(money(str(b.get("shop_price")))));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> g : slice(rows, p)) {
            out.add(row("goods_id", goodsNumber(g), "goods_name", str(g.get("goods_name")), "shop_price", str(g.get("shop_price")),
                    "original_img", str(g.get("original_img")), "sales_sum", str(g.get("sales_sum"))));
        }
        return out;
    }

    /** The good id (also off sale), one more click counted; favorable_rate: share of ranks 4 and 5; goods_comment: the 3 newest comments. */
    private Object goodsDetail(Map<String, String> p) throws Fail {
        Map<String, Object> viewer = userByToken(p);
        Map<String, Object> g = good(p.get("id"));
        // Every detail request counts one click on the stored good.
        g.put("click_count", String.valueOf(number(str(g.get("click_count")), 0) + 1));
        List<Map<String, Object>> comments = commentsOf(g);
        long liked = comments.stream().filter(c -> number(str(c.get("goods_rank")), 0) >= 4).count();
        Map<String, Object> v = row("goods_id", str(g.get("goods_id")));
        for (String f : new String[] {"goods_name", "shop_price", "market_price", "click_count", "sales_sum", "store_count", "postage"}) {
            v.put(f, str(g.get(f)));
        }
        // Ranks 4 and 5 count as favourable, rounded to a whole percent; 5 of 7 comments give
        // "71%", and no comments give "100%".
        v.put("favorable_rate", comments.isEmpty() ? "100%" : Math.round(liked * 100.0 / comments.size()) + "%");
        v.put("comment_count", String.valueOf(comments.size()));
        v.put("is_collect", collectOf(viewer, g) != null ? "1" : "0");
        for (String f : new String[] {"is_on_sale", "goods_content", "original_img"}) v.put(f, str(g.get(f)));
        // Gallery and spec list are copies, empty when not lists.
        v.put("goods_gallery", list(g.get("goods_gallery")));
        v.put("spec_list", list(g.get("spec_list")));
        List<Object> latest = new ArrayList<>();
        // commentsOf is newest first, so these are the three newest.
        for (Map<String, Object> c : comments.subList(0, Math.min(3, comments.size()))) latest.add(goodsCommentView(c));
        v.put("goods_comment", latest);
        return v;
    }

    /** type "1" collects goods_id for the viewer, "2" drops it. */
    private Object collectGoods(Map<String, String> p) throws Fail {
        Map<String, Object> viewer = userByToken(p);
        Map<String, Object> g = good(p.get("goods_id"));
        String type = p.getOrDefault("type", "");
        if (type.equals("1")) {
            // Collecting again adds no second row.
            if (collectOf(viewer, g) == null) insert("goods_collects", row("user_id", id(viewer), "goods_id", str(g.get("goods_id")), "add_time", now()));
            info("收藏成功");
        } else if (type.equals("2")) {
            // Dropping a good never collected removes nothing, since remove(null) finds no
            // element.
            table("goods_collects").remove(collectOf(viewer, g));
            info("取消收藏成功");
        } else {
            throw new Fail("参数错误");
        }
        return null;
    }

    /** The comments on good id, newest first, 10 a page. */
    private Object goodsComments(Map<String, String> p) throws Fail {
        userByToken(p);
        List<Object> out = new ArrayList<>();
        // A one-key row carrying the id is passed to commentsOf, so no existence check is made and
        // an unknown id gives an empty list. slice keeps the newest-first order.
        for (Map<String, Object> c : slice(commentsOf(row("goods_id", p.getOrDefault("id", ""))), p)) out.add(goodsCommentView(c));
        return out;
    }

    /** The viewer's addresses, the default first. */
    private Object addressList(Map<String, String> p) throws Fail {
        List<Map<String, Object>> rows = where("addresses", "user_id", id(userByToken(p)));
        // Descending string order puts is_default "1" before "0".
        rows.sort((a, b) -> str(b.get("is_default")).compareTo(str(a.get("is_default"))));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> a : rows) {
            Map<String, Object> v = new LinkedHashMap<>();
            for (String f : new String[] {"address_id", "consignee", "mobile", "province", "city", "district", "address", "is_default"}) v.put(f, str(a.get(f)));
            out.add(v);
        }
        return out;
    }

    /** goods_id, goods_num, goods_spec: the viewer's cart row (replacing his earlier one). */
    private Object addCart(Map<String, String> p) throws Fail {
        Map<String, Object> viewer = userByToken(p);
        Map<String, Object> g = good(p.get("goods_id"));
        // Off-sale goods can't be added, although goodsDetail still shows them.
        if (!"1".equals(str(g.get("is_on_sale")))) throw new Fail("该商品已下架");
        long num = number(p.get("goods_num"), 0);
        if (num < 1) throw new Fail("请选择购买数量");
        // Stock is checked here and again in cart3, since it may change in between.
        if (num > number(str(g.get("store_count")), 0)) throw new Fail("超过商品库存");
        // Each user keeps a single cart row, and adding replaces any earlier one.
        table("carts").removeAll(where("carts", "user_id", id(viewer)));
        BigDecimal price = money(str(g.get("shop_price")));
        Map<String, Object> c = insert("carts", row("user_id", id(viewer), "cart_id", "", "goods_id", str(g.get("goods_id")),
                "goods_name", str(g.get("goods_name")), "goods_price", price.toPlainString(), "goods_num", String.valueOf(num),
                "goods_spec", p.getOrDefault("goods_spec", ""), "original_img", str(g.get("original_img")),
                "goods_amount", price.multiply(BigDecimal.valueOf(num)).toPlainString()));
        // cart_id is set to the row id after insert, when the id is first known.
        c.put("cart_id", id(c));
        Map<String, Object> v = new LinkedHashMap<>(c);
        // id and user_id are left out of the reply.
        v.remove("id");
        v.remove("user_id");
        return v;
    }

    /** The postage of the cart_id's good, 2 decimals, once address_id is the viewer's. */
    private Object shippingPrice(Map<String, String> p) throws Fail {
        Map<String, Object> viewer = userByToken(p);
        // The address only has to belong to the viewer; the postage doesn't depend on it.
        address(viewer, p);
        return money(str(good(cart(viewer, p).get("goods_id")).get("postage"))).toPlainString();
    }

    /** cart_id, address_id, user_note: an unpaid shop order (status "1") taking its goods off stock; the cart row goes. */
    private Object cart3(Map<String, String> p) throws Fail {
        Map<String, Object> viewer = userByToken(p);
        Map<String, Object> a = address(viewer, p);
        Map<String, Object> c = cart(viewer, p);
        Map<String, Object> g = good(c.get("goods_id"));
        if (number(str(c.get("goods_num")), 0) > number(str(g.get("store_count")), 0)) throw new Fail("超过商品库存");
        String sn;
        // Numbers are drawn until no shop order has the same one.
        do {
            sn = now().replaceAll("\\D", "") + randomString("0123456789", 6);
        } while (find("shop_orders", "order_sn", sn) != null);
        BigDecimal goodsAmount = money(str(c.get("goods_amount")));
        BigDecimal shipping = money(str(g.get("postage")));
        List<Object> items = new ArrayList<>(List.of(row("goods_id", str(c.get("goods_id")), "goods_name", str(c.get("goods_name")),
                "goods_img", str(c.get("original_img")), "goods_price", str(c.get("goods_price")), "goods_num", str(c.get("goods_num")),
                "spec_key_name", str(c.get("goods_spec")))));
        // order_id is "" here and is filled in below once the row id is known.
        Map<String, Object> o = insert("shop_orders", row("user_id", id(viewer), "order_id", "", "order_sn", sn, "order_status", "1",
                "add_time", now(), "pay_time", "", "consignee", str(a.get("consignee")), "mobile", str(a.get("mobile")),
                "address", str(a.get("province")) + str(a.get("city")) + str(a.get("district")) + str(a.get("address")),
                "user_note", p.getOrDefault("user_note", ""), "goods_list", items, "goods_num", str(c.get("goods_num")),
                "shipping_price", shipping.toPlainString(), "goods_amount", goodsAmount.toPlainString(),
                "total_amount", goodsAmount.add(shipping).toPlainString(), "shipping_name", "", "comcontact", "", "nu", "",
                "trace", new ArrayList<>()));
        o.put("order_id", id(o));
        // Stock drops when the order is made, and cancelOrder adds it back.
        stock(o, "store_count", -1);
        // The cart row is used up by the order.
        table("carts").remove(c);
        return row("order_id", id(o), "order_sn", sn, "total_amount", str(o.get("total_amount")));
    }

    /** The viewer's unpaid order order_sn and his gold. */
    private Object goPayment(Map<String, String> p) throws Fail {
        Map<String, Object> viewer = userByToken(p);
        Map<String, Object> o = unpaid(viewer, p);
        return row("order_id", str(o.get("order_id")), "order_sn", str(o.get("order_sn")), "total_amount", str(o.get("total_amount")),
                "user_gold", str(viewer.get("user_gold")));
    }

    /** pay_code "gold": pays order_sn from user_gold behind user_pay_pwd (status -1 when none is set); "alipay" / "weixin": what the SDK takes, the order stays unpaid. */
    private Object payOrder(Map<String, String> p) throws Fail {
        Map<String, Object> viewer = userByToken(p);
        Map<String, Object> o = unpaid(viewer, p);
        String code = p.getOrDefault("pay_code", "");
        // The "alipay" and "weixin" codes only build the client's payment request; the order stays
        // at status "1".
        if (code.equals("alipay")) return aliString(o.get("order_sn"), "商城订单", o.get("total_amount"));
        if (code.equals("weixin")) return wxRequest(o.get("order_sn"));
        // Any other pay_code fails before payment.
        if (!code.equals("gold")) throw new Fail("请选择支付方式");
        BigDecimal amount = money(str(o.get("total_amount")));
        pay(viewer, p.getOrDefault("user_pay_pwd", ""), amount);
        history(viewer, "user_gold", amount.negate(), "商城购物");
        // A paid order moves to "2", and the goods' sales_sum grows by the quantity.
        o.put("order_status", "2");
        o.put("pay_time", now());
        stock(o, "sales_sum", 1);
        info("支付成功");
        return row("order_id", str(o.get("order_id")));
    }

    /** The viewer's order id with the buttons its order_status shows ("1"/"0"). */
    private Object orderDetail(Map<String, String> p) throws Fail {
        Map<String, Object> o = shopOrder(userByToken(p), "order_id", p.get("id"));
        Map<String, Object> v = new LinkedHashMap<>(o);
        v.remove("id");
        // The flags are "1" for the buttons of the order's status and "0" for the rest.
        List<String> shown = BUTTONS_BY_STATUS.getOrDefault(str(o.get("order_status")), List.of());
        for (String b : ORDER_BUTTONS) v.put(b, shown.contains(b) ? "1" : "0");
        return v;
    }

    /** An unpaid order_id is cancelled (status "6"), its goods back in stock. */
    private Object cancelOrder(Map<String, String> p) throws Fail {
        Map<String, Object> o = shopOrder(userByToken(p), "order_id", p.get("order_id"));
        // Only unpaid orders can be cancelled.
        inStatus(o, "该订单不能取消", "1");
        o.put("order_status", "6");
        stock(o, "store_count", 1);
        info("订单已取消");
        return null;
    }

    /** A received, commented or cancelled order_sn is removed. */
    private Object delOrder(Map<String, String> p) throws Fail {
        Map<String, Object> o = shopOrder(userByToken(p), "order_sn", p.get("order_sn"));
        // Only received, commented or cancelled orders can be deleted. This order is found by
        // order_sn rather than order_id.
        inStatus(o, "该订单不能删除", "4", "5", "6");
        table("shop_orders").remove(o);
        info("订单已删除");
        return null;
    }

    /** A paid order_id is shipped at once (status "3") with a tracking number and its first trace entries. */
    private Object remindDelivery(Map<String, String> p) throws Fail {
        Map<String, Object> o = shopOrder(userByToken(p), "order_id", p.get("order_id"));
        // Only paid orders qualify, and a reminder ships the order at once.
        inStatus(o, "该订单不能提醒发货", "2");
        o.put("order_status", "3");
        o.put("shipping_name", "顺丰速运");
        o.put("comcontact", "95338");
        // A 12-digit tracking number whose first digit is not 0.
        o.put("nu", randomString("123456789", 1) + randomString("0123456789", 11));
        trace(o, "商家已发货");
        trace(o, "快件已揽收");
        info("已提醒卖家发货");
        return null;
    }

    /** A shipped order_id is received (status "4"). */
    private Object orderConfirm(Map<String, String> p) throws Fail {
        Map<String, Object> o = shopOrder(userByToken(p), "order_id", p.get("order_id"));
        // Only shipped orders can be confirmed.
        inStatus(o, "该订单不能确认收货", "3");
        o.put("order_status", "4");
        trace(o, "已签收");
        info("确认收货成功");
        return null;
    }

    /** order_id (received), goods_id (in it), content, goods_rank 1-5: the viewer's comment on that good; the order becomes "5". */
    private Object addGoodsComment(Map<String, String> p) throws Fail {
        Map<String, Object> viewer = userByToken(p);
        Map<String, Object> o = shopOrder(viewer, "order_id", p.get("order_id"));
        String goodsId = p.getOrDefault("goods_id", "");
        // The good must be one of the order's items.
        boolean inOrder = list(o.get("goods_list")).stream().anyMatch(i -> goodsId.equals(str(((Map<?, ?>) i).get("goods_id"))));
        if (!"4".equals(str(o.get("order_status"))) || !inOrder) throw new Fail("该订单不能评价");
        String content = need(p, "content", "请输入评价内容");
        long rank = number(p.get("goods_rank"), 0);
        // The rank must be 1 to 5.
        if (rank < 1 || rank > 5) throw new Fail("请选择评分");
        Map<String, Object> c = insert("goods_comments", row("comment_id", "", "goods_id", goodsId, "user_id", id(viewer),
                "user_name", str(viewer.get("user_nick_name")), "head_pic", str(viewer.get("user_logo_thumb")), "add_time", now(),
                "content", content, "goods_rank", String.valueOf(rank), "img", new ArrayList<>(), "reply_list", new ArrayList<>()));
        c.put("comment_id", id(c));
        // One comment moves the whole order to "5", after which no other good in it can be
        // commented.
        o.put("order_status", "5");
        info("评价成功");
        return null;
    }

    /** A shipped order_id's carrier, number and trace, newest first. */
    private Object expressInfo(Map<String, String> p) throws Fail {
        Map<String, Object> o = shopOrder(userByToken(p), "order_id", p.get("order_id"));
        // Only orders that have shipped have tracking.
        inStatus(o, "暂无物流信息", "3", "4", "5");
        List<Object> trace = list(o.get("trace"));
        // The stored trace is oldest first; the copy is reversed for the reply.
        Collections.reverse(trace);
        return row("shipping_name", str(o.get("shipping_name")), "comcontact", str(o.get("comcontact")), "nu", str(o.get("nu")), "data", trace);
    }

    /** The good with this goods_id; Fail "商品不存在". */
    private Map<String, Object> good(Object goodsId) throws Fail {
        // Goods are looked up by goods_id, not by row id.
        Map<String, Object> g = find("goods", "goods_id", goodsId);
        if (g == null) throw new Fail("商品不存在");
        return g;
    }

    private static long goodsNumber(Map<String, Object> good) {
        return number(str(good.get("goods_id")), 0);
    }

    /** The good's comments, newest first. */
    private List<Map<String, Object>> commentsOf(Map<String, Object> good) {
        // Sorted newest first by row id.
        return newestFirst(where("goods_comments", "goods_id", good.get("goods_id")));
    }

    private static Map<String, Object> goodsCommentView(Map<String, Object> c) {
        Map<String, Object> v = new LinkedHashMap<>();
        for (String f : new String[] {"comment_id", "user_name", "head_pic", "add_time", "content", "goods_rank"}) v.put(f, str(c.get(f)));
        v.put("img", list(c.get("img")));
        v.put("reply_list", list(c.get("reply_list")));
        return v;
    }

    private Map<String, Object> collectOf(Map<String, Object> user, Map<String, Object> good) {
        return first("goods_collects", "user_id", id(user), "goods_id", good.get("goods_id"));
    }

    /** The viewer's address address_id; Fail "请选择收货地址". */
    private Map<String, Object> address(Map<String, Object> viewer, Map<String, String> p) throws Fail {
        // Addresses are keyed by address_id and must belong to the viewer.
        Map<String, Object> a = first("addresses", "address_id", p.getOrDefault("address_id", ""), "user_id", id(viewer));
        if (a == null) throw new Fail("请选择收货地址");
        return a;
    }

    /** The viewer's cart row cart_id; Fail "购物车为空". */
    private Map<String, Object> cart(Map<String, Object> viewer, Map<String, String> p) throws Fail {
        // Carts are keyed by cart_id, which addCart sets equal to the row id.
        Map<String, Object> c = first("carts", "cart_id", p.getOrDefault("cart_id", ""), "user_id", id(viewer));
        if (c == null) throw new Fail("购物车为空");
        return c;
    }

    /** The viewer's order whose key is value; Fail "订单不存在". */
    private Map<String, Object> shopOrder(Map<String, Object> viewer, String key, String value) throws Fail {
        // str(value) turns a missing param into "", which matches only orders whose key is missing
        // or empty.
        Map<String, Object> o = first("shop_orders", key, str(value), "user_id", id(viewer));
        if (o == null) throw new Fail("订单不存在");
        return o;
    }

    /** The viewer's order order_sn, which must be unpaid. */
    private Map<String, Object> unpaid(Map<String, Object> viewer, Map<String, String> p) throws Fail {
        Map<String, Object> o = shopOrder(viewer, "order_sn", p.get("order_sn"));
        inStatus(o, "该订单不能支付", "1");
        return o;
    }

    private static void inStatus(Map<String, Object> order, String info, String... statuses) throws Fail {
        if (!List.of(statuses).contains(str(order.get("order_status")))) throw new Fail(info);
    }

    /** Adds sign × each item's goods_num to that field of the order's goods. */
    private void stock(Map<String, Object> order, String field, int sign) {
        // For example, an item with goods_num 2 and sign -1 takes store_count from "10" to "8".
        for (Object i : list(order.get("goods_list"))) {
            Map<?, ?> item = (Map<?, ?>) i;
            Map<String, Object> g = find("goods", "goods_id", item.get("goods_id"));
            // Goods that no longer exist are skipped.
            if (g != null) g.put(field, String.valueOf(number(str(g.get(field)), 0) + sign * number(str(item.get("goods_num")), 0)));
        }
    }

    /**
     * Appends to the order's trace list, which cart3 creates; each entry carries the current time.
     */
    @SuppressWarnings("unchecked")
    private static void trace(Map<String, Object> order, String context) {
        ((List<Object>) order.get("trace")).add(row("time", now(), "context", context));
    }

    /** A copy of a list value; empty when absent. */
    private static List<Object> list(Object v) {
        // Returns a copy, so callers can sort or reverse it without touching the row.
        return v instanceof List ? new ArrayList<>((List<?>) v) : new ArrayList<>();
    }

    // ----------------------------------------------------------------- helpers

    /** The user whose "token" equals param token; Fail "请先登录" when missing or unknown. */
    Map<String, Object> userByToken(Map<String, String> p) throws Fail {
        String token = p.get("token");
        // A missing or empty token fails before any lookup, so a row stored with an empty token is
        // never matched.
        if (token == null || token.isEmpty()) throw new Fail("请先登录");
        Map<String, Object> user = find("users", "token", token);
        if (user == null) throw new Fail("请先登录");
        return user;
    }

    /** The param's value; Fail(info) when missing or empty. */
    String need(Map<String, String> p, String key, String info) throws Fail {
        String v = p.get(key);
        // An empty value counts as missing.
        if (v == null || v.isEmpty()) throw new Fail(info);
        return v;
    }

    /** The live row list of a table (created empty when absent). */
    List<Map<String, Object>> table(String name) {
        // A table comes into being the first time it is used.
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Adds a row with a fresh string id (first key) and returns the stored row. */
    Map<String, Object> insert(String tableName, Map<String, Object> row) {
        // merge starts an unknown table at 1 and otherwise adds 1, so ids count 1, 2, 3 and so on.
        // Any "id" in the given row is ignored.
        int id = counters.merge(tableName, 1, Integer::sum);
        Map<String, Object> stored = new LinkedHashMap<>();
        // id is put first so it leads the row's key order in replies.
        stored.put("id", String.valueOf(id));
        for (Map.Entry<String, Object> e : row.entrySet()) {
            if (!e.getKey().equals("id")) stored.put(e.getKey(), e.getValue());
        }
        table(tableName).add(stored);
        return stored;
    }

    /** First row whose value at key equals value (compared as strings), or null. */
    Map<String, Object> find(String tableName, String key, Object value) {
        // A null value matches nothing, unlike in where(..).
        if (value == null) return null;
        String want = String.valueOf(value);
        for (Map<String, Object> row : table(tableName)) {
            Object v = row.get(key);
            // Values compare as text, so a seeded Long 3 matches "3", but a Double 3.0 reads as
            // "3.0" and doesn't.
            if (v != null && want.equals(String.valueOf(v))) return row;
        }
        return null;
    }

    /** All rows whose value at key equals value (compared as strings), in table order. */
    List<Map<String, Object>> where(String tableName, String key, Object value) {
        List<Map<String, Object>> out = new ArrayList<>();
        // str(null) is "", so a null value matches rows where the key is missing or empty.
        String want = str(value);
        for (Map<String, Object> row : table(tableName)) {
            if (want.equals(str(row.get(key)))) out.add(row);
        }
        return out;
    }

    /** Rows matching every key/value pair (values compared as strings), in table order. */
    List<Map<String, Object>> match(String tableName, Object... keyValues) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : table(tableName)) {
            boolean all = true;
            // Keys and values alternate, and a trailing key without a value is ignored. With no
            // pairs, every row matches.
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                all &= str(keyValues[i + 1]).equals(str(row.get(str(keyValues[i]))));
            }
            if (all) out.add(row);
        }
        return out;
    }

    /** First row matching every key/value pair, or null. */
    Map<String, Object> first(String tableName, Object... keyValues) {
        List<Map<String, Object>> rows = match(tableName, keyValues);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** A row from key/value pairs, in order. */
    static Map<String, Object> row(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        // A later duplicate key overwrites the earlier one; null values are kept.
        for (int i = 0; i + 1 < keyValues.length; i += 2) m.put(str(keyValues[i]), keyValues[i + 1]);
        return m;
    }

    /** user_id plus the given user fields, as strings. */
    static Map<String, Object> card(Map<String, Object> user, String... fields) {
        Map<String, Object> v = new LinkedHashMap<>();
        // user_id comes first, then each field as text, "" when missing.
        v.put("user_id", id(user));
        for (String f : fields) v.put(f, str(user.get(f)));
        return v;
    }

    /** id plus the given fields, as strings. */
    static Map<String, Object> pick(Map<String, Object> row, String... fields) {
        Map<String, Object> v = row("id", id(row));
        for (String f : fields) v.put(f, str(row.get(f)));
        return v;
    }

    Map<String, Object> userOrFail(Object userId) throws Fail {
        Map<String, Object> u = find("users", "id", userId);
        if (u == null) throw new Fail("用户不存在");
        return u;
    }

    /** The user with this chat name, or null (also for an empty name). */
    Map<String, Object> userByEmchat(String name) {
        return name == null || name.isEmpty() ? null : find("users", "user_emchat_name", name);
    }

    /** All users but this one (a new list). */
    List<Map<String, Object>> others(String userId) {
        List<Map<String, Object>> out = new ArrayList<>(table("users"));
        // Users are matched by id string; the table itself is untouched.
        out.removeIf(u -> id(u).equals(userId));
        return out;
    }

    /** The "friends" rows linking a and b, either way. */
    List<Map<String, Object>> friendRows(String a, String b) {
        List<Map<String, Object>> rows = match("friends", "user_id", a, "friend_id", b);
        // Both directions are searched, since a friendship is stored as a single row either way
        // round.
        rows.addAll(match("friends", "user_id", b, "friend_id", a));
        return rows;
    }

    boolean isFriend(String a, String b) {
        return !friendRows(a, b).isEmpty();
    }

    /** Whether a has blocked b. */
    boolean isBlack(String a, String b) {
        return first("black", "user_id", a, "black_id", b) != null;
    }

    /** a's alias for b, or "". */
    String alias(String a, String b) {
        Map<String, Object> r = first("alias", "user_id", a, "friend_id", b);
        return r == null ? "" : str(r.get("friend_alias"));
    }

    /** Ids of the user's friends, in "friends" table order. */
    List<String> friendIds(String userId) {
        List<String> out = new ArrayList<>();
        for (Map<String, Object> f : table("friends")) {
            // Each row adds its other side, so two rows for the same pair would list that friend
            // twice.
            if (userId.equals(str(f.get("user_id")))) out.add(str(f.get("friend_id")));
            else if (userId.equals(str(f.get("friend_id")))) out.add(str(f.get("user_id")));
        }
        return out;
    }

    /** The pending friend request from one user to another, or null. */
    Map<String, Object> pendingApply(String from, String to) {
        // Only state "0" counts as pending.
        return first("friend_apply", "user_id", from, "friend_id", to, "state", "0");
    }

    /** Makes a and b friends and marks their pending requests either way accepted. */
    void makeFriends(String a, String b) {
        // The isFriend check keeps repeated calls from adding a second row for the pair.
        if (!isFriend(a, b)) insert("friends", row("user_id", a, "friend_id", b));
        for (Map<String, Object> r : table("friend_apply")) {
            String u = str(r.get("user_id"));
            String f = str(r.get("friend_id"));
            // Requests in either direction become "1", so pendingApply no longer finds them.
            if (u.equals(a) && f.equals(b) || u.equals(b) && f.equals(a)) r.put("state", "1");
        }
    }

    /** A copy of rows sorted higher id first. */
    static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows) {
        List<Map<String, Object>> out = new ArrayList<>(rows);
        // Non-numeric ids count as 0 and sort last.
        out.sort((a, b) -> Long.compare(idNumber(b), idNumber(a)));
        return out;
    }

    private static long idNumber(Map<String, Object> row) {
        return number(id(row), 0);
    }

    /** A whole number's text as a long; fallback when missing or not one. */
    static long number(String text, long fallback) {
        try {
            // trim makes " 5 " read as 5.
            return text == null ? fallback : Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** Page p (param, default 1) of the rows, newest first, 10 a page. */
    static List<Map<String, Object>> page(List<Map<String, Object>> rows, Map<String, String> params) {
        return slice(newestFirst(rows), params);
    }

    /** Page p (param, default 1) of the rows in their order, 10 a page. */
    static List<Map<String, Object>> slice(List<Map<String, Object>> rows, Map<String, String> params) {
        // A p below 1 or unreadable becomes 1. With 25 rows, p=3 gives rows 20 to 24 and p=4 an
        // empty list. The result is a subList view of the list passed in.
        int p = (int) Math.max(1, number(params.get("p"), 1));
        int from = Math.min(rows.size(), (p - 1) * 10);
        return rows.subList(from, Math.min(rows.size(), from + 10));
    }

    static String id(Map<String, Object> row) {
        return str(row.get("id"));
    }

    /** Where an uploaded file param is stored: "uploads/" + file name, or "" when absent. */
    static String upload(Map<String, String> p, String key) {
        // parseMultipart stores a file param as the file's name, so this builds the path the file
        // is given.
        String name = p.get(key);
        return name == null || name.isEmpty() ? "" : "uploads/" + name;
    }

    /** The stored paths of the non-empty file params whose names start with prefix, in key order (image2 before image10). */
    static List<String> uploads(Map<String, String> p, String prefix) {
        List<String> keys = new ArrayList<>();
        for (String k : p.keySet()) {
            if (k.startsWith(prefix) && !p.get(k).isEmpty()) keys.add(k);
        }
        // Shorter keys come first, then alphabetical order, so image1, image10, image2 come out as
        // image1, image2, image10.
        keys.sort((a, b) -> a.length() != b.length() ? a.length() - b.length() : a.compareTo(b));
        List<String> out = new ArrayList<>();
        for (String k : keys) out.add(upload(p, k));
        return out;
    }

    /** Sets the info of the current success reply (default "ok"). */
    void info(String info) {
        // exchange resets this to "ok" before each handler.
        okInfo = info;
    }

    static String str(Object v) {
        return v == null ? "" : String.valueOf(v);
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    String randomString(String alphabet, int length) {
        StringBuilder sb = new StringBuilder(length);
        // Each of the length characters is drawn uniformly from alphabet.
        for (int i = 0; i < length; i++) sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
        return sb.toString();
    }

    private void loadSeed(String text) {
        // A leading byte order mark is dropped so parsing starts at the brace.
        if (text.startsWith("\uFEFF")) text = text.substring(1);
        Object root = new JsonReader(text).parse();
        // The top level must be an object mapping table names to row lists.
        if (!(root instanceof Map)) throw new IllegalArgumentException("seed must be a JSON object");
        for (Map.Entry<?, ?> t : ((Map<?, ?>) root).entrySet()) {
            String name = String.valueOf(t.getKey());
            List<Map<String, Object>> rows = table(name);
            int max = 0;
            // A table value that isn't a list still gets an empty table and a counter of 0.
            // Entries that aren't objects are skipped.
            if (t.getValue() instanceof List) {
                for (Object o : (List<?>) t.getValue()) {
                    if (!(o instanceof Map)) continue;
                    Map<String, Object> row = new LinkedHashMap<>();
                    for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) row.put(String.valueOf(e.getKey()), e.getValue());
                    if (row.get("id") != null) {
                        String id = String.valueOf(row.get("id"));
                        // An id written with a fraction, such as 4.0, parses as a Double and reads
                        // "4.0"; the suffix is cut so the id becomes "4".
                        if (id.endsWith(".0")) id = id.substring(0, id.length() - 2);
                        row.put("id", id);
                        try {
                            // Non-numeric ids stay as text and don't raise the counter.
                            max = Math.max(max, Integer.parseInt(id));
                        } catch (NumberFormatException ignored) {
                            // non-numeric id: kept as given
                        }
                    }
                    rows.add(row);
                }
            }
            // Rows without an id are numbered after the highest numeric id. With ids 3 and 9
            // seeded, two more rows get "10" and "11".
            for (Map<String, Object> row : rows) {
                if (row.get("id") == null) {
                    max++;
                    // id goes in first so it leads the key order. putAll copies the row's own "id"
                    // key with its null value when present, so id is set again afterwards. The row
                    // is refilled in place, so the list keeps the same object.
                    Map<String, Object> copy = new LinkedHashMap<>();
                    copy.put("id", String.valueOf(max));
                    copy.putAll(row);
                    copy.put("id", String.valueOf(max));
                    row.clear();
                    row.putAll(copy);
                }
            }
            // insert continues from this maximum.
            counters.put(name, max);
        }
    }

    // ------------------------------------------------------------------ server

    public ApiServer start() {
        try {
            // Binds to the loopback address only; a backlog of 0 uses the system default.
            http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), requestedPort), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Up to four exchanges run at once, but their handler phase is serialized by
        // synchronized(this).
        executor = Executors.newFixedThreadPool(4);
        http.setExecutor(executor);
        http.createContext("/", this::exchange);
        http.start();
        return this;
    }

    public void stop() {
        // stop(0) closes the server without waiting for exchanges in progress.
        if (http != null) http.stop(0);
        if (executor != null) executor.shutdownNow();
    }

    public int port() {
        // After start this is the bound port, which differs from the requested one when 0 was
        // asked for.
        return http != null ? http.getAddress().getPort() : requestedPort;
    }

    /** Runs a route as a request would, and returns its data. */
    public synchronized Object call(String route, String... keyValues) throws Fail {
        Map<String, String> p = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            p.put(keyValues[i], keyValues[i + 1]);
        }
        return routes.get(route).handle(p);
    }

    /** The stored user with this phone, or null. */
    public synchronized Map<String, Object> user(String phone) {
        // Uses the same lock as request handling, so the read doesn't interleave with a handler.
        return find("users", "user_phone", phone);
    }

    /** The last SMS code sent to that phone (even if already used), or null. */
    public synchronized String lastCode(String phone) {
        return sentCodes.get(phone);
    }

    private void exchange(HttpExchange ex) throws IOException {
        // "?" shows in the log when parsing fails before the route is known.
        String key = "?";
        Map<String, Object> reply = new LinkedHashMap<>();
        try {
            Map<String, String> params = new LinkedHashMap<>();
            String rawQuery = ex.getRequestURI().getRawQuery();
            // Query params come first, so form or multipart params from the body overwrite query
            // params of the same name.
            if (rawQuery != null) parseForm(rawQuery, params);
            byte[] body;
            try (InputStream in = ex.getRequestBody()) {
                body = in.readAllBytes();
            }
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            // Only multipart bodies get the part parser; any other non-empty body is read as
            // url-encoded form text.
            if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
                parseMultipart(body, type, params);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            // The route is resolved after the body is parsed, so c and a may come from either the
            // query or the body.
            key = routeKey(ex.getRequestURI().getRawPath(), params);
            // Tables, codes, counters and okInfo are plain collections and fields. One lock around
            // every handler keeps requests from interleaving.
            synchronized (this) {
                Handler h = routes.get(key);
                if (h == null) throw new Fail("unknown path " + key);
                // Reset before each handler so one request's info can't carry over to the next.
                okInfo = "ok";
                Object data = h.handle(params);
                reply.put("status", 1);
                reply.put("info", okInfo);
                reply.put("data", data);
            }
        } catch (Fail f) {
            // A Fail becomes a normal reply with its own status and info.
            reply.put("status", f.status);
            reply.put("info", f.info);
            reply.put("data", null);
        } catch (RuntimeException e) {
            reply.put("status", 0);
            reply.put("info", "server error: " + e);
            reply.put("data", null);
            e.printStackTrace();
        }
        System.out.println(ex.getRequestMethod() + " " + key + " -> status " + reply.get("status")
                + (Integer.valueOf(1).equals(reply.get("status")) ? "" : " (" + reply.get("info") + ")"));
        // Replies are always HTTP 200; success or failure is carried in the JSON status.
        byte[] out = JsonWriter.write(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        // The length is known in advance, so the body is sent with a fixed length.
        ex.sendResponseHeaders(HttpURLConnection.HTTP_OK, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static String routeKey(String rawPath, Map<String, String> params) {
        String c = params.get("c");
        String a = params.get("a");
        // Non-empty c and a win over the path; "/index.php?c=User&a=getUserInfo" gives
        // "User/getUserInfo".
        if (c != null && a != null && !c.isEmpty() && !a.isEmpty()) return c + "/" + a;
        List<String> segs = new ArrayList<>();
        for (String s : (rawPath == null ? "" : rawPath).split("/")) {
            // Segments are URL-decoded, and empty ones from doubled slashes are skipped.
            if (!s.isEmpty()) segs.add(decode(s));
        }
        if (segs.isEmpty()) return "";
        if (segs.size() == 1) return segs.get(0);
        // Only the last two segments count: "/api/User/getUserInfo" gives "User/getUserInfo", and
        // "/register" gives "register".
        return segs.get(segs.size() - 2) + "/" + segs.get(segs.size() - 1);
    }

    static void parseForm(String text, Map<String, String> params) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            // A pair without "=" becomes a key with value "".
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            // URLDecoder also turns "+" into a space.
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            // A repeated key keeps its last value.
            params.put(k, v);
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** Text parts become params; file parts become name -> file name. */
    static void parseMultipart(byte[] body, String contentType, Map<String, String> params) {
        String boundary = null;
        for (String piece : contentType.split(";")) {
            piece = piece.trim();
            if (piece.toLowerCase().startsWith("boundary=")) {
                // The boundary is the text after "boundary=" and may be quoted.
                boundary = piece.substring(9);
                if (boundary.length() >= 2 && boundary.startsWith("\"") && boundary.endsWith("\"")) {
                    boundary = boundary.substring(1, boundary.length() - 1);
                }
            }
        }
        // Without a boundary the body adds no params.
        if (boundary == null) return;
        // ISO-8859-1 maps each byte to one char and back, so indexes in this string are byte
        // offsets and no byte is lost. Names and values are decoded as UTF-8 afterwards.
        String all = new String(body, StandardCharsets.ISO_8859_1); // byte-preserving
        String delim = "--" + boundary;
        int pos = all.indexOf(delim);
        while (pos >= 0) {
            int start = pos + delim.length();
            // "--" right after a delimiter marks the end of the body.
            if (all.startsWith("--", start)) break; // closing delimiter
            int next = all.indexOf(delim, start);
            // A part with no following delimiter is dropped.
            if (next < 0) break;
            String part = all.substring(start, next);
            // The line break after the delimiter belongs to the delimiter line.
            if (part.startsWith("\r\n")) part = part.substring(2);
            else if (part.startsWith("\n")) part = part.substring(1);
            // Headers end at a blank line; bare LF line ends are accepted as well.
            int headEnd = part.indexOf("\r\n\r\n");
            int sep = 4;
            if (headEnd < 0) {
                headEnd = part.indexOf("\n\n");
                sep = 2;
            }
            if (headEnd >= 0) {
                String headers = part.substring(0, headEnd);
                String content = part.substring(headEnd + sep);
                // The line break before the next delimiter isn't part of the content.
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                else if (content.endsWith("\n")) content = content.substring(0, content.length() - 1);
                String name = null;
                String filename = null;
                for (String line : headers.split("\r?\n")) {
                    if (line.toLowerCase().startsWith("content-disposition")) {
                        name = headerParam(line, "name");
                        filename = headerParam(line, "filename");
                    }
                }
                if (name != null) {
                    // For file parts only the file name is kept and the bytes are dropped;
                    // upload(..) later builds a path from that name.
                    String value = filename != null ? filename : content;
                    params.put(utf8(name), utf8(value));
                }
            }
            pos = next;
        }
    }

    private static String headerParam(String line, String key) {
        for (String piece : line.split(";")) {
            piece = piece.trim();
            int eq = piece.indexOf('=');
            // The whole key before "=" must match, so looking up "name" does not pick up
            // "filename".
            if (eq < 0 || !piece.substring(0, eq).trim().equalsIgnoreCase(key)) continue;
            String v = piece.substring(eq + 1).trim();
            if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) v = v.substring(1, v.length() - 1);
            return v;
        }
        return null;
    }

    private static String utf8(String latin1) {
        // Undoes the byte-per-char decoding, so multi-byte UTF-8 names and values arrive intact.
        return new String(latin1.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }

    // -------------------------------------------------------------------- JSON

    /** Minimal JSON parser: objects (LinkedHashMap), arrays (ArrayList), strings, numbers (Long/Double), booleans, null. */
    static class JsonReader {
        /**
         * The whole text being parsed; i is the position of the next character to read.
         */
        private final String s;
        private int i;

        JsonReader(String s) {
            this.s = s;
        }

        Object parse() {
            Object v = value();
            skip();
            // Anything but whitespace after the value fails.
            if (i != s.length()) throw error("trailing text");
            return v;
        }

        private Object value() {
            skip();
            if (i >= s.length()) throw error("unexpected end");
            char c = s.charAt(i);
            switch (c) {
                case '{': return object();
                case '[': return array();
                case '"': return string();
                case 't': return word("true", Boolean.TRUE);
                case 'f': return word("false", Boolean.FALSE);
                case 'n': return word("null", null);
                // Anything else is tried as a number, which fails when no number character
                // follows.
                default: return number();
            }
        }

        private Map<String, Object> object() {
            Map<String, Object> m = new LinkedHashMap<>();
            i++;
            skip();
            // peek() gives '\0' at the end of the text, so a cut-off object falls through to an
            // error.
            if (peek() == '}') {
                i++;
                return m;
            }
            while (true) {
                skip();
                // Keys must be strings.
                if (peek() != '"') throw error("expected key");
                String k = string();
                skip();
                expect(':');
                // A repeated key keeps the last value.
                m.put(k, value());
                skip();
                char c = next();
                if (c == '}') return m;
                if (c != ',') throw error("expected , or }");
            }
        }

        private List<Object> array() {
            List<Object> l = new ArrayList<>();
            i++;
            skip();
            if (peek() == ']') {
                i++;
                return l;
            }
            while (true) {
                l.add(value());
                skip();
                char c = next();
                if (c == ']') return l;
                if (c != ',') throw error("expected , or ]");
            }
        }

        private String string() {
            expect('"');
            StringBuilder sb = new StringBuilder();
            while (true) {
                char c = next();
                if (c == '"') return sb.toString();
                if (c != '\\') {
                    sb.append(c);
                    continue;
                }
                char e = next();
                switch (e) {
                    case '"': sb.append('"'); break;
                    case '\\': sb.append('\\'); break;
                    case '/': sb.append('/'); break;
                    case 'b': sb.append('\b'); break;
                    case 'f': sb.append('\f'); break;
                    case 'n': sb.append('\n'); break;
                    case 'r': sb.append('\r'); break;
                    case 't': sb.append('\t'); break;
                    case 'u':
                        if (i + 4 > s.length()) throw error("bad \\u escape");
                        sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
                        i += 4;
                        break;
                    default: throw error("bad escape");
                }
            }
        }

        private Object number() {
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            // The scan takes any run of sign, digit, dot and exponent characters; the parse below
            // decides whether that run is valid.
            String t = s.substring(start, i);
            if (t.isEmpty()) throw error("unexpected character");
            try {
                // Text without a dot or exponent becomes a Long, such as "12"; "1.5" or "1e3"
                // become a Double. Integers beyond the long range fail as bad numbers.
                if (t.indexOf('.') < 0 && t.indexOf('e') < 0 && t.indexOf('E') < 0) return Long.parseLong(t);
                return Double.parseDouble(t);
            } catch (NumberFormatException ex) {
                throw error("bad number " + t);
            }
        }

        private Object word(String w, Object v) {
            // Only the exact lowercase words are accepted.
            if (!s.startsWith(w, i)) throw error("unexpected word");
            i += w.length();
            return v;
        }

        private void skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        private char peek() {
            // '\0' signals the end of the text to callers.
            return i < s.length() ? s.charAt(i) : '\0';
        }

        private char next() {
            if (i >= s.length()) throw error("unexpected end");
            return s.charAt(i++);
        }

        private void expect(char c) {
            if (next() != c) throw error("expected " + c);
        }

        private IllegalArgumentException error(String msg) {
            // The position in the message is where parsing stopped.
            return new IllegalArgumentException("JSON: " + msg + " at " + i);
        }
    }

    /** Minimal JSON writer for Map, List, String, Number, Boolean, null (anything else as its string). */
    static class JsonWriter {
        static String write(Object v) {
            StringBuilder sb = new StringBuilder();
            write(v, sb);
            return sb.toString();
        }

        private static void write(Object v, StringBuilder sb) {
            if (v == null) {
                sb.append("null");
            } else if (v instanceof Map) {
                sb.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    if (!first) sb.append(',');
                    first = false;
                    string(String.valueOf(e.getKey()), sb);
                    sb.append(':');
                    write(e.getValue(), sb);
                }
                sb.append('}');
            } else if (v instanceof List) {
                sb.append('[');
                boolean first = true;
                for (Object o : (List<?>) v) {
                    if (!first) sb.append(',');
                    first = false;
                    write(o, sb);
                }
                sb.append(']');
            } else if (v instanceof Number || v instanceof Boolean) {
                // Numbers and booleans are written with their toString, so Long 3 becomes 3.
                // Amounts are mostly sent as text, so they keep the scale they were stored with.
                sb.append(v);
            } else {
                // Any other object is written as its string form in quotes.
                string(String.valueOf(v), sb);
            }
        }

        private static void string(String s, StringBuilder sb) {
            sb.append('"');
            for (int k = 0; k < s.length(); k++) {
                char c = s.charAt(k);
                switch (c) {
                    case '"': sb.append("\\\""); break;
                    case '\\': sb.append("\\\\"); break;
                    case '\n': sb.append("\\n"); break;
                    case '\r': sb.append("\\r"); break;
                    case '\t': sb.append("\\t"); break;
                    default:
                        if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                        else sb.append(c);
                }
            }
            sb.append('"');
        }
    }
}
