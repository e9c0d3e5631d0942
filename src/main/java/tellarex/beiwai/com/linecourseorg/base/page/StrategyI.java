package tellarex.beiwai.com.linecourseorg.base.page;

/**
 * Describe: 页码依次加1
 */
public abstract class StrategyI extends IPageStrategy {

    /**
     * Sequential paging: the page just loaded becomes the current page, and the next index is the
     * current page plus 1, e.g. page 3 gives next index 4.
     */
    @Override
    protected int handlePage(int currentPage, int loadedPage) {
        return loadedPage;
    }

    @Override
    public int handlePageIndex(int curPage) {
        return curPage + 1;
    }

}
