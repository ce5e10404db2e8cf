/*
 * Checks the two pinyin sorters used by the member pickers on the same eight names:
 * PinyinComparator on Member descriptions and LabourPinyinComparator on MemberSelect names.
 * filledData gives each entry a sort letter and sort orders the entries. The test then reads its
 * own original list, so the order must show up in that list. Names starting with a Latin letter or
 * a Chinese character get a letter, while the digit name and the empty name get "#", which sorts
 * after Z.
 */
package cn.com.telvabex.interestgroup.util;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.com.telvabex.interestgroup.entity.Member;
import cn.com.telvabex.interestgroup.entity.MemberSelect;
import cn.com.telvabex.interestgroup.view.SideBar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The member pickers sort by the pinyin initial, A-Z then "#", and SideBar jumps to the first row
 * whose upper-cased sort letter equals its letter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PinyinComparatorTest {

    /**
     * The names mix Chinese, lower- and upper-case Latin, digits and an empty string, covering
     * each path to a sort letter.
     */
    private static final String[] NAMES = {"张三", "123", "李四", "alice", "Bob", "", "王五", "阿明"};

    @Test
    public void membersSortByPinyinInitialWithHashLast() {
        List<Member> members = new ArrayList<>();
        for (String name : NAMES) {
            Member member = new Member();
            member.setDescription(name);
            members.add(member);
        }
        PinyinComparator.sort(PinyinComparator.filledData(members));

        List<String> order = new ArrayList<>();
        for (Member member : members) {
            // Each entry is read as sort letter plus description, so the empty name shows as "#"
            // alone.
            order.add(member.getSortLetters() + member.getDescription());
            // Every sort letter must be one the SideBar offers, or a jump by letter could find no
            // row.
            assertTrue(Arrays.asList(SideBar.LETTERS).contains(member.getSortLetters()));
        }
        // Within a letter the order is fixed too: the Latin name comes before the Chinese one
        // under A, and the empty name comes before "123" under #.
        assertEquals(Arrays.asList("Aalice", "A阿明", "BBob", "L李四", "W王五", "Z张三", "#", "#123"), order);
        assertTrue(PinyinComparator.getSelling("张三").startsWith("zhang"));
    }

    @Test
    public void labourMembersSortByName() {
        List<MemberSelect> members = new ArrayList<>();
        for (String name : NAMES) {
            MemberSelect member = new MemberSelect();
            member.setName(name);
            members.add(member);
        }
        LabourPinyinComparator.sort(LabourPinyinComparator.filledData(members));

        // Eight names, six with letters and two with "#", put A first, Z at index 5 and "#" at the
        // last index, 7.
        assertEquals("A", members.get(0).getSortLetters());
        assertEquals("Z", members.get(5).getSortLetters());
        assertEquals("#", members.get(7).getSortLetters());
    }
}
