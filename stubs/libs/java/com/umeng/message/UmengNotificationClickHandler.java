// Stand-in for Umeng push (UmengNotificationClickHandler): the Umeng push service can't be had here.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {
    /** Called when a notification with a custom action is tapped; apps override it. */
    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
