/*
 * Interface mapping one input string to a result string through getStringType.
 */
package com.selvalin.qiyirong.control.inteface;

public interface StringType {
    String getStringType(String type);
}
