/*
 * Lists members with a checkbox that shows whether each one is already in the selection adapter of
 * the static SelectUserActivity.selectUserActivity instance, plus the same first-letter headers as
 * the member list. Each bind tags the row with its Member, then starts background threads that
 * post messages back to the handler. The handler attaches the click listener only if the row's tag
 * still holds that same Member, so rows rebound in the meantime are skipped. Taps toggle the
 * checkbox and call addSelectMember or removeSelectMember on the activity, which must exist
 * whenever rows are bound or clicked.
 */
package cn.com.telvabex.interestgroup.adapter;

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
import cn.com.telvabex.interestgroup.activity.mine.SelectUserActivity;
import cn.com.telvabex.interestgroup.entity.Member;
import cn.com.telvabex.interestgroup.entity.Objects;

import com.bumptech.glide.Glide;
import com.github.siyamed.shapeimageview.RoundedImageView;

public class SelectUserAdapter extends BGARecyclerViewAdapter<Member> {
    /**
     * Message codes that tell the handler which of the two packed payloads it has received.
     */
    private final int CHECKBOX=0x01;
    private final int VIEW=0x02;
    public SelectUserAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_invite);
    }

    @Override
    protected void fillData(final BGAViewHolderHelper viewHolderHelper, final int position, final Member model) {
        Glide.with(mContext)
                .load(AbAppConfig.IMAGEBASEURL + "/" + model.getAvatar())
                .transform(new GlideRoundTransform(mContext, 6))
                .error(R.drawable.ico_default_head)
                .placeholder(R.drawable.ico_default_head)
                .into((RoundedImageView) viewHolderHelper.getView(R.id.civ_invite_head));
        viewHolderHelper.setText(R.id.tv_invite_name, model.getDescription());
        TextView catalog = viewHolderHelper.getView(R.id.catalog);
        CheckBox cb = viewHolderHelper.getView(R.id.cb_invite);
        boolean check = false;
        // The box is checked when any selected member has an equal id. The comparison uses equals,
        // so ids must be non-null, and the whole selection is scanned for each row.
        for (Member member : SelectUserActivity.selectUserActivity.memberSelectAdapter.getData()) {
            if (member.getId().equals(model.getId())) {
                check = true;
            }
        }
        viewHolderHelper.setChecked(R.id.cb_invite, check);
        //点击成员项触发事件
        LinearLayout linearLayout = viewHolderHelper.getView(R.id.ll_invite);
        // The tag marks which Member this row currently shows. The handler compares against it by
        // reference before wiring the click.
        linearLayout.setTag(R.id.ll_invite, model);
        addCheckBox(cb,model);
        addView(linearLayout,cb,model);
        // 根据position获取分类的首字母的Char ascii值
        int section = getSectionForPosition(position);

        // 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if (position == getPositionForSection(section)) {
            catalog.setVisibility(View.VISIBLE);
            catalog.setText(model.getSortLetters());
        } else {
            catalog.setVisibility(View.GONE);
        }
    }
    /**
     * Posts a CHECKBOX message from a new thread, carrying the checkbox in obj1 and the member in
     * obj2.
     */
    private void addCheckBox(final CheckBox checkBox, final Member member){
        new Thread(new Runnable() {
            @Override
            public void run() {
               Objects objects=new Objects();
                objects.obj1=checkBox;
                objects.obj2=member;
                Message message=new Message();
                message.what=CHECKBOX;
                message.obj=objects;
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Posts a VIEW message from a new thread, carrying the row, checkbox and member in obj1 to
     * obj3. The click listener is therefore attached after fillData returns, not during it.
     */
    private void addView(final LinearLayout ll , final CheckBox checkBox, final Member member){
        new Thread(new Runnable() {
            @Override
            public void run() {
                Objects objects=new Objects();
                objects.obj1=ll;
                objects.obj2=checkBox;
                objects.obj3=member;
                Message message=new Message();
                message.what=VIEW;
                message.obj=objects;
                handler.sendMessage(message);
            }
        }).start();
    }
    /**
     * Created with the no-argument constructor, so it handles messages on the looper of the thread
     * that constructs the adapter, where the views can be touched.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==CHECKBOX){
                Objects objects=(Objects)msg.obj;
                final CheckBox checkBox=(CheckBox)objects.obj1;
                final Member member=(Member)objects.obj2;

            }else if (msg.what==VIEW){
                Objects objects=(Objects)msg.obj;
                final LinearLayout ll=(LinearLayout)objects.obj1;
                final CheckBox checkBox=(CheckBox)objects.obj2;
                final Member member=(Member)objects.obj3;
                // A reference comparison: if the recycled row was rebound to another Member before
                // this message arrived, the stale message is dropped, so a tap cannot act on the
                // old member.
                if (ll.getTag(R.id.ll_invite) != member) {
                    return;
                }
                    ll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The current checkbox state decides the direction. Unchecked becomes
                            // checked and the member is added; checked becomes unchecked and the
                            // member is removed.
                            if (!checkBox.isChecked()) {
                                checkBox.setChecked(true);
                                SelectUserActivity.selectUserActivity.addSelectMember(member);
                            } else {
                                checkBox.setChecked(false);
                                SelectUserActivity.selectUserActivity.removeSelectMember(member);
                            }
                        }
                    });
            }
        }
    };
    /**
     * 根据ListView的当前位置获取分类的首字母的ASCII值
     */
    public int getSectionForPosition(int position) {
        // The section is the char code of the first character of the member's sort letters.
        return mData.get(position).getSortLetters().charAt(0);
    }

    /**
     * 根据分类的首字母的ASCII值来查询ListView中的首次出现该首字母的位置
     */
    public int getPositionForSection(int section) {
        // Returns the first index whose upper-cased first character matches the section, or -1
        // when none does.
        for (int i = 0; i < mData.size(); i++) {
            String sortStr = mData.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    /**
     * 提取英文的首字母，非英文字母用#代替。
     *
     * @param str
     * @return
     */
    private String getAlpha(String str) {
        // A first character from A to Z is kept after upper-casing; anything else becomes "#".
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }
}
