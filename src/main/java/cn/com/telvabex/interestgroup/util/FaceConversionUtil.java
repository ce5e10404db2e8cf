/*
 * Builds, once per process, the emoji keyboard pages: the Nature table is cut into runs of 20 and
 * each run gets a delete-key entry appended. For 45 entries that gives pages of 21, 21 and 6
 * items.
 */
package cn.com.telvabex.interestgroup.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.entity.Emojicon;
import cn.com.telvabex.interestgroup.entity.emoji.Nature;

/**
 * 表情数据：把表情表（entity/emoji/Nature）分页，每页20个表情加一个删除键（7列3行）
 */
public class FaceConversionUtil {

    /**
     * 每一页表情的个数（不含删除键）
     */
    private static final int PAGE_SIZE = 20;

    private static FaceConversionUtil mFaceConversionUtil;

    /**
     * 分页的表情，加载前为null
     */
    public volatile List<List<Emojicon>> emojiLists;

    private FaceConversionUtil() {
        getEmoji();
    }

    public static synchronized FaceConversionUtil getInstace() {
        if (mFaceConversionUtil == null) {
            mFaceConversionUtil = new FaceConversionUtil();
        }
        return mFaceConversionUtil;
    }

    /**
     * 加载表情（表情表在内存中，创建实例时即已加载，之后的调用直接返回）
     */
    public synchronized void getEmoji() {
        if (emojiLists != null && !emojiLists.isEmpty()) {
            return;
        }
        List<Emojicon> emojis = Arrays.asList(Nature.DATA);
        List<List<Emojicon>> lists = new ArrayList<List<Emojicon>>();
        for (int start = 0; start < emojis.size(); start += PAGE_SIZE) {
            // The sublist is copied because a view of Arrays.asList has a fixed size and add would
            // throw.
            List<Emojicon> page = new ArrayList<Emojicon>(emojis.subList(start, Math.min(start + PAGE_SIZE, emojis.size())));
            page.add(Emojicon.fromResource(R.drawable.face_del_icon, 0));
            lists.add(page);
        }
        // The list is assigned only when complete, so readers of the volatile field see either
        // null or every page.
        emojiLists = lists;
    }
}
