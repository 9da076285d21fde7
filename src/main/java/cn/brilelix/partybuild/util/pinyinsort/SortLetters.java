package cn.brilelix.partybuild.util.pinyinsort;

/**
 * A row of a letter-indexed list (contacts, meeting joiners): the letter it is filed under, "A" to
 * "Z" or "#".
 */
public interface SortLetters {
    String getSortLetters();
}
