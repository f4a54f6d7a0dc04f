package com.garbenor.rwxchina.aichediandian;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** Logs a test in as the Login screen does (SharedPreferences "userInfo"), as a seeded or a new user of the stand-in. */
public final class LogIn {
    private LogIn() {
    }

    public static void as(String uid, String usertype) {
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
                .putBoolean("isLogin", true).putString("uid", uid).putString("usertype", usertype).commit();
    }

    /** A new user (uid, tel "136" + uid, the given password, usertype "1") in the users table, logged in. */
    public static JSONObject newUser(String password) throws Exception {
        JSONArray users = StandInServer.table("users");
        long max = 0;
        for (int i = 0; i < users.length(); i++) {
            max = Math.max(max, Long.parseLong(users.getJSONObject(i).getString("uid")));
        }
        String uid = String.valueOf(max + 1);
        JSONObject user = new JSONObject().put("uid", uid).put("tel", String.format("136%08d", max + 1))
                .put("password", password).put("usertype", "1");
        users.put(user);
        as(uid, "1");
        return user;
    }
}
