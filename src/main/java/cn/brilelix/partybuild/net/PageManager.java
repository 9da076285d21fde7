package cn.brilelix.partybuild.net;

/**
 * Paging of a list: the index of the page to load (0 is the first) and the page count the server
 * last reported.
 */
public class PageManager {
    private static final int PAGE_SIZE = 10;
    private int pageIndex;
    private int pageCount;

    public PageManager(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getPageSize() {
        return PAGE_SIZE;
    }
}
