/*
 * Binds DiscussDetailActivity's view fields and click handlers to the views under a source view,
 * and undoes that in unbind. The constructor looks up each id in source, casts it to the field's
 * type and stores it on the target. Ten of the views also get a debouncing click listener that
 * forwards to headClick, nameClick, sendClick or onClick on the target. Each view with a listener
 * is kept in a field of this class so unbind can detach it. unbind may be called once: it clears
 * the target's fields and every listener, then the references here.
 */
package cn.com.telvabex.interestgroup.activity.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.view.EmojiconEditText;
import cn.com.telvabex.interestgroup.view.EmojiconTextView;
import cn.com.telvabex.interestgroup.view.FullyScrollView;

import com.github.siyamed.shapeimageview.CircularImageView;

public class DiscussDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here marks the bindings as already cleared.
   */
  private DiscussDetailActivity target;

  /**
   * This and the nine fields below each hold one view that received a click listener, for unbind
   * to detach.
   */
  private View view2131296418;

  private View view2131297145;

  private View view2131297139;

  private View view2131296605;

  private View view2131296550;

  private View view2131296500;

  private View view2131297293;

  private View view2131296372;

  private View view2131296635;

  private View view2131297138;

  @UiThread
  public DiscussDetailActivity_ViewBinding(DiscussDetailActivity target) {
    // Searches the whole window by using the decor view as source.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiscussDetailActivity_ViewBinding(final DiscussDetailActivity target, View source) {
    this.target = target;

    View view;
    // A missing id makes findRequiredView throw, and this text names the field and method in the
    // message. The layout must contain every id looked up below.
    view = Utils.findRequiredView(source, R.id.civ_discuss_head, "field 'civDiscussHead' and method 'headClick'");
    // castView checks the found view against CircularImageView and throws on a type mismatch.
    target.civDiscussHead = Utils.castView(view, R.id.civ_discuss_head, "field 'civDiscussHead'", CircularImageView.class);
    view2131296418 = view;
    // DebouncingOnClickListener swallows rapid repeat clicks and passes the clicked view on to
    // headClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.headClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_discuss_user_name, "field 'tvDiscussUserName' and method 'nameClick'");
    target.tvDiscussUserName = Utils.castView(view, R.id.tv_discuss_user_name, "field 'tvDiscussUserName'", TextView.class);
    view2131297145 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nameClick(p0);
      }
    });
    // Views with no click handler are found and cast in one findRequiredViewAsType call and get no
    // field in this class.
    target.tvDiscussTime = Utils.findRequiredViewAsType(source, R.id.tv_discuss_time, "field 'tvDiscussTime'", TextView.class);
    target.ivDiscussGroupImg = Utils.findRequiredViewAsType(source, R.id.iv_discuss_group_img, "field 'ivDiscussGroupImg'", ImageView.class);
    target.tvDiscussGroup = Utils.findRequiredViewAsType(source, R.id.tv_discuss_group, "field 'tvDiscussGroup'", TextView.class);
    // Seven views, from tv_discuss_content down to tv_discuss, share target.onClick, so that
    // method has to tell them apart by the view it receives.
    view = Utils.findRequiredView(source, R.id.tv_discuss_content, "field 'tvDiscussContent' and method 'onClick'");
    target.tvDiscussContent = Utils.castView(view, R.id.tv_discuss_content, "field 'tvDiscussContent'", EmojiconTextView.class);
    view2131297139 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rvDiscussImg = Utils.findRequiredViewAsType(source, R.id.rv_discuss_img, "field 'rvDiscussImg'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_discuss_zan, "field 'ivDiscussZan' and method 'onClick'");
    target.ivDiscussZan = Utils.castView(view, R.id.iv_discuss_zan, "field 'ivDiscussZan'", ImageView.class);
    view2131296605 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvZan = Utils.findRequiredViewAsType(source, R.id.tv_zan, "field 'tvZan'", TextView.class);
    target.rvDiscussReply = Utils.findRequiredViewAsType(source, R.id.rv_discuss_reply, "field 'rvDiscussReply'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ib_reply_face, "field 'ibReplyFace' and method 'onClick'");
    target.ibReplyFace = Utils.castView(view, R.id.ib_reply_face, "field 'ibReplyFace'", ImageButton.class);
    view2131296550 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The reply edit text is clickable too and goes through the same onClick.
    view = Utils.findRequiredView(source, R.id.et_discuss_reply, "field 'etDiscussReply' and method 'onClick'");
    target.etDiscussReply = Utils.castView(view, R.id.et_discuss_reply, "field 'etDiscussReply'", EmojiconEditText.class);
    view2131296500 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivDiscussImg = Utils.findRequiredViewAsType(source, R.id.iv_discuss_img, "field 'ivDiscussImg'", ImageView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", FullyScrollView.class);
    view = Utils.findRequiredView(source, R.id.tv_zan_num, "field 'tvZanNum' and method 'onClick'");
    target.tvZanNum = Utils.castView(view, R.id.tv_zan_num, "field 'tvZanNum'", TextView.class);
    view2131297293 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvDiscussNum = Utils.findRequiredViewAsType(source, R.id.tv_discuss_num, "field 'tvDiscussNum'", TextView.class);
    // Views bound only for a click, such as tv_send, iv_zan_more and tv_discuss, get no field on
    // the target. Their reference lives only here.
    view = Utils.findRequiredView(source, R.id.tv_send, "method 'sendClick'");
    view2131296372 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_zan_more, "method 'onClick'");
    view2131296635 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_discuss, "method 'onClick'");
    view2131297138 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * A subclass that overrides unbind must call this version.
   */
  @Override
  @CallSuper
  public void unbind() {
    DiscussDetailActivity target = this.target;
    // A second call throws, because the first one nulled this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only fields assigned in the constructor are cleared, leaving the activity without references
    // to these views.
    target.civDiscussHead = null;
    target.tvDiscussUserName = null;
    target.tvDiscussTime = null;
    target.ivDiscussGroupImg = null;
    target.tvDiscussGroup = null;
    target.tvDiscussContent = null;
    target.rvDiscussImg = null;
    target.ivDiscussZan = null;
    target.tvZan = null;
    target.rvDiscussReply = null;
    target.ibReplyFace = null;
    target.etDiscussReply = null;
    target.ivDiscussImg = null;
    target.scrollView = null;
    target.tvZanNum = null;
    target.tvDiscussNum = null;

    // Each listener captured target when it was created, so detaching it here removes that link
    // from the view as well as dropping the view reference below.
    view2131296418.setOnClickListener(null);
    view2131296418 = null;
    view2131297145.setOnClickListener(null);
    view2131297145 = null;
    view2131297139.setOnClickListener(null);
    view2131297139 = null;
    view2131296605.setOnClickListener(null);
    view2131296605 = null;
    view2131296550.setOnClickListener(null);
    view2131296550 = null;
    view2131296500.setOnClickListener(null);
    view2131296500 = null;
    view2131297293.setOnClickListener(null);
    view2131297293 = null;
    view2131296372.setOnClickListener(null);
    view2131296372 = null;
    view2131296635.setOnClickListener(null);
    view2131296635 = null;
    view2131297138.setOnClickListener(null);
    view2131297138 = null;
  }
}
