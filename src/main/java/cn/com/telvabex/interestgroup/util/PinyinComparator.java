/*
 * Orders members by the pinyin of their names: filledData stores a sort letter on each member,
 * then sort orders A to Z with "#" after all letters and ties broken by full pinyin. Conversion
 * uses pinyin4j with a shared lowercase, toneless format.
 */
package cn.com.telvabex.interestgroup.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import cn.com.telvabex.interestgroup.entity.Member;

/**
 * 按拼音首字母排序（A-Z，"#"排在最后），与SideBar的字母对应
 */
public class PinyinComparator implements Comparator<Member> {

    /**
     * Shared by every conversion; WITH_V writes ü as v.
     */
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /**
     * 为成员填充排序字母（名称拼音的首字母，非英文字母用#代替）
     */
    public static List<Member> filledData(List<Member> members) {
        for (Member member : members) {
            member.setSortLetters(getSortLetter(member.getDescription()));
        }
        return members;
    }

    /**
     * 根据a-z进行排序
     */
    public static void sort(List<Member> members) {
        Collections.sort(members, new PinyinComparator());
    }

    @Override
    public int compare(Member o1, Member o2) {
        return compare(o1.getSortLetters(), o1.getDescription(), o2.getSortLetters(), o2.getDescription());
    }

    /**
     * 汉字转换成拼音（小写，无声调），其他字符保留
     */
    public static String getSelling(String chs) {
        if (chs == null) {
            return "";
        }
        StringBuilder buffer = new StringBuilder();
        for (char c : chs.toCharArray()) {
            String[] pinyins = null;
            try {
                // For characters with several readings only the first is used; non-Chinese
                // characters give no result and are kept as they are, so "张三A" becomes
                // "zhangsanA".
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (pinyins != null && pinyins.length > 0) {
                buffer.append(pinyins[0]);
            } else {
                buffer.append(c);
            }
        }
        return buffer.toString();
    }

    /**
     * 名称的排序字母：拼音首字母（大写A-Z），否则"#"
     */
    static String getSortLetter(String name) {
        // Examples: "张三" gives "Z", "abc" gives "A", "1号" gives "#", and null or blank names give
        // "#".
        String selling = getSelling(name).trim();
        if (selling.isEmpty()) {
            return "#";
        }
        String sortString = selling.substring(0, 1).toUpperCase();
        return sortString.matches("[A-Z]") ? sortString : "#";
    }

    /**
     * 先按排序字母（"#"最后），再按名称的拼音
     */
    static int compare(String letter1, String name1, String letter2, String name2) {
        boolean other1 = "#".equals(letter1);
        boolean other2 = "#".equals(letter2);
        // A "#" letter always sorts after a real letter: "#" against "Z" returns 1.
        if (other1 != other2) {
            return other1 ? 1 : -1;
        }
        // String.valueOf turns a null letter into the text "null", so members not yet filled still
        // compare without throwing.
        int result = String.valueOf(letter1).compareTo(String.valueOf(letter2));
        if (result != 0) {
            return result;
        }
        // With the same letter the full pinyin decides, so "张三" (zhangsan) comes before "赵六"
        // (zhaoliu); pinyin is recomputed on every comparison.
        return getSelling(name1).compareToIgnoreCase(getSelling(name2));
    }
}
