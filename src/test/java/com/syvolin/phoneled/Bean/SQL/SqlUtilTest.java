/*
 * Checks that delByID on the text and word tables removes only the rows whose key matches and
 * keeps the other rows in insertion order. For texts the key passed is the text itself, and for
 * words it is the time field, so the remaining word row keeps both its time and its image.
 */
package com.syvolin.phoneled.Bean.SQL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SqlUtilTest {

    @Test
    public void delByIdRemovesOnlyTheMatchingRows() {
        TextBeanSqlUtil texts = TextBeanSqlUtil.getInstance();
        texts.add(new TextBean(null, "早上好"));
        texts.add(new TextBean(null, "晚安"));
        texts.add(new TextBean(null, "欢迎光临"));
        // Deleting the middle one of three rows leaves the first and third, in that order.
        texts.delByID("晚安");
        List<TextBean> leftTexts = texts.searchAll();
        assertEquals(2, leftTexts.size());
        assertEquals("早上好", leftTexts.get(0).getText());
        assertEquals("欢迎光临", leftTexts.get(1).getText());

        WordBeanSqlUtil words = WordBeanSqlUtil.getInstance();
        words.add(new WordBean(null, "id-1", "img1"));
        words.add(new WordBean(null, "id-2", "img2"));
        words.delByID("id-1");
        List<WordBean> leftWords = words.searchAll();
        assertEquals(1, leftWords.size());
        assertEquals("id-2", leftWords.get(0).getTime());
        assertEquals("img2", leftWords.get(0).getImg());
    }
}
