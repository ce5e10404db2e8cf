/*
 * Binds MemberSelect rows for a picker whose selection state lives on
 * SelectLabourMemberActivity.activity: selectIds, selectType, addSelectMember and
 * removeSelectMember. Member rows show an avatar, a checkbox and an alphabet header on the first
 * row of each sort letter. Non-member rows show only the iv_select icon. For member rows, when
 * selectType is not 1, fillData starts a thread that posts the row's views to handler. On its own
 * thread, handler checks that the checkbox still belongs to the same model and then attaches click
 * listeners. Those listeners keep the static checkBoxMap and the activity's selection in step.
 */
package cn.com.telvabex.interestgroup.adapter.labour;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.com.telvabex.enersunlibrary.global.AbAppConfig;
import cn.com.telvabex.enersunlibrary.image.GlideRoundTransform;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.activity.labour.SelectLabourMemberActivity;
import cn.com.telvabex.interestgroup.entity.MemberSelect;
import cn.com.telvabex.interestgroup.entity.Objects;

import com.bumptech.glide.Glide;
import com.github.siyamed.shapeimageview.RoundedImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * 选择队员适配器
 *
 */
@SuppressWarnings("HandlerLeak")
public class LabourMemberSelectAdapter extends BGARecyclerViewAdapter<MemberSelect> {

    /**
     * Static, so one map is shared by every instance and outlives any single adapter. It maps a
     * member id to the checkbox last bound to that member while selected; entries are added on
     * bind when the id is in selectIds or when the member is checked, and removed when the member
     * is unchecked.
     */
    public static Map<String, CheckBox> checkBoxMap = new HashMap<>();
    public LabourMemberSelectAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_labour_member_select);
    }

    @Override
    protected void fillData(BGAViewHolderHelper viewHolderHelper, int position, MemberSelect model) {
        viewHolderHelper.setText(R.id.tv_user_name, model.getName());
        TextView catalog = (TextView) viewHolderHelper.getView(R.id.catalog);
        RoundedImageView iv = (RoundedImageView) viewHolderHelper.getView(R.id.civ_user_head);
        CheckBox cb = viewHolderHelper.getView(R.id.cb_select);
        Glide.with(mContext)
                .load(AbAppConfig.IMAGEBASEURL + "/" + model.getAvatar())
                .transform(new GlideRoundTransform(mContext, 4))
                .error(R.drawable.ico_default_head)
                .placeholder(R.drawable.ico_default_head)
                .into(iv);
        // The checked state is recomputed from selectIds on every bind, so a recycled checkbox
        // never carries over the previous row's tick.
        if (SelectLabourMemberActivity.activity.selectIds.contains(model.getId())) {
            cb.setChecked(true);
        }else {
            cb.setChecked(false);
        }
        LinearLayout linearLayout = (LinearLayout) viewHolderHelper.getView(R.id.ll_user);
        // The tag records which model this checkbox is bound to now; the handler compares against
        // it by reference to drop messages meant for an earlier binding.
        cb.setTag(R.id.cb_select, model);
        // In the other case, listeners are cleared so taps on a recycled row do nothing, rather
        // than acting on the member it showed before.
        if (model.isMember() && SelectLabourMemberActivity.activity.selectType != 1) {
            addCheckBox(cb, model);
            addView(linearLayout, cb, model);
        } else {
            cb.setOnClickListener(null);
            linearLayout.setOnClickListener(null);
            linearLayout.setClickable(false);
        }
        if (!model.isMember()) {
            catalog.setVisibility(View.GONE);
        } else {
            // The section is the char code of the first sort letter. getPositionForSection returns
            // the first member row with that uppercased letter, and only that row shows the
            // header. For example, with sortLetters "B" at rows 3, 4 and 5, the section is 66, the
            // search returns 3, and only row 3 shows "B".
            int section = getSectionForPosition(position);
            if (position == getPositionForSection(section)) {
                catalog.setVisibility(View.VISIBLE);
                catalog.setText(model.getSortLetters());
            } else {
                catalog.setVisibility(View.GONE);
            }
        }
        // Non-member rows swap the avatar and checkbox for the iv_select icon. Member rows do the
        // reverse, but still hide the checkbox when selectType is 1.
        if (!model.isMember()) {
            iv.setVisibility(View.GONE);
            viewHolderHelper.getView(R.id.iv_select).setVisibility(View.VISIBLE);
            cb.setVisibility(View.GONE);
        }else {
            iv.setVisibility(View.VISIBLE);
            viewHolderHelper.getView(R.id.iv_select).setVisibility(View.GONE);
            if (SelectLabourMemberActivity.activity.selectType == 1) {
                cb.setVisibility(View.GONE);
            }else {
                cb.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Created without an explicit Looper, so it binds to the Looper of the thread that constructs
     * the adapter, and handleMessage runs there rather than on the worker threads that send
     * messages.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // For message 1, obj1 is the checkbox and obj2 the member; message 2 carries the row,
            // checkbox and member in obj1 to obj3.
            if (msg.what == 1) {
                Objects objects = (Objects) msg.obj;
                final CheckBox checkBox = (CheckBox) objects.obj1;
                final MemberSelect member = (MemberSelect) objects.obj2;
                // Between the bind and this message, the recycled checkbox may have been rebound
                // to another model; a different tag means this message is stale, so it is ignored.
                if (checkBox.getTag(R.id.cb_select) != member) {
                    return;
                }
                // Keeps checkBoxMap in line with the current selection each time the listener is
                // attached.
                if (SelectLabourMemberActivity.activity.selectIds.contains(member.getId())) {
                    checkBoxMap.put(member.getId(), checkBox);
                } else {
                    checkBoxMap.remove(member.getId());
                }
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The CheckBox has already toggled itself before onClick runs, so
                        // isChecked is the new state; the branch applies that state to the map and
                        // to the activity's selection.
                        if (checkBox.isChecked()) {
                            checkBox.setChecked(true);
                            checkBoxMap.put(member.getId(),checkBox);
                            SelectLabourMemberActivity.activity.addSelectMember(member);
                        }else {
                            checkBox.setChecked(false);
                            checkBoxMap.remove(member.getId());
                            SelectLabourMemberActivity.activity.removeSelectMember(member);
                        }
                    }
                });
            }else if (msg.what == 2) {
                Objects objects = (Objects) msg.obj;
                LinearLayout ll = (LinearLayout) objects.obj1;
                final CheckBox checkBox = (CheckBox) objects.obj2;
                final MemberSelect member = (MemberSelect) objects.obj3;
                if (checkBox.getTag(R.id.cb_select) != member) {
                    return;
                }
                // The row does not toggle the checkbox by itself, so this listener flips it by
                // hand: it unchecks and removes when checked, otherwise checks and adds.
                ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (checkBox.isChecked()) {
                            checkBox.setChecked(false);
                            checkBoxMap.remove(member.getId());
                            SelectLabourMemberActivity.activity.removeSelectMember(member);
                        }else {
                            checkBox.setChecked(true);
                            checkBoxMap.put(member.getId(),checkBox);
                            SelectLabourMemberActivity.activity.addSelectMember(member);
                        }
                    }
                });
            }
        }
    };

    /**
     * Message code for attaching the checkbox listener; it must equal the value 1 tested in
     * handleMessage.
     */
    private final int CHECKBOX = 1;

    /**
     * Starts a new thread on every bind only to post a message, so the listener is attached later,
     * when handler processes the message.
     */
    private void addCheckBox(final CheckBox checkBox, final MemberSelect member){
        new Thread(new Runnable() {
            @Override
            public void run() {
                Objects objects = new Objects();
                objects.obj1 = checkBox;
                objects.obj2 = member;
                Message msg = new Message();
                msg.what = CHECKBOX;
                msg.obj = objects;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Message code for attaching the row listener; it must equal the value 2 tested in
     * handleMessage.
     */
    private final int VIEW = 2;
    /**
     * Like addCheckBox, this posts the row, checkbox and member through a new thread; the handler
     * attaches the row listener only if the checkbox tag still matches.
     */
    private void addView(final LinearLayout ll, final CheckBox checkBox, final MemberSelect member) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Objects objects = new Objects();
                objects.obj1 = ll;
                objects.obj2 = checkBox;
                objects.obj3 = member;
                Message msg = new Message();
                msg.what = VIEW;
                msg.obj = objects;
                handler.sendMessage(msg);
            }
        }).start();
    }


    /**
     * 根据当前位置获取分类的首字母Char ASCII值
     *
     * @param position
     * @return
     */
    public int getSectionForPosition(int position) {
        // Returns the first char of sortLetters as an int, for example "B" gives 66; an empty
        // sortLetters throws StringIndexOutOfBoundsException.
        return mData.get(position).getSortLetters().charAt(0);
    }

    /**
     * 根据首字母的ASCII值来获取相应的位置
     *
     * @param section
     * @return
     */
    public int getPositionForSection(int section) {
        // A linear scan that skips non-member rows. It returns -1 when no row matches, and no
        // position equals -1, so no header is shown in that case.
        for(int i = 0; i < mData.size(); i++) {
            if (mData.get(i).isMember()) {
                String sortStr = mData.get(i).getSortLetters();
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
        }
        return -1;
    }

    private String getAlpha(String str) {
        // Takes the first character after trimming and uppercases it; for example " abc" gives "A"
        // and "1x" gives "#".
        String  sortStr = str.trim().substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }

}
