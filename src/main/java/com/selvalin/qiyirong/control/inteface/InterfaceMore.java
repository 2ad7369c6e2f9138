/*
 * Callback interface that hands implementers a BacHandleFragment through setSelectedFragment.
 */
package com.selvalin.qiyirong.control.inteface;

import com.selvalin.qiyirong.control.fragment.BacHandleFragment;

public interface InterfaceMore {
    void setSelectedFragment(BacHandleFragment fragment);
}
