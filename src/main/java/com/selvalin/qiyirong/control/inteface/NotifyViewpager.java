/*
 * Interface with one no-argument method, notifyData, for implementers to handle.
 */
package com.selvalin.qiyirong.control.inteface;

public interface NotifyViewpager {
    void notifyData();
}
