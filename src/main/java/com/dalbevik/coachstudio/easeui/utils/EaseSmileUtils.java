/*
 * Replaces bracketed emoticon codes in message text with emoji characters from a fixed table, and
 * wraps the result in a SpannableString. The table is filled once in the static block and only
 * read afterwards. getSmiledText walks the table in insertion order and does a plain string
 * replace for each code, so the result holds ordinary characters rather than image spans.
 */
package com.dalbevik.coachstudio.easeui.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 表情：消息文字里的表情代码（如 "[):]"）显示成对应的 emoji 字符。
 */
public class EaseSmileUtils {

    /**
     * LinkedHashMap keeps insertion order, which fixes the order in which the replacements below
     * run.
     */
    private static final Map<String, String> SMILES = new LinkedHashMap<>();

    static {
        SMILES.put("[):]", "\uD83D\uDE0A");   // 微笑
        SMILES.put("[:D]", "\uD83D\uDE03");   // 大笑
        SMILES.put("[;)]", "\uD83D\uDE09");   // 眨眼
        SMILES.put("[:-o]", "\uD83D\uDE2E");  // 惊讶
        SMILES.put("[:p]", "\uD83D\uDE1B");   // 吐舌
        SMILES.put("[(H)]", "\uD83D\uDE0E");  // 酷
        SMILES.put("[:@]", "\uD83D\uDE21");   // 生气
        SMILES.put("[:s]", "\uD83D\uDE15");   // 困惑
        SMILES.put("[:$]", "\uD83D\uDE33");   // 脸红
        SMILES.put("[:(]", "\uD83D\uDE1E");   // 难过
        SMILES.put("[:'(]", "\uD83D\uDE22");  // 哭
        SMILES.put("[<o)]", "\uD83E\uDD21");  // 小丑
        SMILES.put("[(a)]", "\uD83D\uDE07");  // 天使
        SMILES.put("[8o|]", "\uD83D\uDE2C");  // 龇牙
        SMILES.put("[|-)]", "\uD83D\uDE34");  // 困
        SMILES.put("[*-)]", "\uD83E\uDD14");  // 思考
        SMILES.put("[(l)]", "\u2764\uFE0F");  // 爱心
        SMILES.put("[(u)]", "\uD83D\uDC94");  // 心碎
        SMILES.put("[(y)]", "\uD83D\uDC4D");  // 赞
        SMILES.put("[(n)]", "\uD83D\uDC4E");  // 踩
    }

    private EaseSmileUtils() {
    }

    /**
     * 把 text 里的表情代码换成 emoji，其余文字不变；null 视为空串。
     */
    public static Spannable getSmiledText(Context context, CharSequence text) {
        // Every occurrence of each code is replaced, e.g. "hi [):][):]" becomes "hi " followed by
        // the mapped character twice; null input gives an empty spannable.
        String result = text == null ? "" : text.toString();
        for (Map.Entry<String, String> entry : SMILES.entrySet()) {
            if (result.contains(entry.getKey())) {
                result = result.replace(entry.getKey(), entry.getValue());
            }
        }
        return new SpannableString(result);
    }
}
