/*
 * Maps home-screen column titles to an icon, a background and the activity to open. A single
 * shared instance keeps short keys, each tied to a list of display titles. A title is first
 * matched to its key, then the key is either built into a drawable name and looked up at runtime,
 * or checked against a fixed chain that returns an activity class. A separate switch picks images
 * for meeting types by exact title, without using the map.
 */
package cn.brilelix.partybuild.data;

import android.content.Context;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.advancedmodel.AdvancedModelActivity_;
import cn.brilelix.partybuild.activity.contact.ToolContactActivity_;
import cn.brilelix.partybuild.activity.education.LearningCenterActivity_;
import cn.brilelix.partybuild.activity.education.LearningTasksActivity_;
import cn.brilelix.partybuild.activity.education.LearningTasksEduActivity_;
import cn.brilelix.partybuild.activity.education.PolicyRulesEduActivity_;
import cn.brilelix.partybuild.activity.education.TestingCentreActivity_;
import cn.brilelix.partybuild.activity.feecount.PartyFeeCountActivity_;
import cn.brilelix.partybuild.activity.forum.ForumActivity_;
import cn.brilelix.partybuild.activity.home.ColumnActivity_;
import cn.brilelix.partybuild.activity.home.MoreArticlesActivity_;
import cn.brilelix.partybuild.activity.home.PolicyRegulationsActivity_;
import cn.brilelix.partybuild.activity.infomation.InformationActivity_;
import cn.brilelix.partybuild.activity.organlife.OrganLifeActivity_;
import cn.brilelix.partybuild.activity.partyfee.PartyFeePaymentActivity_;
import cn.brilelix.partybuild.activity.policyrules.PolicyRulesActivity_;
import cn.brilelix.partybuild.activity.taskrecord.TaskRecordActivity_;
import cn.brilelix.partybuild.activity.voluntaryservice.VoluServiceActivity_;
import cn.brilelix.partybuild.admin.activity.find.FindPartyMemberActivity_;
import cn.brilelix.partybuild.admin.activity.organlife.SysOrganLifeListActivity_;
import cn.brilelix.partybuild.admin.activity.partybuildinginfo.PartyBuildingInfoActivity_;
import cn.brilelix.partybuild.admin.activity.statistics.StatisticsTabActivity_;
import cn.brilelix.partybuild.admin.activity.volun.SysVolunServActivity_;
import cn.brilelix.partybuild.admin.activity.warning.WarningActivity_;
import cn.brilelix.partybuild.demo.SurvLoginActivity;
import cn.brilelix.partybuild.ui.anniversary.activity.AnniversaryActivity_;
import cn.brilelix.partybuild.ui.gaode.activity.LocationPunctuationActivity_;
import cn.brilelix.partybuild.ui.gaode.activity.MarkerMapActivity_;
import cn.brilelix.partybuild.ui.help.activity.HelpActivity_;
import cn.brilelix.partybuild.ui.instructor.activity.InstructorActivity_;
import cn.brilelix.partybuild.ui.memorabilia.activity.MemorabiliaActivity_;
import cn.brilelix.partybuild.ui.standarmanual.activity.StandarManualActivity_;
import cn.brilelix.partybuild.ui.promise.activity.PromiseActivity_;
import cn.brilelix.partybuild.ui.suggestion.activity.SuggestionActivity_;
import cn.brilelix.partybuild.ui.visitcontact.activity.VisitContactActivity_;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ColumnsManger {

    /**
     * Key to display titles. The key also forms drawable names: "home_ic_" + key, with an optional
     * "_sys" or "_bg" suffix, so adding a key needs matching drawables or the lookup yields 0.
     */
    private Map<String, List<String>> mMap = new HashMap<>();

    /**
     * One key may list several names; e.g. zdys matches 指导员 and 党建指导. Names match only
     * exactly, so 在线学习 and 在线学习考试 differ. Each name sits under one key only. getImage walks a
     * HashMap in no fixed order, so a name under two keys could get either icon.
     */
    private ColumnsManger() {
        List<String> zzsh = new ArrayList<>();
        zzsh.add("组织生活");
        mMap.put("zzsh", zzsh);

        List<String> dfjn = new ArrayList<>();
        dfjn.add("党费缴纳");
        mMap.put("dfjn", dfjn);

        List<String> fpgzd = new ArrayList<>();
        fpgzd.add("扶贫工作队");
        mMap.put("fpgzd", fpgzd);

        // Titles here and under djzdy both open InstructorActivity_, but they get different icons
        // because their keys differ.
        List<String> zdys = new ArrayList<>();
        zdys.add("指导员");
        zdys.add("党建指导");
        mMap.put("zdys", zdys);

        List<String> zxdk = new ArrayList<>();
        zxdk.add("在线党课");
        zxdk.add("微型党课");
        mMap.put("zxdk", zxdk);

        List<String> zxks = new ArrayList<>();
        zxks.add("在线考试");
        zxks.add("在线测试");
        zxks.add("在线学习考试");
        mMap.put("zxks", zxks);

        List<String> zcfg = new ArrayList<>();
        zcfg.add("政策法规");
        mMap.put("zcfg", zcfg);

        List<String> zsbx = new ArrayList<>();
        zsbx.add("知识宝箱");
        zsbx.add("学习园地");
        zsbx.add("法规制度");
        mMap.put("zsbx", zsbx);

        List<String> dfjs = new ArrayList<>();
        dfjs.add("党费计算");
        mMap.put("dfjs", dfjs);

        List<String> zthd = new ArrayList<>();
        zthd.add("主题活动");
        mMap.put("zthd", zthd);

        List<String> txb = new ArrayList<>();
        txb.add("通讯簿");
        mMap.put("txb", txb);

        List<String> yjfx = new ArrayList<>();
        yjfx.add("预警分析");
        mMap.put("yjfx", yjfx);

        List<String> tjfx = new ArrayList<>();
        tjfx.add("统计分析");
        mMap.put("tjfx", tjfx);

        List<String> zzz = new ArrayList<>();
        zzz.add("找组织");
        mMap.put("zzz", zzz);

        List<String> tzgg = new ArrayList<>();
        tzgg.add("通知公告");
        mMap.put("tzgg", tzgg);

        List<String> dsj = new ArrayList<>();
        dsj.add("大事记");
        mMap.put("dsj", dsj);

        List<String> srzf = new ArrayList<>();
        srzf.add("政治生日");
        mMap.put("srzf", srzf);

        List<String> bzhsc = new ArrayList<>();
        bzhsc.add("标准化手册");
        mMap.put("bzhsc", bzhsc);

        List<String> spjk = new ArrayList<>();
        spjk.add("视频监控");
        mMap.put("spjk", spjk);

        List<String> dtbd = new ArrayList<>();
        dtbd.add("地图标点");
        mMap.put("dtbd", dtbd);

        // 在线学习 matches here and opens LearningCenterActivity_; 在线学习考试 matches under zxks and opens
        // TestingCentreActivity_.
        List<String> xxzx = new ArrayList<>();
        xxzx.add("学习中心");
        xxzx.add("在线学习");
        mMap.put("xxzx", xxzx);

        List<String> dzdg = new ArrayList<>();
        dzdg.add("党章党规");
        mMap.put("dzdg", dzdg);

        List<String> wxdk1 = new ArrayList<>();
        wxdk1.add("微型党课1");
        mMap.put("wxdk1", wxdk1);

        List<String> zdy = new ArrayList<>();
        zdy.add("找党员");
        mMap.put("zdy", zdy);

        List<String> xjdx = new ArrayList<>();
        xjdx.add("先进典型");
        mMap.put("xjdx", xjdx);

        // Differs from the key djzx by one letter; 党建资讯 opens PartyBuildingInfoActivity_, while
        // 党务信息 under djzx opens InformationActivity_.
        List<String> djzxs = new ArrayList<>();
        djzxs.add("党建资讯");
        mMap.put("djzxs",djzxs);

        List<String> lt = new ArrayList<>();
        lt.add("论坛");
        mMap.put("lt", lt);

        List<String> yjjy = new ArrayList<>();
        yjjy.add("意见建议");
        mMap.put("yjjy", yjjy);

        List<String> cnjn = new ArrayList<>();
        cnjn.add("承诺践诺");
        mMap.put("cnjn", cnjn);

        List<String> zflx = new ArrayList<>();
        zflx.add("走访联系");
        mMap.put("zflx", zflx);

        List<String> zyfw = new ArrayList<>();
        zyfw.add("志愿服务");
        mMap.put("zyfw", zyfw);

        List<String> djzdy = new ArrayList<>();
        djzdy.add("党建指导员");
        mMap.put("djzdy", djzdy);

        List<String> djzx = new ArrayList<>();
        djzx.add("党务信息");
        mMap.put("djzx", djzx);

        List<String> zssj = new ArrayList<>();
        zssj.add("知识世界");
        mMap.put("zssj", zssj);

        List<String> rwjs = new ArrayList<>();
        rwjs.add("任务纪实");
        mMap.put("rwjs", rwjs);

        // 全部 opens ColumnActivity_, and its icon is home_ic_all, not the ic_all fallback.
        List<String> all = new ArrayList<>();
        all.add("全部");
        mMap.put("all", all);
    }

    /**
     * Holder idiom: the JVM builds COLUMNS_MANGER once, when ColumnsHelp is first used, and class
     * initialization makes that thread-safe.
     */
    public static ColumnsManger getInstance() {
        return ColumnsHelp.COLUMNS_MANGER;
    }

    public static final class ColumnsHelp {
        public static final ColumnsManger COLUMNS_MANGER = new ColumnsManger();
    }

    /**
     * Returns false for an unknown key. A null value never matches, because String.equals(null) is
     * false. A null key matches nothing, since HashMap has no null key here.
     */
    public boolean isInMap(String key, String value) {
        List<String> values = mMap.get(key);
        if (values == null) return false;
        for (String s : values) {
            if (s.equals(value)) return true;
        }
        return false;
    }

    /**
     * Returns the first key whose list holds name. For example, "党费缴纳" with systemIcon true looks
     * up "home_ic_dfjn_sys", and with false looks up "home_ic_dfjn". An unmatched name falls back
     * to "ic_all".
     */
    public int getImage(Context context, String name, boolean systemIcon) {
        Set<String> keys = mMap.keySet();
        for (String k : keys) {
            if (isInMap(k, name)) {
                return getResource(context, "home_ic_" + (systemIcon ? k + "_sys" : k));
            }
        }
        return getResource(context, "ic_all");
    }

    /**
     * Resolves a drawable by name in the app's own package. getIdentifier returns 0 when no
     * drawable has that name, so callers may receive 0 rather than an error.
     */
    private int getResource(Context context, String s) {
        return context.getResources().getIdentifier(s, "drawable",
                context.getPackageName());
    }

    /**
     * Same match as getImage but with the "_bg" suffix. For example, "党费缴纳" gives
     * "home_ic_dfjn_bg". An unmatched name gets the ic_all icon, not a background variant.
     */
    public int getBackgroundResource(Context context, String name) {
        Set<String> keys = mMap.keySet();
        for (String k : keys) {
            if (isInMap(k, name)) {
                return getResource(context, "home_ic_" + k + "_bg");
            }
        }
        return getResource(context, "ic_all");
    }

    /**
     * Overload with parameters, distinct from Object.getClass(). Keys are tested in the order
     * written and the first match wins. systemIcon only changes the result for zzsh and zyfw. For
     * example, "组织生活" with true gives SysOrganLifeListActivity_, and with false gives
     * OrganLifeActivity_.
     */
    public Class<?> getClass(String name, boolean systemIcon) {
        if (isInMap("zflx", name))
            return VisitContactActivity_.class;
        if (isInMap("fpgzd", name))
            return HelpActivity_.class;
        if (isInMap("zzsh", name))
            return systemIcon?SysOrganLifeListActivity_.class:OrganLifeActivity_.class;
        if (isInMap("zyfw", name))
            return systemIcon?SysVolunServActivity_.class:VoluServiceActivity_.class;
        if (isInMap("djzdy", name))
            return InstructorActivity_.class;
        // djzx and zssj share InformationActivity_, so the destination alone does not tell the two
        // columns apart.
        if (isInMap("djzx", name))
            return InformationActivity_.class;
        if (isInMap("zssj", name))
            return InformationActivity_.class;
        if (isInMap("rwjs", name))
            return TaskRecordActivity_.class;
        if (isInMap("all", name))
            return ColumnActivity_.class;
        if (isInMap("zdys", name))
            return InstructorActivity_.class;
        if (isInMap("dfjn", name))
            return PartyFeePaymentActivity_.class;
        if (isInMap("tjfx", name))
            return StatisticsTabActivity_.class;
        if (isInMap("txb", name))
            return ToolContactActivity_.class;
        if (isInMap("dfjs", name))
            return PartyFeeCountActivity_.class;
        if (isInMap("zzz", name))
            return MarkerMapActivity_.class;
        if (isInMap("zxdk", name))
            return LearningTasksActivity_.class;
        if (isInMap("xxzx", name))
            return LearningCenterActivity_.class;
        if (isInMap("zxks",name))
            return TestingCentreActivity_.class;
        // zsbx and zthd both open PolicyRulesActivity_.
        if (isInMap("zsbx", name))
            return PolicyRulesActivity_.class;
        if (isInMap("zthd", name))
            return PolicyRulesActivity_.class;
        if (isInMap("yjfx",name))
            return WarningActivity_.class;
        if (isInMap("tzgg", name))
            return MoreArticlesActivity_.class;
        if(isInMap("dsj", name))
            return MemorabiliaActivity_.class;
        if(isInMap("srzf", name))
            return AnniversaryActivity_.class;
        if (isInMap("zcfg", name))
            return PolicyRegulationsActivity_.class;
        if (isInMap("bzhsc", name))
            return StandarManualActivity_.class;
        // Unlike the other results, this one is SurvLoginActivity rather than an
        // AndroidAnnotations class ending in an underscore.
        if (isInMap("spjk", name))
            return SurvLoginActivity.class;
        if (isInMap("dtbd",name))
            return LocationPunctuationActivity_.class;

        if (isInMap("dzdg",name))
            return PolicyRulesEduActivity_.class;
        if (isInMap("wxdk1",name))
           return LearningTasksEduActivity_.class;
        if (isInMap("zdy",name))
            return FindPartyMemberActivity_.class;
        if (isInMap("xjdx",name))
            return AdvancedModelActivity_.class;
        if(isInMap("djzxs",name))
            return PartyBuildingInfoActivity_.class;
        if (isInMap("lt", name))
            return ForumActivity_.class;
        if (isInMap("yjjy", name))
            return SuggestionActivity_.class;
        if (isInMap("cnjn", name))
            return PromiseActivity_.class;

        // A title under no checked key gives null, and the caller must handle null before building
        // an Intent.
        return null;
    }

    /**
     * A null argument throws NullPointerException, since switching on a String calls hashCode.
     * 民主生活会 reuses the zbwyh image, and 党员活动日 falls through to share ztdr with 主题党日.
     */
    public int getImageSourceByName(String string){
        switch (string){
            case "党课":
                return R.drawable.dk;
            case "党小组会议":
                return R.drawable.dxzhy;
            case "党员大会":
                return R.drawable.dydh;
            case "支部委员会":
                return R.drawable.zbwyh;
            case "组织生活会":
                return R.drawable.zzshh;
            case "民主生活会":
                return R.drawable.zbwyh;
            case "党员活动日":
            case "主题党日":
                return R.drawable.ztdr;
        }
        // Any title not listed, including an empty string, gets the zbwyh image.
        return R.drawable.zbwyh;
    }

}
