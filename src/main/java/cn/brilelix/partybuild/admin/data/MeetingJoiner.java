package cn.brilelix.partybuild.admin.data;

import cn.brilelix.partybuild.util.pinyinsort.SortLetters;

import java.util.HashMap;
import java.util.Map;

/**
 * A party member who can be asked to a meeting (mobile/organLife/getPartyMemberList): id, name and
 * organisation from the server; the sort letter is set by the picker from the name's pinyin.
 */
public class MeetingJoiner implements SortLetters {
    private long id;
    private String name;
    private String organName;
    private String sortLetters;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOrganName() {
        return organName;
    }

    @Override
    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    /**
     * One element of the "receivers" JSON array a meeting or notice is saved with:
     * {"partyMemberId": id, "name": name}.
     */
    public Map<String, Object> toNewParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("partyMemberId", id);
        params.put("name", name);
        return params;
    }
}
