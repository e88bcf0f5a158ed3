/*
 * Names a set of feature identifiers as string constants, one per field, each value equal to its
 * field name except videoCache. The fields are static but not final, so any code may reassign one
 * and every later reader sees the new value.
 */
package com.zenbefen.android.factory.constants;

public class SolidifyApi {
    public static String collect = "collect";// 收藏
    public static String myBaoLiao = "myBaoLiao";// 我的爆料
    public static String myComment = "myComment";// 我的评论
    public static String browseHistory = "browseHistory";// 浏览历史
    public static String tuijian = "tuijian";// 推荐
    public static String downLoadImage = "downLoadImage";//下载图片
    public static String huancun = "huancun";//缓存
    public static String our = "our";//我们
    public static String versionUpdate = "versionUpdate";//版本更新
    public static String tuisong = "tuisong";//推送
    public static String yijian = "yijian";//意见
    public static String qrcode = "qrcode";//二维码
    public static String jifen = "jifen";//积分
    public static String checkin = "checkin";//签到
    /**
     * The value is capitalized, and String.equals is case-sensitive, so it does not match
     * "version".
     */
    public static String Version = "Version";//版本介绍
    public static String usercentermessage = "usercentermessage";//用户系统消息
    public static String pingfen = "pingfen";
    public static String myMessage = "myMessage";//我的消息
    public static String newActivity = "newActivity";//活动
    /**
     * Only this value differs from its field name, being all lower case, so a case-sensitive
     * comparison with "videoCache" fails.
     */
    public static String videoCache = "videocache";//视频缓存
    public static String neightStyle = "neightStyle";// 切换视图模式
    public static String weather = "weather";// 天气
    public static String userAndSettings = "userAndSettings";// 用户中心和设置
    public static String guide = "guide";// 指南
    public static String myglod = "myglod";
    public static String recommendUser = "recommendUser";//中心订阅推荐用户
    public static String inviterUser = "inviterUser"; //邀请注册
    public static String userHelp = "userHelp"; //用户系统的帮助
    public static String newsFont = "newsFont";//字体设置
    public static String creditsshop = "creditsshop";//积分商城
    public static String meitu = "meitu";
    public static String search = "search";
    public static String renwu = "renwu";
}
