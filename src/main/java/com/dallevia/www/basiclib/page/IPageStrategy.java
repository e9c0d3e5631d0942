/*
 * Tracks paging for a list: loadPage picks the page index and hands it to load, and finishLoad
 * must be called when that load ends. currentPage advances only on success. A failed load leaves
 * currentPage as it was, so the next loadPage(false) asks for the same page again. Subclasses
 * decide how the index steps (handlePageIndex) and what becomes current after a success
 * (handlePage). Only one load is tracked at a time: a second loadPage before finishLoad replaces
 * loadingPage.
 */
package com.dallevia.www.basiclib.page;

/**
 * 分页策略：记录当前页码，loadPage决定要加载的页码并交给load执行，
 * 请求结束后由finishLoad确认（只有成功时页码才前进）
 */
public abstract class IPageStrategy {

    /**
     * 第一页的页码
     */
    public static final int FIRST_PAGE_INDEX = 1;
    /**
     * 默认每页条数（列表不足20条即视为没有更多）
     */
    public static final int PAGE_SIZE = 20;

    /**
     * 每页条数
     */
    private final int pageSize;

    /**
     * 最近一次加载成功的页码
     */
    private int currentPage = FIRST_PAGE_INDEX;
    /**
     * 正在加载的页码
     */
    private int loadingPage = FIRST_PAGE_INDEX;
    /**
     * Set before load runs, so load and its callbacks can ask isFirstPage whether to replace or
     * append.
     */
    private boolean firstPage = true;

    public IPageStrategy() {
        this(PAGE_SIZE);
    }

    protected IPageStrategy(int pageSize) {
        // pageSize is fixed for the lifetime of the strategy and passed unchanged to every load
        // call.
        this.pageSize = pageSize;
    }

    /**
     * @param refresh true从第一页重新加载，false加载下一页
     */
    public void loadPage(boolean refresh) {
        firstPage = refresh;
        // Example: currentPage 3 and refresh false gives handlePageIndex(3), typically 4. A
        // refresh always asks for page 1, whatever the current page is.
        loadingPage = refresh ? FIRST_PAGE_INDEX : handlePageIndex(currentPage);
        load(loadingPage, pageSize);
    }

    /**
     * 一次加载结束；成功时当前页码变为刚加载的页码
     */
    public void finishLoad(boolean success) {
        if (success) {
            // Example: after loading page 4 from page 3, currentPage becomes handlePage(3, 4).
            // After a refresh it becomes handlePage(cp, 1).
            currentPage = handlePage(currentPage, loadingPage);
        }
    }

    /**
     * 正在加载（或最近加载）的是否是第一页
     */
    public boolean isFirstPage() {
        return firstPage;
    }

    /**
     * 加载成功后确定当前页码
     *
     * @param cp 原来的页码
     * @param tp 刚加载的页码
     */
    protected abstract int handlePage(int cp, int tp);

    /**
     * 由当前页码得到下一页的页码
     */
    public abstract int handlePageIndex(int curPage);

    /**
     * 执行加载
     */
    public abstract void load(int pageIndex, int pageSize);
}
