/*
 * Callback interface delivering one integer mode value to implementers via getMode.
 */
package com.selvalin.qiyirong.control.inteface;

public interface IntevestMent {
    void getMode(int mode);
}
