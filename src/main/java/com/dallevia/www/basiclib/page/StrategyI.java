/*
 * Keeps the total page count as given and turns the current page into the next index.
 */
package com.dallevia.www.basiclib.page;

/**
 * 从第一页开始，并将无用的方法重载
 */
public abstract class StrategyI extends IPageStrategy {


    @Override
    protected int handlePage(int cp, int tp) {
        return tp;
    }

    @Override
    public int handlePageIndex(int curPage) {
        return curPage + 1;
    }
}
