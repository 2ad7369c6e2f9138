/*
 * Callback taking a type, pageIndex and isPull flag for loading more.
 */
package com.selvalin.qiyirong.control.inteface;

public interface LoadingMore1 {
    void loadingMore(int type,int pageIndex,boolean isPull);
}
