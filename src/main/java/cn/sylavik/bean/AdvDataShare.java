/*
 * Keeps program-wide values in public static fields, so any class reads or overwrites them
 * directly without an instance. Nothing synchronizes access, and a value holds until some code
 * assigns a new one or the process ends.
 */
package cn.sylavik.bean;

public class AdvDataShare {
    //分享的数据
    public static String shareString = "";
    public static String contentSign = "";
    //积分接口存在判断变量
    public static String grabbleStr = "";
    //点击全球中国发现页面右上角，用于接口中距离值
    public static String km = "100";
    //点击全球中国发现页面右上角视屏图片监听变量
    public static String str = "";
    //找活动,找特惠页面city_id标识
    public static String local_address = "";
    //全球中国发现3页列表页面循环轮次
    public static String COLUMN_Content = "";
    //静态图文视屏区分标识
    public static String staticUrl = "";
    //第一次打开启动应用如果
    public static boolean FirstTimeYouStart = false;
    //判断是否是点击了发现页面进去的
    public static boolean ISMENU = false;
    //经纬度
    public static double latitude = 0.0;
    /**
     * Paired with latitude. Both start at 0.0, which cannot be told apart from a real position of
     * 0.0 until a caller assigns them.
     */
    public static double longtitude = 0.0;
    //屏幕尺寸
    public static int SCREEN_WIDTH = 0;
    /**
     * All three read 0 until some code assigns them, so anything dividing by them must run after
     * that.
     */
    public static int SCREEN_HEIGHT = 0;
    public static int SCREEN_DENSITY_DPI = 0;
    //余杭本地页面区分识别
    public static String LOCAL_TAG = "";
    //当前所在城市
    public static String CITY_NAME = "";
    public static int GONGQIU_TYPE = 0;
    public static String DISPLAY_TYPE = "news";


    public static String login_success_flag = "";
    //标识当前分站公司ID
    public static int gloable_fenzhan_qiye_id = 1650;

    //本地orfsygq发布信息类型
    public static String fabu_type = "";
    public static String title_value = "";
    public static String detail_value = "";

    //分享
    public static String TAGBBS;
    /**
     * Fields here without an initializer start as null (String) or 0 (int), unlike the
     * empty-string defaults elsewhere.
     */
    public static String TAG;
    public static String TAG1;
    public static String BBSId;
    public static String area;
    public static int id;
    public static int chid;
    public static int program_id;
    public static String typeid;
    public static String logo;
    public static String title;
    public static String mesageId;
    public static String userId = "";
    public static String userName;
    public static String passWord;
    public static String isDis;
    public static int scale_type = 0;
    public static String user_logo ="";
    public static String qiye_id ="";
    public static String infoTyoe ="";
    public static String userperm ="0";
    public static String dengji ="";

}
