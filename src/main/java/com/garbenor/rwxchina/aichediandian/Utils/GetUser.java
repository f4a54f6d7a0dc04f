/*
 * Reports whether the user is logged in by reading the isLogin flag from the private userInfo
 * preferences; an unset flag reads as false.
 */
package com.garbenor.rwxchina.aichediandian.Utils;

import android.content.Context;
import android.content.SharedPreferences;

//判断用户状态：是否登录
public class GetUser {

    public static final boolean getUSerState(Context context){
        SharedPreferences sp = context.getSharedPreferences("userInfo",Context.MODE_PRIVATE);
        return sp.getBoolean("isLogin",false);
    }
}
