/*
 * Interface with a single no-argument method, backTop, for implementers.
 */
package com.selvalin.qiyirong.control.inteface;

public interface BackTop {
    void backTop();
}
