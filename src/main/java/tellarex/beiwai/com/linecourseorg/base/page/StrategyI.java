package tellarex.beiwai.com.linecourseorg.base.page;

/**
 * Describe: 页码依次加1
 */
public abstract class StrategyI extends IPageStrategy {

    /**
     * Sequential paging: the server page count is ignored and the client index is used as is, e.g.
     * flag 3 gives next index 4.
     */
    @Override
    protected int handlePage(int apiPageCount, int clientPageIndex) {
        return clientPageIndex;
    }

    @Override
    public int handlePageIndex(int currentFlag) {
        return currentFlag + 1;
    }

}
