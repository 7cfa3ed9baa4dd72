/*
 * Turns counts into comma-grouped text for labels: getCommaFormat builds the string, and
 * updateTopTextNew puts it on a label.
 */
package com.seldanix.bubble.util;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * 数字文本格式化
 */
public class TextUtil {

    /**
     * Groups the digits by thousands, e.g. 1234567 gives "1,234,567" and -1200 gives "-1,200".
     */
    public String getCommaFormat(long num) {
        String digits = Long.toString(Math.abs(num));
        StringBuilder sb = new StringBuilder();
        // The sign is written separately so the grouping sees only digits.
        if (num < 0) {
            sb.append('-');
        }
        // The first group takes the leftover digits: 7 digits give head 1, so 1234567 becomes 1,
        // then ,234 and ,567; 6 digits give 0, which becomes a full group of 3.
        int head = digits.length() % 3;
        if (head == 0) {
            head = 3;
        }
        sb.append(digits, 0, head);
        for (int i = head; i < digits.length(); i += 3) {
            sb.append(',').append(digits, i, i + 3);
        }
        return sb.toString();
    }

    /**
     * Shows num on a top panel label (coins, stars, score) in comma format.
     */
    public void updateTopTextNew(Label label, long num) {
        label.setText(getCommaFormat(num));
    }
}
