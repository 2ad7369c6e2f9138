/*
 * Callback interface passing one boolean flag to implementers through topScroll.
 */
package com.selvalin.qiyirong.control.inteface;

public interface TopScrooll {
    void topScroll(boolean b);
}
