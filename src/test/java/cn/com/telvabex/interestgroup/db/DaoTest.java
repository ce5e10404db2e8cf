/*
 * Tests the DAOs for steps, step scores, messages and members against a real DBHelper database.
 * setUp points the static DBHelper.DBPATH at a fresh temporary folder before building the helper,
 * so each test gets its own database file. Entities made by step, score and message are stored
 * through the DAOs and read back through their queries. The checks cover sums per activity, day
 * and user, filtering of uploads by day, message order, paging and counts, and the member cache.
 */
package cn.com.telvabex.interestgroup.db;

import android.app.Application;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import cn.com.telvabex.interestgroup.db.dao.MemberDao;
import cn.com.telvabex.interestgroup.db.dao.MessageSDao;
import cn.com.telvabex.interestgroup.db.dao.StepDao;
import cn.com.telvabex.interestgroup.db.dao.StepScoreDao;
import cn.com.telvabex.interestgroup.entity.Member;
import cn.com.telvabex.interestgroup.entity.MessageS;
import cn.com.telvabex.interestgroup.entity.Step;
import cn.com.telvabex.interestgroup.entity.StepScore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The local database rules the step, message and member screens rest on, through the real DBHelper
 * in a file under DBHelper.DBPATH.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DaoTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private DBHelper helper;

    @Before
    public void setUp() {
        // DBPATH is static, so it has to be set before the DBHelper is constructed.
        DBHelper.DBPATH = folder.getRoot().getAbsolutePath() + "/db";
        helper = new DBHelper(RuntimeEnvironment.getApplication());
    }

    @Test
    public void databaseIsTheBackedUpFile() {
        // zgyz_new.db must already exist under DBPATH once the helper is built, before any DAO
        // call.
        assertTrue(new File(DBHelper.DBPATH, "zgyz_new.db").isFile());
    }

    @Test
    public void stepsAreSummedPerActivityAndDay() {
        StepDao dao = new StepDao(helper);
        // For a1 on 2024-05-01 only rows 1 and 2 count: step 100+280=380, count 120+300=420 and
        // duration 60+200=260. Row 3 has another day and row 4 another activity. User u2 has no
        // rows, which gives 0.
        dao.insertStep(step("1", "a1", "2024-05-01", 100, 120, 100, 60));
        dao.insertStep(step("2", "a1", "2024-05-01", 200, 300, 280, 200));
        dao.insertStep(step("3", "a1", "2024-05-02", 300, 50, 40, 30));
        dao.insertStep(step("4", "a2", "2024-05-01", 400, 70, 70, 40));

        assertEquals(380, dao.getStep("2024-05-01", "a1", "u1"));
        assertEquals(420, dao.getCount("2024-05-01", "a1", "u1"));
        assertEquals(260, dao.getDuration("2024-05-01", "a1", "u1"));
        assertEquals(0, dao.getStep("2024-05-01", "a1", "u2"));
        // A second helper on the same DBPATH sees all four rows, so they are in the file, not held
        // by one helper. The last row inserted, id 4, comes first.
        List<Step> all = new StepDao(new DBHelper(RuntimeEnvironment.getApplication())).getAllSteps();
        assertEquals(4, all.size());
        assertEquals("4", all.get(0).getId());
    }

    @Test
    public void stepScoresWaitForUploadUntilMarked() throws Exception {
        // Midnight of 2024-05-02 in the default time zone, since SimpleDateFormat is given none.
        long cutoff = new java.text.SimpleDateFormat("yyyy-MM-dd").parse("2024-05-02").getTime();
        StepScoreDao dao = new StepScoreDao(helper);
        // getScore returns null, not an empty object, when no row matches.
        assertNull(dao.getScore("2024-05-01", "a1", "u1"));
        dao.insertScore(score("s1", "2024-05-01", 1000L, 500));
        dao.insertScore(score("s2", "2024-05-02", 5000L, 700));

        StepScore s1 = dao.getScore("2024-05-01", "a1", "u1");
        s1.setStepNumber(800);
        s1.setUpdateDate(2000L);
        // updateScore rewrites the stored row, so its steps go from 500 to 800.
        dao.updateScore(s1);
        assertEquals(800, dao.getScore("2024-05-01", "a1", "u1").getStepNumber());

        // Only the days before the cut-off that are not uploaded yet are listed.
        List<StepScore> before = dao.getBeforeScore(cutoff, "u1");
        // s1 is listed and s2, dated the cut-off day itself, is not.
        assertEquals(1, before.size());
        assertEquals("s1", before.get(0).getId());
        assertEquals(1, dao.getUnuploadScore(cutoff, "u1").size());
        // Saving s1 as uploaded removes it from both lists. getScore still finds it, now with its
        // upload flag set.
        before.get(0).setUpload(true);
        dao.updateScore(before.get(0));
        assertTrue(dao.getBeforeScore(cutoff, "u1").isEmpty());
        assertTrue(dao.getUnuploadScore(cutoff, "u1").isEmpty());
        assertTrue(dao.getScore("2024-05-01", "a1", "u1").isUpload());
    }

    @Test
    public void messagesKeepTheLastTimeAndTheReadState() {
        MessageSDao dao = new MessageSDao(helper);
        // 0 when there are no messages.
        assertEquals(0L, (long) dao.getLastTime());
        for (int i = 1; i <= 5; i++) {
            dao.insert(message("m" + i, i * 1000L), false);
        }
        // Inserting m5 again with the same id adds no row, so the count stays at 5.
        dao.insert(message("m5", 5000L), false);
        assertEquals(5000L, (long) dao.getLastTime());
        assertEquals(5, dao.getMessageCount());

        // (2, 0) gives m5 and m4, newest first. (2, 2) gives m1, which fits the second argument
        // counting pages of two: m5 m4, then m3 m2, then m1.
        List<MessageS> first = dao.getSomeMessage(2, 0);
        assertEquals(Arrays.asList("m5", "m4"), Arrays.asList(first.get(0).getId(), first.get(1).getId()));
        assertEquals("m1", dao.getSomeMessage(2, 2).get(0).getId());

        first.get(0).setState(true);
        dao.updateMessage(first.get(0));
        first.get(1).setState(true);
        // Both update paths save the read state. After two messages are marked read the count
        // drops from 5 to 3, and the second row of the first page reads back as read.
        dao.updateMessages(first);
        assertEquals(3, dao.getMessageCount());
        assertTrue(dao.getSomeMessage(2, 0).get(1).isState());
    }

    @Test
    public void membersAreCachedAndReadBack() {
        MemberDao dao = new MemberDao(helper);
        Member member = new Member();
        member.setId("u1");
        member.setDescription("ENCODED==");
        member.setAvatar("a.jpg");
        member.setSortLetters("Z");
        // A Member with no fields set is still stored, which gives two rows. The filled member
        // reads back first, with description and sort letter as given.
        dao.insertMembers(Arrays.asList(member, new Member()));

        List<Member> members = dao.getAllMembers();
        assertEquals(2, members.size());
        assertEquals("ENCODED==", members.get(0).getDescription());
        assertEquals("Z", members.get(0).getSortLetters());
        dao.deleteAll();
        assertTrue(dao.getAllMembers().isEmpty());
    }

    /**
     * Every step belongs to user u1, and endTime is start plus duration.
     */
    private static Step step(String id, String activityId, String date, long start, int count, int step, int duration) {
        Step s = new Step();
        s.setId(id);
        s.setActivityId(activityId);
        s.setUserId("u1");
        s.setDate(date);
        s.setStartTime(start);
        s.setEndTime(start + duration);
        s.setCount(count);
        s.setStep(step);
        s.setDuration(duration);
        return s;
    }

    /**
     * Every score is for activity a1 and user u1, starts not uploaded, and has an update time
     * equal to its creation time.
     */
    private static StepScore score(String id, String date, long created, int steps) {
        StepScore s = new StepScore();
        s.setId(id);
        s.setDate(date);
        s.setActivityId("a1");
        s.setUserId("u1");
        s.setCreateDate(created);
        s.setUpdateDate(created);
        s.setStepNumber(steps);
        s.setUpload(false);
        return s;
    }

    /**
     * Only id and creation time vary; the date string is the same for all messages.
     */
    private static MessageS message(String id, long time) {
        MessageS m = new MessageS();
        m.setId(id);
        m.setAlertText("text " + id);
        m.setCreateDate(time);
        m.setCreateDateStr("2024-05-01 10:00");
        return m;
    }
}
