/*
 * Holds the absolute address of every server endpoint the app calls, as String fields of one
 * interface. All but two of them are built by appending a relative path to HOST_API, and
 * RetrofitUtil also uses HOST_API as the Retrofit base URL. Moving the server therefore means
 * editing HOST_API plus the getMetingTypeList and checkUpdate literals, which spell out their host
 * in full. Some entries already carry a query string or end in an open parameter, and that decides
 * how callers append further values.
 */
package cn.brilelix.partybuild.net;

/**
 * Interface fields are implicitly public static final. Each entry is a compile-time constant built
 * from string literals, so javac copies its value into every class that reads it. After editing a
 * value, every user must be recompiled, not just this interface.
 */
public interface Constants {

    /**
     * The trailing slash is required. Every path below is appended with no leading slash, so
     * "mobile/uc/loginPost" becomes HOST_API followed directly by that path, with exactly one
     * slash between them. Retrofit also refuses a base URL that does not end in a slash.
     */
    public static final String HOST_API = "https://www.party-portal.example/";

    /** 获取广告 */
    String getNavigationByColumn = HOST_API + "mobile/cms/getNavigationByColumn?pid=9828717";

    /** 登录 */
    String login = HOST_API + "mobile/uc/loginPost";

    /** 版本更新 */
    String update = HOST_API + "app/apk/version.txt";

    /** 注销登录 */
    String logoff = HOST_API + "mobile/uc/logOut";

    /** 首页数据*/
    String home = HOST_API + "mobile/frontIndex/getAppIndex?isIndex=0&pid=9828717&isParent=1";

    /** 新首页数据*/
    String homeNoCount= HOST_API + "mobile/frontIndex/getAppIndexNoCount?isIndex=0&pid=9828717&isParent=1";

    /** 首页数据*/
    String sysHome = HOST_API + "mobile/frontIndex/getAppIndex3";

    /**
     * 学习中心首页
     */
    String educationHome = HOST_API + "mobile/onlineClass/getStudyCenterPage";

    String educationInfo = HOST_API + "mobile/educationInfo/getPage";

    /**
     * 获取未读消息
     */
    String getMenuCount = HOST_API+ "mobile/read/statis/getMenuCount";

    /**
     * 培训列表
     */
    String getPage = HOST_API + "mobile/studyExam/getPage";

    /** 查询工单模块待办 */
    String getHandlePage = HOST_API+ "mobile/taskRecord/getHandlePage";

    /** 删除帮扶记录 */
    String delHelpRecord = HOST_API+ "mobile/help/delHelpRecord";

    /** 首页菜单数量 */
    String getHomeMenuCount = HOST_API+ "mobile/frontIndex/mobileGetMenuCount";

    /** 工单(任务)查询 */
    String getTaskRecordIndex = HOST_API+ "mobile/taskRecord/getTaskRecordIndex?limit=5";

    /** 保存工单(任务) */
    String saveTaskRecord = HOST_API+ "mobile/taskRecord/save";

    /**
     * 修改密码
     */
    String updatePwd = HOST_API + "mobile/uc/updatePwd";

    String getAdvancedModels = HOST_API + "mobile/advancedModels/getPage";

    /**
     * 论坛列表
     */
    String getForumPage = HOST_API + "mobile/bbs/getPostPage";

    /**
     * 更新用户
     **/
    String updateUser = HOST_API + "mobile/uc/updateUser";

    /**
     * 党员列表
     */
    String getPartyMemberList=HOST_API + "mobile/organLife/getPartyMemberList";

    String updateReveiver=HOST_API + "mobile/organLife/updateReveiver";

    String getMobilePage=HOST_API + "mobile/organLife/getMobilePage";
    /**
     * 保存会议  组织生活
     */
    String saveMeeting=HOST_API + "mobile/organLife/saveMeeting";

    /***
     * 组织生活列表
     */
    String getMobilePage2=HOST_API+ "mobile/organLife/getMobilePage2";
    /**
     *  下拉列表
     */
    String getOrgans=HOST_API+ "mobile/organLife/getOrgans";

    String getStaticList=HOST_API+ "mobile/organLife/getStaticList";
    /**
     *  组织生活统计
     */
    String getOrganLifeStaticList=HOST_API+ "mobile/statis/getOrganLifeStaticList";
    /**
     *  获取定级类型
     */
    String getPartyGuideObjectPage=HOST_API+ "mobile/partyGuide/getPartyGuideObjectPage";
    /**
     * 定级
     */
    String getPartyGuidePage=HOST_API+ "mobile/partyGuide/getPartyGuidePage";
    /**
     * 定级
     */
    String getPartyGuideRecordPage=HOST_API+ "mobile/partyGuide/getPartyGuideRecordPage";
    /**
     * 定级单个对象
     */
    String getPartyGuideObjectList=HOST_API+ "mobile/partyGuide/getPartyGuideObjectList";

    /**
     * getChildColumn under partyAffairsInfo, unlike the cms/special entries, takes no column code
     * in the path.
     */
    String getPartyAffairs=HOST_API+ "mobile/partyAffairsInfo/getChildColumn";
    /**
     * 新建定级
     */
    String save=HOST_API+ "mobile/partyGuide/save";
    /**
     * 党员定级详情
     */
    String detail=HOST_API+ "mobile/partyMemberSa/detail";

    String getMemberStatis=HOST_API+ "mobile/partyMemberSa/getMemberStatis";

    /**
     * 获取会议类型
     */
    String getMetingTypeList="https://www.party-portal.example/mobile/organLife/getMetingTypeList";

    /**
     * This entry and the cms/special entries below put the column code in the last path segment
     * and the action in the segment before it, getPage or getChildColumn. The same code can
     * therefore appear with both actions: getDWGK reads pages of TSLM_DWGK while getZCFG reads its
     * child columns.
     */
    String getTzgk=HOST_API+"mobile/cms/special/getPage/TSLM_TZGK";

    String getCycleWarnPage=HOST_API+ "mobile/statis/statisCycleByOrgan";
    String getCycleWarnPageNew=HOST_API+ "mobile/statis/getCycleWarnPage";


    /**
     * These two paths start with "uc/statis" rather than "mobile/", so they resolve directly under
     * HOST_API, outside the mobile tree the other entries use.
     */
    String getGroupMemberCountPage=HOST_API +"uc/statis/getGroupMemberCountPage";

    String getGroupMemberOrganCount=HOST_API +"uc/statis/getGroupMemberOrganCount";

    String getTSLMDJZX=HOST_API +"mobile/cms/special/getPage/TSLM_DJZX";

    /**
     * This string is identical to getDWGK further down. Changing one of the two leaves the other
     * pointing at the old address.
     */
    String getTSLMDWGK=HOST_API +"mobile/cms/special/getPage/TSLM_DWGK";

    String getTSLMDWZS=HOST_API +"mobile/cms/special/getPage/TSLM_DWZS";

    String getXxyd=HOST_API +"mobile/cms/special/getChildColumn/TSLM_XXYD";


    /**
     * 留言
     */
    String getSuggestPage=HOST_API+ "mobile/suggest/getSuggestPage";
    /**
     * 新增留言
     */
    String addSuggest=HOST_API+ "mobile/suggest/addSuggest";

    /**
     * 通知公告
     */
    String getPageTZGG=HOST_API+ "mobile/cms/special/getPage/CMS_TSLM_TZGG";


    /**
     * 获取微心愿
     */
    String getMicroWish=HOST_API+ "mobile/microWish/getMicroWishPage";
    /**
     * 微心愿审批
     */
    String approveMicroWish=HOST_API+ "mobile/microWish/approveMicroWish";
    /**
     * 获取用户信息
     */
    String getUserInfo=HOST_API+ "mobile/partyMember/getUserInfo";

    String getMemberFindData=HOST_API+ "mobile/partyMember/getMemberFindData";

    String getMemberFindInfo=HOST_API+ "mobile/partyMember/getMemberFindInfo";


    String exchanggeUid=HOST_API+ "mobile/uc/exchanggeUid";


    /**
     * 组织下拉列表
     */
    String getOrgan=HOST_API+ "mobile/partyOrgan/getOrgan";
    /**
     * 内部通讯录
     */
    String asynGetTreeNodes=HOST_API+ "mobile/partyOrgan/asynGetTreeNodes";
    /**
     * 内部通讯录的详情。 点击组织。
     */
    String getSearchPage =HOST_API+ "mobile/partyOrgan/getSearchPage";
    /**
     * 上传图片
     */
    String uploadFile=HOST_API+ "mobile/fileUpload/uploadFile";

    /**
     * 获取组织架构的各种统计
     */
    String getStaticsData=HOST_API+ "mobile/partyOrgan/getStaticsData";
    /**
     * 获取组织信息：监控设备
     */
    String getMonitoringEquipment=HOST_API+ "mobile/partyOrgan/getMonitoringEquipment";

    String getInfoByOrganAndType=HOST_API+ "mobile/partyOrganMeta/getInfoByOrganAndType";

    /**
     * 各级地图显示
     */
    String getMarkInfo=HOST_API+ "mobile/partyMap/getMarkInfo";

    /**
     * 各级地图下一级列表
     */
    String getMarkOrganList=HOST_API+ "mobile/partyMap/getMarkOrganList";
    /**
     * 地图预警
     */
    String getWarningMap=HOST_API+ "mobile/partyMap/getMarkOrganList";

    String getBigEventPage=HOST_API+ "mobile/bigEvent/getBigEventPage";

    /**
     * 检查更新
     */
    String checkUpdate="http://www.party-portal.example/appdownload/bozhou/checkupdate.json";


    String updateMicroWish=HOST_API+ "mobile/microWish/updateMicroWish";

    String updatePartyOrgan=HOST_API+ "mobile/partyOrgan/updatePartyOrgan";

    /**
     * 获取字典数据
     */
    String getDictData=HOST_API+ "mobile/datadict/getDictData?code=WTLB";

    String saveMicroWish=HOST_API+ "mobile/microWish/saveMicroWish";

    /**
     * 删除图片
     */
    String deletePicture=HOST_API+ "mobile/fileUpload/delete";


    String getDealStatis=HOST_API+ "mobile/uc/getDealStatis";


    String saveMeetingContent=HOST_API+ "mobile/organLife/saveMeetingContent";


    String getPatryVisitObjects=HOST_API+ "mobile/visit/getPatryVisitObjects";


    String getVisitRecordPage=HOST_API+ "mobile/visit/getVisitRecordPage";



    String updateVisitRecord=HOST_API+ "mobile/visit/updateVisitRecord";


    String getVisitRecordById=HOST_API+ "mobile/visit/getVisitRecordById";

    String delVisitRecord=HOST_API+ "mobile/visit/delVisitRecord";

    String getVisitBaseInfo=HOST_API+ "mobile/visit/getVisitBaseInfo";


    /**
     * 帮扶
     */

    String getPatryHelpObjects=HOST_API+ "mobile/help/getPatryHelpObjects";


    String updateHelpRecord=HOST_API+ "mobile/help/updateHelpRecord";


    String getHelpRecordById=HOST_API+ "mobile/help/getHelpRecordById";


    String getHelpRecordPage=HOST_API+ "mobile/help/getHelpRecordPage";


    String getHelpBaseInfo=HOST_API+ "mobile/help/getHelpBaseInfo";

    /**
     * 未读消息
     */
    //消息总数
    String getNoticeCount=HOST_API+ "mobile/notice/getNoticeCount";
    //党建工作 消息列表
    String getMemPage=HOST_API+ "mobile/notice/getMemPage";
    //通知公告
    String getMgrPage=HOST_API+ "mobile/notice/getMgrPage";

    String noticeSave=HOST_API+ "mobile/notice/save";

    String getLog=HOST_API+ "mobile/log/getPage";


    /**
     * The field name and the last path segment differ (updateMarkInfo versus updateMapMark).
     * Search by path, not by field name, when matching this entry against the server.
     */
    String  updateMarkInfo=HOST_API+ "mobile/partyMap/updateMapMark";

    String  saveMarkInfo=HOST_API+ "mobile/partyMap/saveMarkInfo";



    String  adddForum=HOST_API+ "mobile/bbs/savePost";



    //总量统计
    String getTotalStatis=HOST_API+ "mobile/partyorgan/statis/getTotalStatis";

    //基层组织和党员
    String getBasicInfoPage4=HOST_API+ "mobile/partyFee/getBasicInfoPage4";


    //待缴费组织
    String getUnPayTimeOrganPage=HOST_API+ "mobile/statis/getUnPayTimeOrganPage";
    //未缴费组织
    String getUnMoneyOrganPage=HOST_API+ "mobile/statis/getUnMoneyOrganPage";

    /**
     * These are the statistics counterparts of the two unpaid-organ page lists just above, under
     * the same mobile/statis prefix.
     */
    String staticUnTimePartyFee=HOST_API+ "mobile/statis/staticUnTimePartyFee";
    String staticUnMoneyPartyFee=HOST_API+ "mobile/statis/staticUnMoneyPartyFee";

    String getUnPayRecord=HOST_API+ "mobile/partyFee/getUnPayRecord";

    String getCardOrganInfo=HOST_API+ "mobile/statis/getCardOrganInfo";

    //预算
    String postBudget=HOST_API+ "mobile/partyFee/budget";

    //合并订单查看订单列表
    String getOrderInfoList=HOST_API+ "mobile/partyFee/getOrderInfoList";

    /**
     * This is the same address as getOrderInfo a few lines down. getWarningMap likewise equals
     * getMarkOrganList, so each such pair reaches one endpoint under two names.
     */
    String getPayResult=HOST_API+ "mobile/partyFee/getOrderInfo";

    //单独支付
    String createOrderInfoDh=HOST_API+ "mobile/partyFee/createOrderInfoDh";
    //获取单个订单支付情况
    String getOrderInfo=HOST_API+ "mobile/partyFee/getOrderInfo";


    //党费首页
    String getPartyFeeIndex=HOST_API+ "mobile/partyFee/partyFeeIndex";

    String getShouldPayMoney=HOST_API+ "mobile/partyFee/getShouldPayMoney";

    //合并订单支付
    String createOrderInfo=HOST_API+ "mobile/partyFee/createOrderInfo";

    //缴费记录列表
    String getPayRecordList=HOST_API+ "mobile/partyFee/getPayRecordList";

    String getOrderDetail=HOST_API+ "mobile/partyFee/getOrderDetail";
    //在线学习
    //我的学习进度
     String getFinishCount=HOST_API+ "mobile/onlineClass/getOnlineClassCount";

     //学习任务排行
     String getPointSortList=HOST_API+ "mobile/onlineClass/getMemberPointSort";

     String getMorePage =HOST_API+ "mobile/onlineClass/getPage";

     //在线学习
    String getOnlineClassList  =HOST_API+ "mobile/onlineClass/getOnlineClassList";




    String noticeUpdateReveiver=HOST_API+ "mobile/notice/updateReveiver";


    /**
     * A query is already started here with "?Myself=true", as it is in home, homeNoCount,
     * getNavigationByColumn, getTaskRecordIndex and getDictData. Callers adding parameters to
     * these must join them with "&"; a second "?" would become part of the first parameter's
     * value.
     */
    String getPagination=HOST_API+ "mobile/partyMember/getPagination?Myself=true";

    //我的建议


    String getMySuggestListPage=HOST_API+ "mobile/suggest/getMySuggestListPage";

    String getSuggestInfo=HOST_API+ "mobile/suggest/getSuggestInfo";

    String getSuggestCenterPage=HOST_API+ "mobile/suggest/getSuggestCenterPage";

    String updateLike=HOST_API+ "mobile/suggest/updateLike";

    String delSuggest=HOST_API+ "mobile/suggest/deleteSuggestInfo";


    /**
     * The getChildColumn action under cms/special lists the sub-columns of the coded column rather
     * than its pages.
     */
    String getBzhsc=HOST_API+ "mobile/cms/special/getChildColumn/TSLM_BZHSC";

    /**
     * 党务资讯
     */
    String getDWGK=HOST_API+ "mobile/cms/special/getPage/TSLM_DWGK";
    String getZCFG=HOST_API+ "mobile/cms/special/getChildColumn/TSLM_DWGK";
    String getZTHD=HOST_API+ "mobile/cms/special/getChildColumn/TSLM_ZTHD";

    /**
     * 志愿者
     */
    String getVolunteerPage=HOST_API+ "mobile/volunteer/getVolunteerPage";
    String getVolunteerInfo=HOST_API+ "mobile/volunteer/getVolunteerInfo";
    String getVolLoveList=HOST_API+ "mobile/volunteer/getVolLoveList";

    String getVolIndex=HOST_API+ "mobile/volIndex/getVolIndex";
    //志愿者活动页面
    String getVolActivityPage=HOST_API+ "mobile/volActivity/getVolActivityPage";

    //志愿者申请
    String saveMobileVolApply=HOST_API+ "mobile/volunteer/saveMobileVolApply";
    //志愿者申请审批
    String approveMobileVol=HOST_API+ "mobile/volunteer/approveMobileVol";

    String getVolNums4System=HOST_API+ "mobile/volIndex/getVolNums4System";

    //获取活动码
    String getServiceCode=HOST_API+ "mobile/volunteer/getServiceCode";
    //获取活动码
    String getVolSearchCode=HOST_API+ "mobile/volActivity/getVolSearchCode";


    String changeStatus=HOST_API+ "mobile/onlineClass/changeStatus";

    String onlineClassDetail=HOST_API+ "mobile/onlineClass/onlineClassDetail";


    String updateOrgan=HOST_API+ "mobile/uc/updateOrgan";


    /**
     * The datadict list entries pass the dictionary code as a path segment (ZY, DZZSDGX, DYLX).
     * getDictData instead sends its code WTLB as a query parameter to a different action.
     */
    String getZYDictData=HOST_API+ "mobile/datadict/list/ZY";


    String getDZZSDGXDictData=HOST_API+ "mobile/datadict/list/DZZSDGX";

    String postDYLX=HOST_API+"mobile/datadict/list/DYLX";

    /**
     * This address ends with an open "id=" parameter, so the caller appends the raw id. For
     * example, adding "42" yields HOST_API + "mobile/partyGuide/partyGuideDetail?id=42".
     */
    String partyGuideDetail=HOST_API+ "mobile/partyGuide/partyGuideDetail?id=";

    //承诺
    String promiseHome=HOST_API+ "mobile/promise/getHomeData";

    /**
     * All of the promise entries share the mobile/promise prefix. The dict, save, status-update
     * and delete actions are separate endpoints, not one path with a mode parameter.
     */
    String promiseDict=HOST_API+ "mobile/promise/getDict";

    String promiseAdd=HOST_API+ "mobile/promise/saveOrUpdate4Mem";

    String promiseMyData=HOST_API+ "mobile/promise/getMyData";

    String promiseExcuteAdd=HOST_API+ "mobile/promise/updImplStatus";

    String promiseDetail=HOST_API+ "mobile/promise/getDetail";

    String promiseDelImpl=HOST_API+ "mobile/promise/delImpl";

    String promiseDelete=HOST_API+ "mobile/promise/deleteItems";

    //祝福
    String BLESS_HOME_URL=HOST_API+ "mobile/blessing/getPartyMemberInfo";

    /**
     * RDJN_HOME_URL, RDJN_MYHOME_URL, RDJN_READ_URL and RDJN_SEND_URL share the mobile/blessing
     * prefix with BLESS_HOME_URL. They are the only entries named in upper case.
     */
    String RDJN_HOME_URL=HOST_API+ "mobile/blessing/getBlessingList";

    String RDJN_MYHOME_URL=HOST_API+ "mobile/blessing/getPersonalBlessingList";

    String RDJN_READ_URL=HOST_API+ "mobile/blessing/changeReadStatus";

    String RDJN_SEND_URL=HOST_API+ "mobile/blessing/sendBlessingMessage";
}
