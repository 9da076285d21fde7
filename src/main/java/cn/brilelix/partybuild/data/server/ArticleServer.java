package cn.brilelix.partybuild.data.server;

import cn.brilelix.partybuild.data.home.Article;
import cn.brilelix.partybuild.data.home.ArticleRealmObject;
import cn.brilelix.partybuild.data.server.base.BaseServer;
import cn.brilelix.partybuild.fragment.home.data.HomeMenu;
import cn.brilelix.partybuild.fragment.home.data.HomeMenuGroup;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The home columns the user chose, kept locally, apart for each login type (1 member, 2
 * administrator).
 */
public class ArticleServer extends BaseServer {

    /**
     * Sets one field of the stored columns that match where, e.g. ("setChecked", true,
     * boolean.class, {title, loginType}).
     */
    public void updateArticle(String setterName, Object value, Class<?> type, Map<String, Object> where) {
        update(ArticleRealmObject.class, setterName, value, type, where);
    }

    /**
     * The stored columns of the login type, in their order.
     */
    public List<ArticleRealmObject> queryArticles(int loginType) {
        List<ArticleRealmObject> articles = realm.copyFromRealm(
                realm.where(ArticleRealmObject.class).equalTo("loginType", loginType).findAll());
        articles.sort(Comparator.comparingInt(ArticleRealmObject::getSort));
        return articles;
    }

    /**
     * Fills the chooser's lists with the stored columns of the login type: the chosen ones and
     * the others, each in their order.
     */
    public void queryArticles(List<Article> selected, List<Article> unselected, int loginType) {
        selected.clear();
        unselected.clear();
        for (ArticleRealmObject stored : queryArticles(loginType)) {
            Article article = new Article();
            article.setTitle(stored.getTitle());
            article.setImgRes(stored.getImgRes());
            article.setType(stored.getType());
            article.setChecked(stored.isChecked());
            (stored.isChecked() ? selected : unselected).add(article);
        }
    }

    /**
     * Stores the order of the columns of the login type: the chosen ones first, as listed.
     */
    public void saveOrder(List<Article> selected, List<Article> unselected, int loginType) {
        List<Article> articles = new ArrayList<>(selected);
        articles.addAll(unselected);
        realm.beginTransaction();
        for (int i = 0; i < articles.size(); i++) {
            realm.where(ArticleRealmObject.class).equalTo("loginType", loginType)
                    .equalTo("title", articles.get(i).getTitle()).findFirst().setSort(i);
        }
        realm.commitTransaction();
    }

    /**
     * Keeps in each group of a home's menus only the chosen columns of the login type, in their
     * order, with 全部 last, and drops the groups left empty. Each time the menus arrive, a menu
     * (全部 aside) with no stored column gets one after the others, and a stored column that no
     * menu names is removed. The first time, when no columns are stored for the login type, the
     * first seven are chosen; later ones are not. The group 党员服务 gives the type
     * "partyMember", the others their name.
     */
    public void showChosen(List<HomeMenuGroup> groups, int loginType) {
        groups.removeIf(group -> group.getList() == null);
        List<String> stored = new ArrayList<>();
        int sort = 0;
        for (ArticleRealmObject article : queryArticles(loginType)) {
            stored.add(article.getTitle());
            sort = Math.max(sort, article.getSort() + 1);
        }
        boolean first = stored.isEmpty();
        List<String> named = new ArrayList<>();
        realm.beginTransaction();
        for (HomeMenuGroup group : groups) {
            for (HomeMenu menu : group.getList()) {
                if ("全部".equals(menu.getMenuName())) continue;
                named.add(menu.getMenuName());
                if (stored.contains(menu.getMenuName())) continue;
                ArticleRealmObject article = new ArticleRealmObject(menu.getMenuName(), menu.getImgId());
                article.setType("党员服务".equals(group.getGroupName()) ? "partyMember" : group.getGroupName());
                article.setLoginType(loginType);
                article.setChecked(first && sort < 7);
                article.setSort(sort++);
                realm.copyToRealmOrUpdate(article);
            }
        }
        for (String title : stored) {
            if (!named.contains(title)) {
                realm.where(ArticleRealmObject.class).equalTo("loginType", loginType)
                        .equalTo("title", title).findAll().deleteAllFromRealm();
            }
        }
        realm.commitTransaction();
        List<String> chosen = new ArrayList<>();
        for (ArticleRealmObject article : queryArticles(loginType)) {
            if (article.isChecked()) chosen.add(article.getTitle());
        }
        chosen.add("全部");
        for (HomeMenuGroup group : groups) {
            group.getList().removeIf(menu -> !chosen.contains(menu.getMenuName()));
            group.getList().sort(Comparator.comparingInt(menu -> chosen.indexOf(menu.getMenuName())));
        }
        groups.removeIf(group -> group.getList().isEmpty());
    }
}
