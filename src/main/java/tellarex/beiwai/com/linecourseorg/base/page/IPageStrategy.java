/*
 * Fixes the page size of the library paging strategy at 10 for every subclass in this app.
 */
package tellarex.beiwai.com.linecourseorg.base.page;

/**
 * 分页策略（见 com.dallevia.www.basiclib.page.IPageStrategy），
 * 每页10条，列表页收到不足10条即视为没有更多。
 */
public abstract class IPageStrategy extends com.dallevia.www.basiclib.page.IPageStrategy {

    /**
     * 每页条数
     */
    private static final int PAGE_SIZE = 10;

    protected IPageStrategy() {
        super(PAGE_SIZE);
    }
}
