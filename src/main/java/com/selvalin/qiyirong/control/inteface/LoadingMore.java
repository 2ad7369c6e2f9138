/*
 * Callback taking a refrchType, current pageIndex and totalPageIndex to load more.
 */
package com.selvalin.qiyirong.control.inteface;

public interface LoadingMore {
    void loadingMore(int refrchType, int pageIndex, int totalPageIndex);
}
