/*
 * Stand-in for the Umeng SDK (outside analytics and social sign-in/share services), which shares
 * and reports nothing: the entity handed to a share listener.
 */
package com.umeng.socialize.bean;

public class SocializeEntity {
}
