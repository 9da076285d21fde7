package cn.brilelix.partybuild.data.server;

import cn.brilelix.partybuild.data.home.ArticleRealmObject;
import cn.brilelix.partybuild.data.server.base.BaseServer;

import java.util.Map;

/**
 * The home columns the user chose, kept locally.
 */
public class ArticleServer extends BaseServer {

    /**
     * Sets one field of the stored columns that match where, e.g. ("setChecked", true,
     * boolean.class, {title, loginType}).
     */
    public void updateArticle(String setterName, Object value, Class<?> type, Map<String, Object> where) {
        update(ArticleRealmObject.class, setterName, value, type, where);
    }
}
