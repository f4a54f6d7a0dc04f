/*
 * Builds an uppercase initials string from text by looking up each character's pinyin and keeping
 * its first letter. Characters whose lookup returns null add nothing to the result.
 */
package com.garbenor.rwxchina.aichediandian.Utils;

import android.util.Log;

public class ConverToJianxie {
    public static String JianXie(String outstring) {
        // split("") breaks the text into single-character strings, so there is one pinyin lookup
        // per character.
        String[] chrstr = outstring.split("");
        String jianxieresult = "";
        for (int i = 0; i < chrstr.length; i++) {
            Log.e("vera", "chrstr[i]="+chrstr[i]);
            String pinyin = PinYin.getPinYin(chrstr[i]);// 获取单个字符的拼音
            Log.e("vera", "pinyin="+pinyin);
            if (pinyin!=null) {
                String the_fist_jianxie = pinyin.substring(0, 1).toUpperCase();// 获取拼音首字母并转成大写
                Log.e("vera", "the_fist_jianxie="+the_fist_jianxie);
                jianxieresult += the_fist_jianxie;
            }

        }
        Log.e("vera", "jianxieresult="+jianxieresult);
        return  jianxieresult;
    }
}
