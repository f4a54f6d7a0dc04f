package com.garbenor.rwxchina.aichediandian.Utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.HashMap;
import java.util.Map;

/**
 * Pinyin of Chinese text, through the pinyin4j dictionary.
 */
public class PinYin {

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    /**
     * Place names (from the city list) whose reading is not the dictionary's first reading of
     * each character, such as 重庆 (chong, not zhong) and 长沙 (chang, not zhang).
     */
    private static final Map<String, String> WORDS = new HashMap<String, String>();

    static {
        WORDS.put("重庆", "chongqing");
        WORDS.put("厦门", "xiamen");
        WORDS.put("长春", "changchun");
        WORDS.put("长治", "changzhi");
        WORDS.put("长沙", "changsha");
        WORDS.put("蚌埠", "bengbu");
        WORDS.put("六安", "luan");
        WORDS.put("成都", "chengdu");
        WORDS.put("昌都", "changdu");
        WORDS.put("喀什", "kashi");
        WORDS.put("那曲", "naqu");
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /**
     * The lower-case, toneless pinyin of each Chinese character joined together ("上海" gives
     * "shanghai"). A character with several readings takes the dictionary's first, except inside
     * the place names listed in WORDS, which are read as a whole. ASCII letters and digits are
     * kept as they are; anything else is left out. Returns null when nothing is left (null or
     * empty input, punctuation only).
     */
    public static String getPinYin(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            String word = i + 2 <= text.length() ? WORDS.get(text.substring(i, i + 2)) : null;
            if (word != null) {
                sb.append(word);
                i++;
                continue;
            }
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
                continue;
            }
            try {
                String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
                if (readings != null && readings.length > 0) {
                    sb.append(readings[0]);
                }
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // the format above is a valid combination
            }
        }
        return sb.length() == 0 ? null : sb.toString();
    }
}
