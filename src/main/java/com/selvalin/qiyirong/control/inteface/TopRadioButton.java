/*
 * Callback interface passing one boolean, ishide, to implementers through hideAnshow.
 */
package com.selvalin.qiyirong.control.inteface;

public interface TopRadioButton {
    void hideAnshow(boolean ishide);
}
