// Stand-in for Umeng push (UMessage): the Umeng push service can't be had here.
package com.umeng.message.entity;

public class UMessage {
    public String custom;
}
