/*
 * Applies PinyinComparator's letter-then-pinyin order to MemberSelect items by their name.
 */
package cn.com.telvabex.interestgroup.util;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import cn.com.telvabex.interestgroup.entity.MemberSelect;

/**
 * 工会成员选择列表按拼音首字母排序（A-Z，"#"排在最后）
 */
public class LabourPinyinComparator implements Comparator<MemberSelect> {

    /**
     * 填充排序字母（名称拼音的首字母，非英文字母用#代替）
     */
    public static List<MemberSelect> filledData(List<MemberSelect> list) {
        // Sets each item's sort letter in place and returns the same list; it must run before
        // sort, because compare reads the stored letters.
        for (MemberSelect memberSelect : list) {
            memberSelect.setSortLetters(PinyinComparator.getSortLetter(memberSelect.getName()));
        }
        return list;
    }

    /**
     * 根据a-z进行排序
     */
    public static void sort(List<MemberSelect> list) {
        Collections.sort(list, new LabourPinyinComparator());
    }

    @Override
    public int compare(MemberSelect o1, MemberSelect o2) {
        return PinyinComparator.compare(o1.getSortLetters(), o1.getName(), o2.getSortLetters(), o2.getName());
    }
}
