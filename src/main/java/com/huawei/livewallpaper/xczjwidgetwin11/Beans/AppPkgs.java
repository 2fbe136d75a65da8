/*
 * Static lookup table from a display name to one or more package names, filled once when the class
 * is first loaded. Each value is an array because some names list several candidate packages, and
 * a caller gets them in the order written here. The four string constants above stand apart from
 * the map, and none of them is a key in it.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Beans;

import java.util.HashMap;
import java.util.Map;

public class AppPkgs {

    /**
     * Labels only; the map below has no entry under any of these four strings.
     */
    public static final String weChatPay ="微信付款码";
    public static final String weChatScan ="微信扫码";
    public static final String alipayPay ="支付宝付款码";
    public static final String alipayScan ="支付宝扫码";


    /**
     * Public, static and mutable. HashMap keeps no insertion order, so code walking its entries
     * must not rely on the order of the puts below, and any write to the map or to a returned
     * array changes it for every later lookup.
     */
    public static  Map<String, String[]> appPkgs = new HashMap<>();
    static {
        // Each entry builds its own array and puts it under one display-name key.
        String [] QQs = {"com.tencent.mobileqq"};
        appPkgs.put("QQ", QQs);

        String [] WeChats = {"com.tencent.mm"};
        appPkgs.put("微信", WeChats);

        String [] Alipay = {"com.eg.android.AlipayGphone"};
        appPkgs.put("支付宝", Alipay);

        String [] call = {"com.android.incallui"};
        appPkgs.put("电话", call);

        // Two candidates under one key; a lookup returns both in this order, and nothing here
        // checks which one is installed.
        String [] sms = {"com.android.mms","com.huawei.mms"};
        appPkgs.put("信息", sms);

        String [] themes = {"com.huawei.android.thememanager"};
        appPkgs.put("主题", themes);

        String [] weiBo = {"com.sina.weibo"};
        appPkgs.put("微博", weiBo);

        String [] settings = {"com.android.settings"};
        appPkgs.put("设置", settings);

        String [] jd = {"com.jingdong.app.mall"};
        appPkgs.put("京东", jd);

        String [] taobao = {"com.taobao.taobao"};
        appPkgs.put("淘宝", taobao);

        String [] meituanwaimai = {"com.sankuai.meituan.takeoutnew"};
        appPkgs.put("美团外卖", meituanwaimai);

        String [] eleme = {"me.ele"};
        appPkgs.put("饿了么", eleme);

        String [] kugou = {"com.kugou.android"};
        appPkgs.put("酷狗", kugou);

        // Two candidates again, returned in the order written.
        String [] innermusic = {"com.android.mediacenter","com.huawei.music"};
        appPkgs.put("音乐", innermusic);

        String [] wymusic = {"com.netease.cloudmusic"};
        appPkgs.put("网易云音乐", wymusic);

        String [] qqmusic = {"com.tencent.qqmusic"};
        appPkgs.put("QQ音乐", qqmusic);

        String [] tiktok = {"com.ss.android.ugc.aweme"};
        appPkgs.put("抖音", tiktok);

        String [] kuaishou = {"com.smile.gifmaker"};
        appPkgs.put("快手", kuaishou);

        String [] xiguashipin = {"com.ss.android.article.video"};
        appPkgs.put("西瓜视频", xiguashipin);

        String [] bilibili = {"tv.danmaku.bili"};
        appPkgs.put("哔哩哔哩", bilibili);

        String [] gaodemap = {"com.autonavi.minimap"};
        appPkgs.put("高德地图", gaodemap);

        String [] baidumap = {"com.baidu.BaiduMap"};
        appPkgs.put("百度地图", baidumap);

        String [] ucbrower = {"com.UCMobile"};
        appPkgs.put("UC浏览器", ucbrower);

        String [] qqbrowser = {"com.tencent.mtt"};
        appPkgs.put("QQ浏览器", qqbrowser);

        String [] sogoubrowser = {"sogou.mobile.explorer"};
        appPkgs.put("搜狗浏览器", sogoubrowser);

        String [] pipia = {"com.sup.android.superb"};
        appPkgs.put("皮皮虾", pipia);

        String [] kuake = {"com.quark.browser"};
        appPkgs.put("夸克", kuake);

        String [] zhihu = {"com.zhihu.android"};
        appPkgs.put("知乎", zhihu);

        String [] wangzhe = {"com.tencent.tmgp.sgame"};
        appPkgs.put("王者荣耀", wangzhe);

        // Two candidates; the first listed is the one a caller that tries entries in order reaches
        // first.
        String [] beiwanglu = {"com.example.android.notepad","com.huawei.notepad"};
        appPkgs.put("备忘录", beiwanglu);

        String [] camera = {"com.huawei.camera","com.huawei.ohos.camera"};
        appPkgs.put("相机", camera);

        String [] baidutieba = {"com.baidu.tieba"};
        appPkgs.put("百度贴吧", baidutieba);

        String [] filemanager = {"com.huawei.filemanager"};
        appPkgs.put("文件管理", filemanager);

        // Two candidate package names for one key.
        String [] weather = {"com.huawei.android.totemweather","com.huawei.android.totemweatherapp"};
        appPkgs.put("天气", weather);

        String [] dingding = {"com.alibaba.android.rimet"};
        appPkgs.put("钉钉", dingding);

        String [] xianyu = {"com.taobao.idlefish"};
        appPkgs.put("咸鱼", xianyu);

        String [] wps = {"cn.wps.moffice_eng"};
        appPkgs.put("WPS", wps);

        String [] baiduwangpan = {"com.baidu.netdisk"};
        appPkgs.put("百度网盘", baiduwangpan);

        String [] baiduSearch = {"com.baidu.searchbox"};
        appPkgs.put("百度搜索", baiduSearch);

        String [] estrong = {"com.estrongs.android.pop"};
        appPkgs.put("ES文件浏览器", estrong);

        String [] iqiyi = {"com.qiyi.video"};
        appPkgs.put("爱奇艺", iqiyi);

        String [] didi = {"com.sdu.didi.psnger"};
        appPkgs.put("滴滴打车", didi);

        String [] jrtt = {"com.ss.android.article.news"};
        appPkgs.put("今日头条", jrtt);

        String [] tencentNews = {"com.tencent.news"};
        appPkgs.put("腾讯新闻", tencentNews);

        String [] tencentVideo = {"com.tencent.qqlive"};
        appPkgs.put("腾讯视频", tencentVideo);

        // Two candidates, in the order written.
        String [] calc= {"com.huawei.calculator","com.android.calculator"};
        appPkgs.put("计算器", calc);

        // Three candidates; the same three names appear again in the same order under a later key,
        // so both keys give equal arrays.
        String [] gallery= {"com.android.gallery3d","com.huawei.ohos.photos","com.huawei.photos"};
        appPkgs.put("图库", gallery);

        String [] vmall= {"com.vmall.client"};
        appPkgs.put("华为商城", vmall);

        // Two candidate package names for one key.
        String [] contacts= {"com.android.contacts","com.huawei.contacts"};
        appPkgs.put("联系人", contacts);

        String [] calendar= {"com.android.calendar","com.huawei.calendar"};
        appPkgs.put("日历", calendar);

        String [] meetime= {"com.huawei.meetime"};
        appPkgs.put("畅连", meetime);

        String [] huaweiFans= {"com.huawei.fans"};
        appPkgs.put("花粉俱乐部", huaweiFans);

        String [] huavePhoneMarket= {"com.huawei.appmarket"};
        appPkgs.put("应用市场", huavePhoneMarket);

        // Two candidates, with the first listed checked first by an in-order caller.
        String [] clock= {"com.huawei.deskclock","com.android.deskclock"};
        appPkgs.put("时钟", clock);

        String [] soundRecord= {"com.android.soundrecorder"};
        appPkgs.put("录音机", soundRecord);

        String [] huaweiHealth= {"com.huawei.bone"};
        appPkgs.put("华为穿戴", huaweiHealth);

        String [] sportHealth= {"com.huawei.health"};
        appPkgs.put("运动健康", sportHealth);

        String [] thermometer= {"com.huawei.thermometer"};
        appPkgs.put("温度计", thermometer);

        String [] systemManager= {"com.huawei.systemmanager"};
        appPkgs.put("手机管家", systemManager);

        String [] findPhone= {"com.huawei.android.findmyphone"};
        appPkgs.put("查找设备", findPhone);

        String [] game= {"com.huawei.gamebox.global"};
        appPkgs.put("游戏中心", game);

        String [] arMeasure= {"com.huawei.ar.measure"};
        appPkgs.put("AR测量", arMeasure);

        String [] radio= {"com.huawei.android.FMRadio"};
        appPkgs.put("收音机", radio);

        String [] compass= {"com.huawei.compass"};
        appPkgs.put("指南针", compass);

        // Two candidate package names for one key.
        String [] systemBrowser= {"com.huawei.browser","com.android.browser"};
        appPkgs.put("浏览器", systemBrowser);

        String [] tricks= {"com.huawei.android.tips"};
        appPkgs.put("玩机技巧", tricks);

        String [] remoteController= {"com.huawei.android.remotecontroller"};
        appPkgs.put("智能遥控", remoteController);

        // Two candidates, returned in this order.
        String [] mirror= {"com.android.hwmirror","com.huawei.mirror"};
        appPkgs.put("镜子", mirror);

        String [] email= {"com.android.email"};
        appPkgs.put("电子邮件", email);

        String [] xiaohongshu= {"com.xingin.xhs"};
        appPkgs.put("小红书", xiaohongshu);

        String [] fanzha= {"com.hicorenational.antifraud"};
        appPkgs.put("反诈中心", fanzha);

        String [] douyu= {"air.tv.douyu.android"};
        appPkgs.put("斗鱼", douyu);

        String [] huya= {"com.duowan.kiwi"};
        appPkgs.put("虎牙直播", huya);

        String [] danci= {"cn.com.langeasy.LangEasyLexis"};
        appPkgs.put("不背单词", danci);

        String [] zhaofang= {"com.lianjia.beike"};
        appPkgs.put("贝壳找房", zhaofang);

        String [] xiaoxiaole= {"com.happyelements.AndroidAnimal"};
        appPkgs.put("开心消消乐", xiaoxiaole);

        String [] dizhu= {"com.qqgame.hlddz"};
        appPkgs.put("欢乐斗地主", dizhu);

        String [] lol= {"com.tencent.qt.qtl"};
        appPkgs.put("掌上英雄联盟", lol);

        String [] lolMobile= {"com.tencent.lolm"};
        appPkgs.put("英雄联盟手游", lolMobile);
        String [] pingduoduo= {"com.xunmeng.pinduoduo"};
        appPkgs.put("拼多多", pingduoduo);
        // Repeats the three package names of an earlier key in the same order; the two keys are
        // distinct, so the map holds both entries.
        String [] photos= {"com.android.gallery3d","com.huawei.ohos.photos","com.huawei.photos"};
        appPkgs.put("相册", photos);
        // This key was already put earlier with an equal one-element array; HashMap.put replaces
        // that value, so the key is counted once and the map ends up with one entry fewer than the
        // number of puts.
        String [] tencentVideos= {"com.tencent.qqlive"};
        appPkgs.put("腾讯视频", tencentVideos);
        // Same package name as an earlier, different key; both keys stay in the map and resolve to
        // equal arrays.
        String [] baidu= {"com.baidu.searchbox"};
        appPkgs.put("百度", baidu);
        String [] mojiweather= {"com.moji.mjweather"};
        appPkgs.put("墨迹天气", mojiweather);
        String [] yuanshen= {"com.miHoYo.Yuanshen"};
        appPkgs.put("原神", yuanshen);
        String [] mingri= {"com.hypergryph.arknights"};
        appPkgs.put("明日方舟", mingri);
        String [] pubghd= {"com.tencent.tmgp.pubgmhd"};
        appPkgs.put("和平精英", pubghd);
        String [] yinyangshi= {"com.netease.onmyoji"};
        appPkgs.put("阴阳师", yinyangshi);
        String [] kugoulite= {"com.kugou.android.lite"};
        appPkgs.put("酷狗概念版", kugoulite);
        String [] zhanji= {"com.tencent.jkchess"};
        // Last entry; adding an app means another array and put in this block, and reusing an
        // existing key overwrites its array instead of adding candidates.
        appPkgs.put("金铲铲之战", zhanji);
    }
}
