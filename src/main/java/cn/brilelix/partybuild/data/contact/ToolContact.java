package cn.brilelix.partybuild.data.contact;

import cn.brilelix.partybuild.util.pinyinsort.SortLetters;

import java.io.Serializable;

/**
 * A party member in the contact book (mobile/partyMember/getPagination): id, name, phone and
 * organisation from the server; the sort letter is set by the list from the name's pinyin.
 */
public class ToolContact implements SortLetters, Serializable {
    private long id;
    private String name;
    private String phone;
    private String organName;
    private String sortLetters;

    public ToolContact() {
    }

    public ToolContact(long id, String name, String phone) {
        this.id = id;
        this.name = name;
        this.phone = phone;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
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
}
