package cn.brilelix.partybuild.util.pinyinsort;

import java.util.Comparator;

/**
 * Orders rows by their sort letter, A to Z, with "#" (names that start with no letter) last.
 */
public class IComparator implements Comparator<SortLetters> {

    @Override
    public int compare(SortLetters o1, SortLetters o2) {
        String l1 = o1.getSortLetters();
        String l2 = o2.getSortLetters();
        boolean other1 = l1 == null || "#".equals(l1);
        boolean other2 = l2 == null || "#".equals(l2);
        if (other1 || other2) {
            return other1 == other2 ? 0 : (other1 ? 1 : -1);
        }
        return l1.compareTo(l2);
    }
}
