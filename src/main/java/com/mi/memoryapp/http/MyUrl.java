/*
 * Holds the endpoint paths the screens send requests to, as string constants. They have no scheme
 * or host, so the sending layer must join them to a server address. Screens pass them to
 * HttpUtil.UrlParams, which adds a "?" and the encoded parameters.
 */
package com.mi.memoryapp.http;

/**
 * Constants only. planDetails and getTaskProgress share one path, so a change to either string
 * splits them. getAgreement carries a fixed id in its path, and getTaskLibClassList carries fixed
 * query values after its own "?".
 */
public class MyUrl {
    //首页轮播图
    public static final String getHomeBanner = "api/WebSNews/ListTop";
    //发送手机验证码
    public static final String sendPhoneCode = "api/User/LoginPasswordSendSMS";
    //用户注册
    public static final String register = "api/User/Register";
    //用户登陆
    public static final String login = "api/User/Login";
    //用户退出登陆
    public static final String LogOut = "api/User/LogOut";
    //重置密码
    public static final String LoginPasswordReSet = "api/User/LoginPasswordReSet";
    //用户协议
    public static final String getAgreement = "api/WebSInfoS/ChannelInfoSOne/22";
    //提醒时间
    public static final String noticeTime = "api/UserS/UserSContactSAddressTimeSet";
    //上传图片
    public static final String UpLoadPhoto = "api/PublicAttr/UpLoadPhoto";
    //文章内容
    public static final String getHelplist = "api/WebSInfoS/ContentInfoSListS";
    /**
     * Ends with a slash so that a further path segment can be appended to form the full address.
     */
    public static final String getHelpDetail = "api/WebSInfoS/ContentInfoSOne/";
    //修改密码
    public static final String updatePwd = "api/UserS/UserSChangePwd";
    //修改昵称
    public static final String updateNickName = "api/UserS/UserSChanageBaseInfo";
    //获取用户信息
    public static final String getUserData = "api/UserS/UserInfoByToken";
    //获取任务类型列表
    public static final String getTypeList = "api/OfficeS/MyOfficesWorkChainList";
    //获取任务列表
    public static final String getPlanList = "api/OfficeS/MyOfficesWorkPlanList";
    //获取完成任务列表
    public static final String getRecordPlanList = "api/OfficeS/MyOfficesWorkRecordList";
    //获取我的任务库领取的任务
    public static final String getMineTaskList = "api/OfficeS/MyOfficesWorkPlanListMyStart";
    //计划详情
    public static final String planDetails = "api/OfficeS/MyOfficesWorkPlanShow";
    //任务进度详情
    public static final String getTaskProgress = "api/OfficeS/MyOfficesWorkPlanShow";
    //创建计划/新增计划
    public static final String createPlan = "api/OfficeS/MyOfficesWorkPlanAdd";
    //获取日期列表
    public static final String planDateList = "api/OfficeS/MyOfficesWorkPlanDataStr";
    //完成日志
    public static final String planFinish = "api/OfficeS/PlanToWorkLog";
    //任务库任务列表
    public static final String getTaskLibList = "api/OfficeS/MyOfficesWorkPlanSharedList";
    //任务库任务类型列表
    public static final String getTaskLibClassList = "api/WebSSingle/WebClassList?TypeID=34&ShowAll=true";
    //删除任务详情
    public static final String taskDelete = "api/OfficeS/MyOfficesWorkPlanDel";
    //编辑任务详情提交
    public static final String taskEditSubmit = "api/OfficeS/MyOfficesWorkPlanEdit";
}
