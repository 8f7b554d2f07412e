/*
 * Holds the server endpoint addresses as public static final String constants, with no methods or
 * other state. Two base strings, one for the main API host and one for the shop host, are joined
 * to endpoint paths. Every field except IosVersionUp is built from one of them. Two path styles
 * appear: segments after index.php, and a query string after index.php? with m, c and a
 * parameters. Each value is a compile-time constant, so Java copies it into every class that reads
 * it, and a changed base string reaches only classes compiled again afterwards.
 */
package com.dorromex.kuangji.net;

/**
 * Declares no constructor, so the default public one exists, but an instance carries nothing; read
 * the fields through the class name, as UrlUtils.post_login.
 */
public class UrlUtils {

    /**
     * A full literal, not built from APIHTTP, so changing the base host leaves this address as it
     * is; it keeps the two slashes written after the host.
     */
    public static final   String  IosVersionUp="https://app.service.example//User/Public/IosVersionUp";

    public static final String APIHTTP="https://app.service.example/",SHOPHTTP="https://shop.service.example/";

    //添加社区
    public static final String post_update= APIHTTP+"index.php/Api/Community/post_update";
    //意见反馈
    public static final String feedBack=APIHTTP+"index.php/User/User/feedBack";
    //社区列表
    public static final String  get_community_list_1_1 =APIHTTP+"index.php/Api/Community/get_community_list_1_1";
    //获取好友列表
    public static final String  get_user_friend_list =APIHTTP+"index.php/User/Friend/get_user_friend_list";
    public static final String post_apply_friend =APIHTTP+"index.php/User/Friend/post_apply_friend";
    //点赞
    public static final String  community_like=APIHTTP+"/index.php/Api/CommunityLike/post_update";

    //获取最有可能认识的人
    public static final String  get_maybe_friend=APIHTTP+"index.php/User/Friend/get_maybe_friend";



    //短信邀请
    public static final String  get_send_invite_sms=APIHTTP+"index.php/User/Friend/get_send_invite_sms";
    //上传通讯录
    public static final String  post_contacts=APIHTTP+"index.php/User/Friend/post_contacts";

    //修改用户信息
    public static final String  editUserInfo=APIHTTP+"index.php/User/User/editUserInfo";
    //实名验证
    public   static  final  String  check_card =APIHTTP+"/User/User/check_card";
    //实名认证
    public   static  final  String  authentication =APIHTTP+"/User/User/authentication";
    //获取用户消息个数
    public   static  final  String  newsCount =APIHTTP+"index.php/Api/Push/newsCount";


    //充值中心
    public static final String  voucherCenter=APIHTTP+"/User/User/voucherCenter";

    //金币兑换余额
    public static final String  gold_exchange_balance=APIHTTP+"/User/User/gold_exchange_balance";
    //白银兑换积分
    public static final String  sliver_exchange_score=APIHTTP+"/User/User/sliver_exchange_score";
    //排行榜
    public static final String  rankingList=APIHTTP+"/User/User/rankingList";
    //游戏中心
    public  static  final  String gameCenter=APIHTTP+"/User/Public/gameCenter";
    //直播
    public static final  String liveVideo=APIHTTP+"/User/User/liveVideo";
    //娱乐
    public static final  String entertainmentList=APIHTTP+"/User/User/entertainmentList";
    //附近的人
    public static final  String nearPeople=APIHTTP+"/User/User/nearPeople";
    //退出登录
    public static final  String loginOut=APIHTTP+"/User/User/loginOut";
    //我的账户中的收支明细
         public   static  final  String  detail =APIHTTP+"/Api/Payment/detail";
//支付接口
    public   static  final  String  add_account =APIHTTP+"/index.php/Api/Payment/add_account";
    public   static  final  String   list_account=APIHTTP+"/index.php/Api/Payment/list_account";
    /**
     * Third of the account group with add_account and list_account; only the last path segment
     * differs between the three.
     */
    public   static  final  String     del_account =APIHTTP+"/index.php/Api/Payment/del_account";
//上传头像
    public   static  final  String     updateAvatar =APIHTTP+"index.php/User/User/updateAvatar";
//我的粉丝
    public   static  final  String       reviewed_friends=APIHTTP+"index.php/User/Friend/reviewed_friends";

//获取商品列表
public   static  final  String       goodslist=SHOPHTTP+"index.php/Api/Goods/goodsList";

//获取商品详情
public   static  final  String       goodsDetail=SHOPHTTP+"index.php/Api/Goods/goodsDetail";
    //获取商品详情
    public   static  final  String       goodsView=SHOPHTTP+"index.php?m=Api&c=Goods&a=goodsView";

//获取分类列表
public   static  final  String classification=SHOPHTTP+"index.php/Api/Goods/getCategoryList";
    //签到
    public   static  final  String sign =APIHTTP+"/index.php/Api/Digger/sign";
    //获取商品评论
    public   static  final  String  goodsComments =SHOPHTTP+"/index.php/Api/Goods/goodsComments";
    //获取推荐商品列表
    public   static  final  String       getRecommendGoodsList=SHOPHTTP+"index.php/Api/Goods/getRecommendGoodsList";
    //获取主页广告图
    public  static final String getChangeBanner=SHOPHTTP+"index.php/Api/Goods/adChangeBanner";
    //二维码
    public  static final  String    qr_code=APIHTTP+"/index.php/User/User/qr_code";

    //详情
    public  static final  String   details =APIHTTP+"/index.php/Api/Community/details";
    //投诉
    public  static final  String   complaintUser =APIHTTP+"/index.php/Api/Community/complaintCommunity";
    //与我相关
    public  static final  String   relatedToMe =APIHTTP+"/index.php/Api/Community/relatedToMe";

    /**
     * Pairs with relatedToMe above, both under Api/Community; only the final segment differs.
     */
    public  static final  String   delRelatedToMe =APIHTTP+"/index.php/Api/Community/delRelatedToMe";


    /**
     * Ends in newsCount like the newsCount field near the top, but that one is under Api/Push and
     * this one under Api/Community, so the two strings point to different endpoints despite the
     * similar names.
     */
    public  static final  String   mynewsCount =APIHTTP+"/index.php/Api/Community/newsCount";

    public  static final  String   delAll =APIHTTP+"/index.php/Api/Community/delAll";



    //推送列表
    public  static final  String   get_push_list =APIHTTP+"index.php/Api/Push/get_push_list";

    //我的帖子
    public  static final  String   get_my_community_list_1_1 =APIHTTP+"/index.php/Api/Community/get_my_community_list_1_1";
    public  static final  String   get_my_community_list_1_12 =APIHTTP+"/Api/Community/get_my_community_list_1_1";
    public  static final  String   post_update2 =APIHTTP+"/Api/Community/post_update";
    //免费抽奖
    public  static final  String   free_draw =APIHTTP+"/Api/Prize/free_draw";
    //参与人数列表
    public  static final  String   participantsList =APIHTTP+"/Api/Prize/participantsList";

    //    获取收货地址列表
    public  static final  String   getAddressList =SHOPHTTP+"index.php?m=Api&c=User&a=getAddressList";
    //    添加商品评论
    public  static final  String   add_comment =SHOPHTTP+"/index.php?m=Api&c=User&a=add_comment";
//    获取快递信息
public  static final  String   getExpressInfo =SHOPHTTP+"/index.php?m=Api&c=User&a=getExpressInfo";

//    设置默认地址
    public  static final  String   setDefaultAddress =SHOPHTTP+"index.php?m=Api&c=User&a=setDefaultAddress";

//    增加地址
public  static final  String   addAddress =SHOPHTTP+"index.php?m=Api&c=User&a=addAddress";
//    删除地址
public  static final  String   del_address   =SHOPHTTP+"index.php?m=Api&c=User&a=del_address";
//    获取地址详情
public  static final  String   getAddressInfo   =SHOPHTTP+"index.php/Api/User/getAddressInfo";

    //获取商品列表
    public static final  String getgoodsListByType=SHOPHTTP+"index.php/Api/Goods/goodsListByType";

    public static final  String getRegionList=SHOPHTTP+"/index.php/Api/Goods/getRegionList";
    //提醒发货
    public static final  String remind_delivery=SHOPHTTP+"/index.php?m=Api&c=User&a=remind_delivery";
    //立即购买时加入购物车
    public static final  String addCart=SHOPHTTP+"/index.php?m=Api&c=Cart&a=addCart";

    //立即购买时加入购物车-默认
    public static final  String cart3=SHOPHTTP+"/index.php?m=Api&c=Cart&a=cart3";

    //商品收藏
    public static final  String getGoodsCollect=SHOPHTTP+"index.php?m=Api&c=User&a=getGoodsCollect";

    public static final  String del_goods_history=SHOPHTTP+"index.php?m=Api&c=Goods&a=del_goods_history";

    public static final  String del_total_history=SHOPHTTP+"/index.php?m=Api&c=Goods&a=del_total_history";

    /**
     * Under c=Cart like addCart, cart3 and get_shipping_price, unlike the order-list and
     * go_payment fields, which use c=User.
     */
    public static final  String pay_order=SHOPHTTP+"/index.php?m=Api&c=Cart&a=pay_order";
//    买家获取自己的订单列表
    public static final  String getOrderList=SHOPHTTP+"index.php?m=Api&c=User&a=getOrderList";

//    买家获取自己的订单列表
      public static final  String   getOrderListNew=SHOPHTTP+"/index.php?m=Api&c=User&a=getOrderListNew";

//    订单确认接口
     public static final  String   orderConfirm =SHOPHTTP+"/index.php?m=Api&c=User&a=orderConfirm";

    //    去支付
    public static final  String   go_payment =SHOPHTTP+"/index.php?m=Api&c=User&a=go_payment";

    //    获取商品运费接口
    public static final  String   get_shipping_price =SHOPHTTP+"/index.php?m=Api&c=Cart&a=get_shipping_price";


    //商品收藏
    public static final  String  collectGoods =SHOPHTTP+"index.php/Api/Goods/collectGoods";
    //获取订单详情
    public static final  String getOrderDetail  =SHOPHTTP+"/index.php?m=Api&c=User&a=getOrderDetail";

    //取消收藏
    public static final  String   cancelGoodsFavorite =SHOPHTTP+"index.php/Api/Goods/cancelGoodsFavorite";
    //取消订单
    public static final  String   cancelOrder =SHOPHTTP+"/index.php?m=Api&c=User&a=cancelOrder";
    //删除订单
    public static final  String   delOrder =SHOPHTTP+"/index.php?m=Api&c=User&a=delOrder";


//   评论回复
public static final  String  post_update_comment =APIHTTP+"/index.php/Api/CommunityComment/post_update";
    //    删除动态
    public static final  String   post_delete=APIHTTP+"/index.php/Api/Community/post_delete";
    public static final  String   post_delete3=APIHTTP+"/Api/Community/post_delete";
    /**
     * Despite the name, this targets the CommunityComment controller, not Community. It is the
     * delete counterpart of post_update_comment, which shares that controller.
     */
    public static final  String   post_delete2=APIHTTP+"/index.php/Api/CommunityComment/post_delete";

    public static final  String  edit_num=APIHTTP+"/User/PublicNumber/edit";


    //转账
    public static final  String transferAccount  =APIHTTP+"/Api/Payment/transferAccounts";

    //支付接口
    public static final  String orePayment =APIHTTP+"//Api/Payment/orePayment";

    //支付宝获取交易号
    public static final  String doAliPay  =APIHTTP+"/Api/AliPay/doAliPay";

    //微信支付
    public static final  String dopay  =APIHTTP+"/index.php/Api/Wxpay/dopay";

    //app对账单查询
    public static final  String   bill_cash =APIHTTP+"/index.php/Api/Payment/bill_cash";
    // 发送短信 注册
    public static final  String   post_sent_message_register =APIHTTP+"index.php/User/Public/post_sent_message_register";
    // 登陆
    public static final  String   post_login=APIHTTP+"index.php/User/Public/post_login";
    // 注册
    public static final  String   post_register=APIHTTP+"index.php/User/Public/post_register";
    // 发送短信 修改密码
    public static final  String   post_sent_message_forgot_password =APIHTTP+"index.php/User/Public/post_sent_message_forgot_password";
    //重置密码
    public static final  String   post_reset_password =APIHTTP+"index.php/User/Public/post_reset_password";

//==================================联系人模块========================

    //好友申请列表
    public static final  String get_apply_friends_list=APIHTTP+"index.php/User/Friend/get_apply_friends_list";

    //查询用户的热门人物
    public static final  String get_hot_user=APIHTTP+"index.php/User/Friend/get_hot_user";

    //添加的好友或者拒绝
    public static final  String  setFriendState=APIHTTP+"index.php/User/Friend/setFriendState";

    //通过手机号搜索用户
    public static final  String searchFriends=APIHTTP+"index.php/User/Friend/searchFriends";

//    删除好友
    public static final  String    delFriend=APIHTTP+"index.php/User/Friend/delFriend";

//获取用户信息
    public static final  String   getUserInfo=APIHTTP+"index.php/User/User/getUserInfo";

//    设置好友备注名
    public static final  String   addAlias=APIHTTP+"index.php/User/Friend/addAlias";

//    是否有新认识朋友的请求
    public static final  String haveNewFriendApplyRecord =APIHTTP+"/index.php/User/Friend/haveNewFriendApplyRecord";

// ==========================订阅号========================
//    订阅号列表
    public static final  String   publicNumberList =APIHTTP+"/User/PublicNumber/publicNumberList";
//    订阅/取消订阅
    public static final  String   publicNumberState=APIHTTP+"/User/PublicNumber/publicNumberState";


//    收藏草料
    public static final  String   addCollection=APIHTTP+"/User/UserCollection/addCollection";

//    取消收藏
    public static final  String  delCollection=APIHTTP+"/User/UserCollection/delCollection";

//    收藏列表
    public static final  String   myCollectionList=APIHTTP+"/User/UserCollection/myCollectionList";

//    公告号订阅接口
    public static final  String   followPublicNumber=APIHTTP+"/User/PublicNumber/followPublicNumber";

//    获取系统的emoji表情
    public static final  String   emoticonList=APIHTTP+"/User/Public/emoticonList";

//    抢红包检查
    public static final  String   rewardWaPai=APIHTTP+"/Home/Index/rewardWaPai";



//====================================================群组的所有操作=============
//    创建分组
    public static final  String   apply_group=APIHTTP+"/index.php/Group/Group/apply_group";

//检查群组名字
    public static final  String   checkGroupName=APIHTTP+"/Group/Group/checkGroupName";
//  系统群组全选  openAutomaticGroup
    public static final  String   openAutomaticGroup=APIHTTP+"/Group/Group/openAutomaticGroup";


//    查看组内的成员
    public static final  String   groupMemberList=APIHTTP+"/index.php/Group/Group/groupMemberList";
//    查看自己添加的组
    public static final  String   myGroups=APIHTTP+"/index.php/Group/Group/myGroups";
//    查看群信息
    public static final  String   get_group_info=APIHTTP+"/index.php/Group/Group/get_group_info";

//    搜索群组
    public static final  String   searchGroup=APIHTTP+"/index.php/Group/Group/searchGroup";

//    删除成员
    public static final  String   deleteGroupMember=APIHTTP+"/index.php/Group/Group/deleteGroupMember";

//    删除群
    public static final  String   post_delete_group=APIHTTP+"/index.php/Group/Group/post_delete";

//退出群

    public static final  String  signOutGroup=APIHTTP+"/Group/Group/signOutGroup";

    //群发通知
    public static final  String  group_post_update=APIHTTP+"/index.php/Group/Group/post_update";


    //屏蔽群通知blockedGroupNotifications
    public static final  String blockedGroupNotifications=APIHTTP+"/Group/Group/blockedGroupNotifications";

    //是否有新的加群申请
    public static final  String  haveNewApplyGroupRecord=APIHTTP+"/index.php/Group/Group/haveNewApplyGroupRecord";
    //审批
    public static final  String  auditMember=APIHTTP+"/index.php/Group/Group/auditMember";
    //分享
    public static final  String share_callback=APIHTTP+"/Api/Prize/share_callback";


//    申请公众号
    public static final  String  applyPublicNumber=APIHTTP+"/User/PublicNumber/applyPublicNumber";
//    分享加积分
    public static final  String shareCount=APIHTTP+"/Api/Prize/shareCount";
    //    红包列表
    public static final  String   prize_list=APIHTTP+"/Api/Prize/prize_list";

    //    红包详情
    public static final  String prize_detail =APIHTTP+"/Api/Prize/detail";

    //    签到积分
    public static final  String   recordList=APIHTTP+"/index.php/Api/Digger/recordList";

    //矿机列表
    public static final  String   diggerList=APIHTTP+"/index.php/Api/Digger/diggerList";

    //挖矿的详情
    public static final  String   diggerDetail=APIHTTP+"/index.php/Api/Digger/diggerDetail";

    //    我的矿机
    public static final  String   myDigger=APIHTTP+"/index.php/Api/Digger/myDigger";

    //    购买矿机
    public static final  String   buyDigger=APIHTTP+"/index.php/Api/Digger/buyDigger";

    //    删除矿机
    public static final  String   deleteDigger=APIHTTP+"/index.php/Api/Digger/deleteDigger";

    //    金银矿币
    public static final  String   myGoldAndSilver=APIHTTP+"/index.php/Api/Digger/myGoldAndSilver";

//      油仓
    public static final  String   myOilDepot=APIHTTP+"/index.php/Api/Digger/myOilDepot";
//      油仓详情
    public static final  String   myOilDepotDetail=APIHTTP+"/index.php/Api/Digger/myOilDepotDetail";

//      加油
    public static final  String   addOil =APIHTTP+"/index.php/Api/Digger/addOil";

    //我的团队
    public static final  String   myTeam=APIHTTP+"/index.php/Api/Digger/myTeam";



    //红包记录
    public static final  String prize_record=APIHTTP+"/Api/Prize/prize_record";

    //    赠送礼物
    public static final  String give_gift =APIHTTP+"/index.php/Api/Gift/give_gift";
    //click_gift

    public static final  String click_gift =APIHTTP+"/index.php/Api/Gift/click_gift";

    //自己礼物列表
    public static final  String gift_childlist =APIHTTP+"/index.php/Api/Gift/gift_childlist";

    //我的金币礼物记录
    public static final  String gift_records =APIHTTP+"/index.php/Api/Gift/gift_records";

}
