/*
 * Shows one labour group member's profile as a form and submits it as either a join request or an
 * edit, depending on the TYPE extra. initData fills the form from a LabourMember or, failing that,
 * from a User. ButterKnife-bound row clicks open pickers that write straight into the text views.
 * A menu submit either uploads a newly cropped head image on a worker thread first, with the
 * handler passing the returned id to applyLabour or modifyLabour on the main thread, or reuses the
 * stored avatar. The head image comes from the camera or the gallery through a crop step, and
 * outputFileUri carries the target across activity results and through the saved state.
 * birthdayCalendar and jobCalendar, not the displayed text, hold the dates that are sent.
 */
package cn.com.telvabex.interestgroup.activity.labour;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.telvabex.enersunlibrary.base.ElBaseActivity;
import cn.com.telvabex.enersunlibrary.base.ElBaseSwipeBackActivity;
import cn.com.telvabex.enersunlibrary.bll.ElObjectHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.ElStringHttpResponseListener;
import cn.com.telvabex.enersunlibrary.global.AbAppConfig;
import cn.com.telvabex.enersunlibrary.image.GlideCircleTransform;
import cn.com.telvabex.enersunlibrary.util.AbDateUtil;
import cn.com.telvabex.enersunlibrary.util.AbFileUtil;
import cn.com.telvabex.enersunlibrary.util.AbStrUtil;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.application.IgApplication;
import cn.com.telvabex.interestgroup.bll.LabourMemberBll;
import cn.com.telvabex.interestgroup.bll.PatchBll;
import cn.com.telvabex.interestgroup.entity.LabourGroup;
import cn.com.telvabex.interestgroup.entity.LabourMember;
import cn.com.telvabex.interestgroup.entity.Nimg;
import cn.com.telvabex.interestgroup.entity.PatchInfo;
import cn.com.telvabex.interestgroup.entity.User;
import cn.com.telvabex.interestgroup.util.DES3Util;
import cn.com.telvabex.interestgroup.util.ImageUriUtil;
import cn.com.telvabex.interestgroup.util.PermissionUtil;
import cn.com.telvabex.interestgroup.util.Util;
import cn.com.telvabex.interestgroup.util.nimg.ImageType;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.google.gson.Gson;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

/**
 * mContext, mode, showSnackbar and the progress dialog helpers used below are not declared here,
 * so they are inherited from the swipe-back base activity chain.
 */
public class ApplyLabourActivity extends ElBaseSwipeBackActivity{
    /**
     * Set only when the intent carries USER. applyLabour reads its id, corp id, username and
     * avatar, and the no-member branch of initData reads its description and avatar.
     */
    private User user;
    /**
     * Package-private group holder. initData builds it from the member's checker and original
     * group id, onActivityResult may replace it, and applyLabour reads its leader id as the
     * checker.
     */
    LabourGroup labourGroup;
    /**
     * The record being shown. It comes from the LABOUR_MEMBER extra or from the user's group
     * member, and stays null when neither exists.
     */
    private LabourMember labourMember;

    /**
     * Extra keys read by initData. The caller supplies the title and the TYPE value along with the
     * record.
     */
    public static final String TITLE="title";
    public static final String TYPE="type";
    public static final String LABOUR_MEMBER ="labourMember";
    public static final String USER ="user";

    /**
     * Values of the TYPE extra. Code only ever tests for APPLY, so any other value, 0 included,
     * follows the modify path.
     */
    public static final int APPLY=1;
    public static final int MODIFY=2;

    @BindView(R.id.user_head)
    CircularImageView userHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.tv_national)
    TextView tvNational;
    @BindView(R.id.tv_education)
    TextView tvEducation;
    @BindView(R.id.tv_politics)
    TextView tvPolitics;
    @BindView(R.id.tv_jobtime)
    TextView tvJobtime;
    @BindView(R.id.tv_job)
    TextView tvJob;
    @BindView(R.id.tv_parttime)
    TextView tvParttime;
    @BindView(R.id.tv_labourjob)
    TextView tvLabourjob;
    @BindView(R.id.tv_employeestand)
    TextView tvEmployeestand;
    @BindView(R.id.tv_labourstand)
    TextView tvLabourstand;
    @BindView(R.id.btn_delete)
    Button btnDelete;
    @BindView(R.id.tv_labour)
    TextView tvLabour;
    @BindView(R.id.ll_delete)
    LinearLayout llDelete;
    @BindView(R.id.ll_labour)
    LinearLayout llLabour;
    @BindView(R.id.ll_name)
    LinearLayout llName;
    @BindView(R.id.ll_head)
    LinearLayout llHead;
    @BindView(R.id.ll_sex)
    LinearLayout llSex;
    @BindView(R.id.ll_birthday)
    LinearLayout llBirthday;
    @BindView(R.id.ll_national)
    LinearLayout llNational;
    @BindView(R.id.ll_education)
    LinearLayout llEducation;
    @BindView(R.id.ll_politics)
    LinearLayout llPolitics;
    @BindView(R.id.ll_job)
    LinearLayout llJob;
    @BindView(R.id.ll_jobtime)
    LinearLayout llJobtime;
    @BindView(R.id.ll_labourjob)
    LinearLayout llLabourjob;
    @BindView(R.id.ll_parttime)
    LinearLayout llParttime;
    @BindView(R.id.ll_employeestand)
    LinearLayout llEmployeestand;
    @BindView(R.id.ll_labourstand)
    LinearLayout llLabourstand;

    /**
     * Set once a crop result arrives. While it is non-null, a submit uploads this file before the
     * form is sent; otherwise the stored avatar id is reused.
     */
    File headFile;
    /**
     * The photo-source sheet built by createDialog. requestCameraSuccess dismisses it, so it must
     * exist before the camera permission result comes back.
     */
    private Dialog customDialog;
    /**
     * Request codes for startActivityForResult, dispatched in onActivityResult.
     */
    public static final int REQUEST_SELECT_PHOTO=100;
    private static final int REQUEST_TAKE_PHOTO=101;
    public static final int REQUEST_CUT_PHOTO=102;
    private static final int REQUEST_SELECT_GROUP=103;
    /**
     * Target of the next camera or crop output. initCutPhoto replaces the camera's Uri with a
     * fresh one, so by the time REQUEST_CUT_PHOTO returns it points at the cropped file.
     */
    private Uri outputFileUri;
    /**
     * Message.what values sent from the upload thread. They share the numbers 1 and 2 with APPLY
     * and MODIFY but are only compared against msg.what.
     */
    private final int UPLOAD_SUCCESS=1;
    private final int UPLOAD_FAILD=2;

    /**
     * These calendars are what gets submitted. initData seeds them from the member, each picker
     * opens on them and writes back into them, and the text views only mirror them.
     */
    Calendar birthdayCalendar=Calendar.getInstance();
    Calendar jobCalendar=Calendar.getInstance();

    /**
     * Defaults to APPLY, but initData overwrites it whenever a LABOUR_MEMBER or USER extra is
     * present.
     */
    private int type=APPLY;

    /**
     * Built while the activity is constructed on the main thread, so without a Looper argument it
     * handles messages there. uploadToNImg posts to it from a worker thread, so the form fields
     * are read and the next request starts on the UI thread.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case UPLOAD_SUCCESS:
                    // obj carries the url parsed from the upload response. That url becomes the
                    // head id sent with the form.
                    String headId= (String) msg.obj;
                    if (type==APPLY){
                        applyLabour(headId);
                    }else {
                        modifyLabour(headId);
                    }


                    break;
                // An upload failure ends the submit here with a snackbar, and no form request is
                // sent.
                case UPLOAD_FAILD:
                    closeProgressDialog();
                    showSnackbar(getString(R.string.upload_head_image_faild));
                    break;
            }
        }
    };

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_apply_labour;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mode=ElBaseActivity.TransitionMode.RIGHT;
        super.onCreate(savedInstanceState);
        // Default title. initData replaces it with the TITLE extra when a member or user extra is
        // present.
        setTitle(getString(R.string.apply_join_labour));
        // Restores the pending camera or crop target if the activity was recreated while the other
        // app was in front. Without it, onActivityResult would resolve a null Uri.
        if (savedInstanceState != null) {
            outputFileUri = savedInstanceState.getParcelable("outputFileUri");
        }
        initData();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate under the same key.
        outState.putParcelable("outputFileUri", outputFileUri);
    }

    /**
     * Picks the record, type and title from the extras, fills every row from the record, then sets
     * which rows can be used.
     */
    private void initData() {
       if (getIntent().getExtras()!=null){
           Bundle bundle=getIntent().getExtras();
           // LABOUR_MEMBER is checked first. When both extras are present the user is ignored and
           // user stays null.
           if (bundle.getSerializable(LABOUR_MEMBER)!=null){
               labourMember = (LabourMember) bundle.getSerializable(LABOUR_MEMBER);
               setTitle(bundle.getString(TITLE));

               // Bundle.getInt returns 0 when TYPE is absent. Because only APPLY is tested later,
               // 0 is treated like MODIFY.
               type=bundle.getInt(TYPE);
           }else if (bundle.getSerializable(USER)!=null){
               user= (User) bundle.getSerializable(USER);

               // A user who already has a group member record is shown with that record's data
               // rather than the user's own fields.
               if (user.getLabourGroupMember()!=null){
                   labourMember=user.getLabourGroupMember();
               }
               type=bundle.getInt(TYPE);
               setTitle(bundle.getString(TITLE));
           }
       }


       // The group name always comes from the application-wide member, whichever record is shown.
       tvLabour.setText(IgApplication.labourMember.getOriginalGroupName());
        if (labourMember != null) {
            // The name is stored encoded and decoded for display. applyLabour and modifyLabour
            // encode it back with DES3Util before sending.
            tvName.setText(DES3Util.decode(labourMember.getLname()));
            // The avatar path is appended to the image base URL and shown in a circle. On a load
            // error the default head drawable is shown.
            Glide.with(mContext)
                    .load(AbAppConfig.IMAGEBASEURL + "/" + labourMember.getAvatar())
                    .transform(new GlideCircleTransform(mContext))
                    .error(R.drawable.ico_default_head)
                    .into(userHead);
            tvSex.setText(labourMember.getGender());
            // The birthday is shown as yyyy-MM-dd and the work start as yyyy-MM, the same shapes
            // the two pickers write.
            tvBirthday.setText(AbDateUtil.getStringByFormat(labourMember.getBirthDay(), "yyyy-MM-dd"));
            tvNational.setText(labourMember.getMinZu());
            tvEducation.setText(labourMember.getXueLi());
            tvPolitics.setText(labourMember.getZhenZhi());
            tvJob.setText(labourMember.getWorkDuty());
            tvJobtime.setText(AbDateUtil.getStringByFormat(labourMember.getAttendTime(), "yyyy-MM"));
            // The boolean is shown as the same text the part-time picker offers, so the submit
            // check against "是" turns it back into "1" or "0".
            tvParttime.setText(labourMember.isIsZhuanZhi() ? "是" : "否");
            tvLabourjob.setText(labourMember.getLabourDuty());
            tvEmployeestand.setText(labourMember.getLabourDelegate());
            tvLabourstand.setText(labourMember.getMemberDelegate());
            // Seeding the calendars means an untouched date is resubmitted unchanged and the
            // pickers open on the stored day.
            birthdayCalendar.setTimeInMillis(labourMember.getBirthDay());
            jobCalendar.setTimeInMillis(labourMember.getAttendTime());

            // A minimal group holding only the leader and the id, which is all applyLabour reads
            // from it.
            labourGroup = new LabourGroup();
            labourGroup.setLeaderUserId(labourMember.getChecker());
            labourGroup.setId(labourMember.getOriginalGroupId());
        } else {
            // With no member record only the name and avatar are filled. The other rows start
            // empty, so initApply will ask for a birthday until one is picked.
            tvName.setText(DES3Util.decode(user.getDescription()));
            Glide.with(mContext)
                    .load(AbAppConfig.IMAGEBASEURL + "/" + user.getAvatar())
                    .transform(new GlideCircleTransform(mContext))
                    .error(R.drawable.ico_default_head)
                    .into(userHead);
        }

        // The delete row appears only when editing someone other than the current user, so a
        // member cannot delete their own record here.
        if (type==MODIFY&&!IgApplication.labourMember.getId().equals(labourMember.getId())){
            llDelete.setVisibility(View.VISIBLE);
        }else {
            llDelete.setVisibility(View.GONE);
        }

        // On the user's own record the group, labour duty, part-time and both delegate rows are
        // disabled. A disabled view does not fire its click listener, so those taps never reach
        // onClick.
        if (labourMember != null && IgApplication.labourMember.getId().equals(labourMember.getId())){
            llLabour.setEnabled(false);
            llLabourjob.setEnabled(false);
            llParttime.setEnabled(false);
            llEmployeestand.setEnabled(false);
            llLabourstand.setEnabled(false);
        }
    }

    /**
     * One ButterKnife handler for every tappable row. ll_labour and ll_name have no case of their
     * own and fall through to the default snackbar.
     */
    @OnClick({R.id.btn_delete, R.id.ll_labour, R.id.ll_name, R.id.ll_head, R.id.ll_sex, R.id.ll_birthday
            , R.id.ll_national, R.id.ll_education, R.id.ll_politics, R.id.ll_job, R.id.ll_jobtime, R.id.ll_labourjob, R.id.ll_parttime, R.id.ll_employeestand, R.id.ll_labourstand})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_delete:
                // Deleting needs a reason. allowEmptyInput is false, so the dialog will not accept
                // empty text, and the entered text is passed to deleteLabour.
                new MaterialDialog.Builder(mContext)
                        .title(R.string.alert)
                        .content(R.string.confirm_delete_info)
                        .input(getString(R.string.delete_reason), "", false, new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                                deleteLabour(input.toString());
                            }
                        })
                        .negativeText(R.string.cancel)
                        .positiveText(R.string.confirm)
                        .show();
                break;
            case R.id.ll_head:
                // Opens the camera and gallery sheet. The flow continues in requestCameraSuccess
                // or startActionPickCrop.
                createDialog(mContext, R.style.custom_dialog2);
                break;
            case R.id.ll_sex:
                new MaterialDialog.Builder(this)
                        .title(R.string.select_sex)
                        .items(R.array.sex)
                        .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                String result = "";
                                if (text != null) {
                                    result = text.toString();
                                }
                                tvSex.setText(result);
                                return true;
                            }
                        })
                        .negativeText(R.string.cancel)
                        .positiveText(R.string.confirm)
                        .show();
                break;
            case R.id.ll_birthday:
                // Opens on the current birthdayCalendar date and writes the chosen date back into
                // the calendar before formatting it for display.
                new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        birthdayCalendar.set(year, monthOfYear, dayOfMonth);
                        tvBirthday.setText(getDateStr(birthdayCalendar));
                    }
                }
                        , birthdayCalendar.get(Calendar.YEAR)
                        , birthdayCalendar.get(Calendar.MONTH)
                        , birthdayCalendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.ll_national:
                // The nationality list is fixed in code, whereas education and politics are
                // fetched from the server through getPatchInfo.
                new MaterialDialog.Builder(this)
                        .title(R.string.select_national)
                        .items("汉族", "壮族", "满族", "回族", "苗族", "维吾尔族", "土家族", "彝族", "蒙古族", "藏族", "布依族", "侗族", "瑶族", "朝鲜族", "白族", "哈尼族", "哈萨克族", "黎族", "傣族", "畲族", "傈僳族", "仡佬族", "东乡族", "高山族", "拉祜族", "水族", "佤族", "纳西族", "羌族", "土族", "仫佬族", "锡伯族", "柯尔克孜族", "达斡尔族", "景颇族", "毛南族", "撒拉族", "布朗族", "塔吉克族", "阿昌族", "普米族", "鄂温克族", "怒族", "京族", "基诺族", "德昂族", "保安族", "俄罗斯族", "裕固族", "乌孜别克族", "门巴族", "鄂伦春族", "独龙族", "塔塔尔族", "赫哲族", "珞巴族")
                        .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                String result = "";
                                if (text != null) {
                                    result = text.toString();
                                }
                                tvNational.setText(result);
                                return true;
                            }
                        })
                        .negativeText(R.string.cancel)
                        .positiveText(R.string.confirm)
                        .show();
                break;
            case R.id.ll_education:
                getEducation();
                break;
            case R.id.ll_politics:
                getPolitics();
                break;
            case R.id.ll_job:
                new MaterialDialog.Builder(this)
                        .title(R.string.select_job)
                        .input("",tvJob.getText().toString(), new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(MaterialDialog dialog, CharSequence input) {
                                String result="";
                                if (input!=null){
                                    result=input.toString();
                                }
                                tvJob.setText(result);
                            }
                        }).negativeText(R.string.cancel).positiveText(R.string.confirm).show();
                break;
            case R.id.ll_jobtime:
                new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The day is forced to 1 because only year and month matter. getDateStr
                        // then yields year-MM-01, and dropping its last three characters leaves
                        // year-MM. For MONTH 4 this traces to year + "-05-01" and then year +
                        // "-05".
                        jobCalendar.set(year,monthOfYear,1);
                        tvJobtime.setText(getDateStr(jobCalendar).substring(0,getDateStr(jobCalendar).length()-3));
                    }
                }
                        , jobCalendar.get(Calendar.YEAR)
                        , jobCalendar.get(Calendar.MONTH)
                        , jobCalendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.ll_labourjob:
                // Several duties may be picked, and they are stored as one joined string.
                new MaterialDialog.Builder(this)
                        .title(R.string.select_labour_job)
                        .items("主席", "副主席", "委员", "小组长")
                        .itemsCallbackMultiChoice(null, new MaterialDialog.ListCallbackMultiChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
                                // Each pick adds its text plus "、", and the last one-character
                                // separator is trimmed. Picks A and B give "A、B", and no pick
                                // gives an empty string.
                                String result = "";
                                if (text.length > 0) {
                                    for (CharSequence seq : text) {
                                        result += (seq.toString() + "、");
                                    }
                                    result = result.substring(0, result.length() - 1);
                                }
                                tvLabourjob.setText(result);
                                return false;
                            }
                        }).negativeText(R.string.cancel).positiveText(R.string.confirm).show();
                break;
            case R.id.ll_parttime:
                new MaterialDialog.Builder(this)
                        .title(R.string.select_parttime)
                        .items(new String[]{"是", "否"})
                        .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                String result = "";
                                if (text != null) {
                                    result = text.toString();
                                }
                                tvParttime.setText(result);
                                return true;
                            }
                        })
                        .negativeText(R.string.cancel)
                        .positiveText(R.string.confirm)
                        .show();
                break;
            case R.id.ll_employeestand:
                getEmployeestand();
                break;
            case R.id.ll_labourstand:
                getLabourstand();
                break;
            // Rows without a case of their own, ll_labour and ll_name, end here.
            default:
                showSnackbar(getString(R.string.can_not_edit_this));
                break;
        }
    }

    /**
     * Fetches the allowed values for key "xl" and offers them as a single-choice list. onStart and
     * onFinish keep a progress dialog up for the request.
     */
    private void getEducation(){
        new PatchBll().getPatchInfo(mContext, "xl", new ElObjectHttpResponseListener<PatchInfo>() {
            @Override
            public void onSuccess(int statusCode, PatchInfo patchInfo) {
                // A null result or an empty value shows a hint instead of an empty list.
                if (patchInfo!=null&&!AbStrUtil.isEmpty(patchInfo.getPropertyValue())){
                    String[] strs;
                    // The server value is comma-separated, so "a,b" becomes two items, while a
                    // value without commas becomes a single item.
                    if (patchInfo.getPropertyValue().contains(",")){
                        strs=patchInfo.getPropertyValue().split(",");
                    }else {
                        strs=new String[]{patchInfo.getPropertyValue()};
                    }
                    new MaterialDialog.Builder(ApplyLabourActivity.this)
                            .title(R.string.select_eduction)
                            .items(strs)
                            .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                                @Override
                                public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                    String result = "";
                                    if (text != null) {
                                        result = text.toString();
                                    }

                                    tvEducation.setText(result);
                                    return true;
                                }
                            })
                            .negativeText(R.string.cancel)
                            .positiveText(R.string.confirm)
                            .show();
                }else {
                    showSnackbar(getString(R.string.no_education_select));
                }
            }

            @Override
            public void onStart() {
                showProgressDialog(null);
            }

            @Override
            public void onFailure(int statusCode, String message, Throwable throwable) {
                showSnackbar(throwable.getMessage());
            }

            @Override
            public void onErrorData(String message) {
                showSnackbar(message);
            }

            @Override
            public void onFinish() {
                closeProgressDialog();
            }
        });
    }

    /**
     * Same flow as getEducation, with key "zzmm", filling the politics row.
     */
    private void getPolitics(){
        new PatchBll().getPatchInfo(mContext, "zzmm", new ElObjectHttpResponseListener<PatchInfo>() {
            @Override
            public void onSuccess(int statusCode, PatchInfo patchInfo) {
                if (patchInfo!=null&&!AbStrUtil.isEmpty(patchInfo.getPropertyValue())){
                    String[] strs;
                    if (patchInfo.getPropertyValue().contains(",")){
                        strs=patchInfo.getPropertyValue().split(",");
                    }else {
                        strs=new String[]{patchInfo.getPropertyValue()};
                    }
                    new MaterialDialog.Builder(ApplyLabourActivity.this)
                            .title(R.string.select_politics)
                            .items(strs)
                            .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                                @Override
                                public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                    String result = "";
                                    if (text != null) {
                                        result = text.toString();
                                    }
                                    tvPolitics.setText(result);
                                    return true;
                                }
                            })
                            .negativeText(R.string.cancel)
                            .positiveText(R.string.confirm)
                            .show();

                }else {
                    showSnackbar(getString(R.string.no_politics_select));
                }
            }

            @Override
            public void onStart() {
                showProgressDialog(null);
            }

            @Override
            public void onFailure(int statusCode, String message, Throwable throwable) {
                showSnackbar(throwable.getMessage());
            }

            @Override
            public void onErrorData(String message) {
                showSnackbar(message);
            }

            @Override
            public void onFinish() {
                closeProgressDialog();
            }
        });
    }

    /**
     * Deletes the shown member with the given reason. On success it sets the static
     * ManageLabourActivity.isRefresh flag and finishes; on failure the screen stays open with a
     * snackbar.
     */
    private void deleteLabour(String reason) {
        new LabourMemberBll().deleteLabour(mContext, labourMember.getId(), reason, new ElStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String response) {
                ManageLabourActivity.isRefresh=true;
                finish();
            }

            @Override
            public void onStart() {
                showProgressDialog(getString(R.string.deleting_info));
            }

            @Override
            public void onFailure(int statusCode, String message, Throwable throwable) {
                showSnackbar(throwable.getMessage());
            }

            @Override
            public void onErrorData(String message) {
                showSnackbar(message);
            }

            @Override
            public void onFinish() {
                closeProgressDialog();
            }
        });
    }

    /**
     * Formats the calendar as year-MM-dd with zero padding. Calendar.MONTH is 0-based, so month <
     * 9 means the month is still one digit after adding 1.
     */
    private String getDateStr(Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String result = year + "-" + (month + 1) + "-" + day;
        // Both parts need padding here: MONTH 2 and day 5 give year + "-03-05".
        if (day < 10 && month < 9) {
            result = year + "-0" + (month + 1) + "-0" + day;
        } else {
            // Only one part needs padding: MONTH 10 and day 5 give year + "-11-05", while MONTH 2
            // and day 15 give year + "-03-15". With neither padded the unpadded first result
            // stands.
            if (day < 10 || month < 9) {
                if (month < 9) {
                    result = year + "-0" + (month + 1) + "-" + day;
                } else if (day < 10) {
                    result = year + "-" + (month + 1) + "-0" + day;
                }

            }
        }
        return result;
    }

    /**
     * Multi-choice list for key "zgdb", joined with "、" like the labour duty picker. This dialog
     * has only a confirm button.
     */
    private void getEmployeestand(){
        new PatchBll().getPatchInfo(mContext, "zgdb", new ElObjectHttpResponseListener<PatchInfo>() {
            @Override
            public void onSuccess(int statusCode, PatchInfo patchInfo) {
                if (patchInfo!=null&&!AbStrUtil.isEmpty(patchInfo.getPropertyValue())){
                    String[] strs;
                    if (patchInfo.getPropertyValue().contains(",")){
                        strs=patchInfo.getPropertyValue().split(",");
                    }else {
                        strs=new String[]{patchInfo.getPropertyValue()};
                    }
                    new MaterialDialog.Builder(ApplyLabourActivity.this)
                            .title(R.string.select_employee_stand)
                            .items(strs)
                            .itemsCallbackMultiChoice(null, new MaterialDialog.ListCallbackMultiChoice() {
                                @Override
                                public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
                                    String result = "";
                                    if (text.length > 0) {
                                        for (CharSequence seq : text) {
                                            result += (seq.toString() + "、");
                                        }
                                        result = result.substring(0, result.length() - 1);
                                    }
                                    tvEmployeestand.setText(result);
                                    // Returning true keeps the picks. Confirming with nothing
                                    // picked clears the row.
                                    return true;
                                }
                            })
                            .positiveText(R.string.confirm)
                            .show();
                }else {
                    showSnackbar(getString(R.string.no_employee_stand_select));
                }
            }

            @Override
            public void onStart() {
                showProgressDialog(null);
            }

            @Override
            public void onFailure(int statusCode, String message, Throwable throwable) {
                showSnackbar(throwable.getMessage());
            }

            @Override
            public void onErrorData(String message) {
                showSnackbar(message);
            }

            @Override
            public void onFinish() {
                closeProgressDialog();
            }
        });
    }

    /**
     * Same as getEmployeestand, but with key "hydb" and writing into tvLabourstand.
     */
    private void getLabourstand(){
        new PatchBll().getPatchInfo(mContext, "hydb", new ElObjectHttpResponseListener<PatchInfo>() {
            @Override
            public void onSuccess(int statusCode, PatchInfo patchInfo) {
                if (patchInfo!=null&&!AbStrUtil.isEmpty(patchInfo.getPropertyValue())){
                    String[] strs;
                    if (patchInfo.getPropertyValue().contains(",")){
                        strs=patchInfo.getPropertyValue().split(",");
                    }else {
                        strs=new String[]{patchInfo.getPropertyValue()};
                    }
                    new MaterialDialog.Builder(ApplyLabourActivity.this)
                            .title(R.string.select_labour_stand)
                            .items(strs)
                            .itemsCallbackMultiChoice(null, new MaterialDialog.ListCallbackMultiChoice() {
                                @Override
                                public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
                                    String result = "";
                                    if (text.length > 0) {
                                        for (CharSequence seq : text) {
                                            result += (seq.toString() + "、");
                                        }
                                        result = result.substring(0, result.length() - 1);
                                    }
                                    tvLabourstand.setText(result);
                                    return true;
                                }
                            })
                            .positiveText(R.string.confirm)
                            .show();
                }else {
                    showSnackbar(getString(R.string.no_labour_stand_select));
                }
            }

            @Override
            public void onStart() {
                showProgressDialog(null);
            }

            @Override
            public void onFailure(int statusCode, String message, Throwable throwable) {
                showSnackbar(throwable.getMessage());
            }

            @Override
            public void onErrorData(String message) {
                showSnackbar(message);
            }

            @Override
            public void onFinish() {
                closeProgressDialog();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // MPermissions passes the result through ApplyLabourActivity$$PermissionProxy, which calls
        // the method annotated with the matching code, here 4.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Runs once the camera permission is granted. It creates the photo target and starts the
     * camera, and onActivityResult reads outputFileUri when the camera returns.
     */
    @PermissionGrant(4)
    public void requestCameraSuccess() {
        if(Build.VERSION.SDK_INT<24){
            outputFileUri = Uri.fromFile(new File(AbFileUtil.getImageDownloadDir(mContext) + "/" + new Date().getTime() + ".jpg"));
        }else {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, AbFileUtil.getImageDownloadDir(mContext) + "/" + new Date().getTime() + ".jpg");
            outputFileUri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        }
        
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        // customDialog must already exist from createDialog. This closes the sheet once the camera
        // has been started.
        customDialog.dismiss();
    }

    /**
     * A denial only shows a snackbar and leaves the sheet open.
     */
    @PermissionDenied(4)
    public void requestCameraFaild() {
        showSnackbar(getString(R.string.no_camera_permission));
    }

    /**
     * Opens any image picker, and its result returns as REQUEST_SELECT_PHOTO. If no picker exists,
     * the exception is only printed and nothing happens.
     */
    private void startActionPickCrop() {
        try {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(intent, REQUEST_SELECT_PHOTO);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the image to a crop activity for a square 320 by 320 result. The result is saved to a
     * fresh outputFileUri built the same way as in requestCameraSuccess.
     */
    private void initCutPhoto(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        
        if(Build.VERSION.SDK_INT<24){
            outputFileUri = Uri.fromFile(new File(AbFileUtil.getImageDownloadDir(mContext) + "/" + new Date().getTime() + ".jpg"));
        }else {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, AbFileUtil.getImageDownloadDir(mContext) + "/" + new Date().getTime() + ".jpg");
            outputFileUri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        }
        // Overwriting outputFileUri here is what lets the REQUEST_CUT_PHOTO branch find the
        // cropped file.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
        startActivityForResult(intent, REQUEST_CUT_PHOTO);
    }

    /**
     * Shared entry point for both submit paths. With a new head file the upload runs first, and
     * the handler later calls applyLabour or modifyLabour. Otherwise the stored avatar id is
     * reused at once.
     */
    private void initUploadHead() {
        if (headFile!=null){
            uploadToNImg(headFile,false);
        }else {
            if (type== APPLY){
                showProgressDialog(getString(R.string.adding_member_info));
                // The apply path reuses the user's avatar and the modify path the member's, so
                // each depends on the object initData set for it.
                applyLabour(user.getAvatar());
            }else {
                showProgressDialog(getString(R.string.changing_info));
                modifyLabour(labourMember.getAvatar());
            }
        }
    }

    /**
     * Builds the update from the current field texts. Dates come from the calendars, not from the
     * text views. Part-time is sent as "1" only when the text is "是".
     */
    private void modifyLabour(String headId){
        String lName=DES3Util.encode(tvName.getText().toString());
        Log.d("ApplyLabourActivity",lName);
        String head=headId;
        String sex=tvSex.getText().toString();
        String birthday= AbDateUtil.getStringByFormat(birthdayCalendar.getTimeInMillis(), "yyyy-MM-dd");
        String minZu=tvNational.getText().toString();
        String xueli=tvEducation.getText().toString();
        String zhenzhi=tvPolitics.getText().toString();
        String attendTime= AbDateUtil.getStringByFormat(jobCalendar.getTimeInMillis(),"yyyy-MM-dd");
        String isZhuanzhi=tvParttime.getText().toString().equals("是")?"1":"0";
        String labourDuty=tvLabourjob.getText().toString();
        String labourDelegate=tvEmployeestand.getText().toString();
        String memberDelegate=tvLabourstand.getText().toString();
        String job=tvJob.getText().toString();
        // The record is identified by the member's user id, and every other value comes from the
        // form fields read above.
        new LabourMemberBll().modifyLabourMemberInfo(mContext, labourMember.getUserId(), head, sex, birthday, minZu, xueli, zhenzhi, job, attendTime, isZhuanzhi, labourDuty, labourDelegate, memberDelegate, new ElStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String response) {
                // Success needs an explicit confirm, since the dialog cannot be cancelled, before
                // the list is flagged for refresh and the activity closes.
                new MaterialDialog.Builder(ApplyLabourActivity.this)
                        .title(R.string.alert)
                        .cancelable(false)
                        .content(R.string.member_info_change_success)
                        .positiveText(R.string.confirm)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                ManageLabourActivity.isRefresh=true;
                                finish();
                            }
                        }).show();
            }

            // Left empty. When reached from initUploadHead without a new head file, its progress
            // dialog is already showing, and onFinish closes it.
            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(int statusCode, String message, Throwable throwable) {
                showSnackbar(throwable.getMessage());
            }

            @Override
            public void onErrorData(String message) {
                showSnackbar(message);
            }

            @Override
            public void onFinish() {
                closeProgressDialog();
            }
        });
    }

    /**
     * Uploads the image bytes on a new thread under a random UUID. It reports back through handler
     * with UPLOAD_SUCCESS and the url, or with UPLOAD_FAILD.
     */
    private void uploadToNImg(final File image, boolean lib) {
        // A message with what 0 matches no case in handleMessage, so this send has no effect
        // there.
        Message msg = new Message();
        handler.sendMessage(msg);
        final String uuid = UUID.randomUUID().toString();
        System.out.println("uuid..." + uuid);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String request = "";
                // A missing file leaves the response empty, which the check below treats as a
                // failure.
                if (image.exists()) {
                    request = Util.uploadImage(mContext, uuid, AbFileUtil.getByteArrayFromSD(image.getAbsolutePath()), ImageType.JPG);
                }
                // Any response without the text "url" counts as a failure. Otherwise Gson parses
                // it into Nimg, and its url becomes the head id.
                if (request.indexOf("url") < 0) {
                    Message msg = new Message();
                    msg.what = UPLOAD_FAILD;
                    handler.sendMessage(msg);
                } else {
                    Gson gs = new Gson();
                    Nimg nimg = gs.fromJson(request, Nimg.class);
                    String headId = nimg.getUrl();
                    Message msg = new Message();
                    msg.what = UPLOAD_SUCCESS;
                    msg.obj = headId;
                    handler.sendMessage(msg);
                }
            }
        };
        new Thread(runnable).start();
    }

    /**
     * Sends the join request. The group id comes from the application-wide member, and the checker
     * from labourGroup (empty for a user without a member record: the group's leader checks).
     */
    private void applyLabour(String headId) {
        String lName=DES3Util.encode(tvName.getText().toString());
        String head=headId;
        String sex=tvSex.getText().toString();
        String birthday= AbDateUtil.getStringByFormat(birthdayCalendar.getTimeInMillis(), "yyyy-MM-dd");
        String minZu=tvNational.getText().toString();
        String xueli=tvEducation.getText().toString();
        String zhenzhi=tvPolitics.getText().toString();
        String attendTime= AbDateUtil.getStringByFormat(jobCalendar.getTimeInMillis(),"yyyy-MM-dd");
        String isZhuanzhi=tvParttime.getText().toString().equals("是")?"1":"0";
        String labourDuty=tvLabourjob.getText().toString();
        String labourDelegate=tvEmployeestand.getText().toString();
        String memberDelegate=tvLabourstand.getText().toString();
        String originalGroupId= IgApplication.labourMember.getOriginalGroupId();
        String checker=labourGroup == null ? "" : labourGroup.getLeaderUserId();
        String job=tvJob.getText().toString();
        // Unlike the edit call, this sends the user's id, corp id and username along with the
        // encoded name and the checker.
        new LabourMemberBll().joinLabourGroup(mContext, user.getId(), user.getCorpId(), originalGroupId, lName, head, sex, birthday, minZu, xueli, zhenzhi, job, attendTime, isZhuanzhi, labourDuty, labourDelegate, memberDelegate, checker, user.getUsername(), new ElStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String response) {
                new MaterialDialog.Builder(ApplyLabourActivity.this)
                        .title(R.string.alert)
                        .cancelable(false)
                        .content(R.string.add_labour_success)
                        .positiveText(R.string.confirm)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                ManageLabourActivity.isRefresh=true;
                                finish();
                            }
                        }).show();
            }

            // Left empty, as in modifyLabour. onFinish closes whatever progress dialog is showing.
            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(int statusCode, String message, Throwable throwable) {
                showSnackbar(throwable.getMessage());
            }

            @Override
            public void onErrorData(String message) {
                showSnackbar(message);
            }

            @Override
            public void onFinish() {
                closeProgressDialog();
            }
        });
    }

    /**
     * Apply requires a name and a birthday. The birthday row is empty only when no member record
     * filled it and no date has been picked yet.
     */
    private void initApply() {
        if (AbStrUtil.isEmpty(tvName.getText().toString())||AbStrUtil.isEmpty(tvBirthday.getText().toString())){
            showSnackbar(getString(R.string.please_full));
        }else {
            initUploadHead();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.modify_labour_menu, menu);
        return true;
    }

    /**
     * Both items come from modify_labour_menu. apply validates the form first, while modify
     * submits directly.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){
            case R.id.apply:
                initApply();
                return true;
            case R.id.modify:
                modify();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Skips the checks in initApply, so an edit is sent even with an empty name or birthday.
     */
    private void modify(){
        initUploadHead();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored. Gallery and camera results go on to the crop step, and
        // the crop result becomes the new head image.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_SELECT_PHOTO) {
                initCutPhoto(data.getData());
            } else if (requestCode == REQUEST_TAKE_PHOTO) {
                // The camera wrote to outputFileUri. That Uri is resolved to a path and rewrapped
                // as a file Uri for the crop intent.
                initCutPhoto(Uri.fromFile(new File(ImageUriUtil.getImageAbsolutePath((Activity)mContext, outputFileUri))));
            }else if (requestCode == REQUEST_CUT_PHOTO) {
                // outputFileUri now points at the crop output set in initCutPhoto. From here a
                // submit uploads this file instead of reusing the avatar.
                headFile = new File(ImageUriUtil.getImageAbsolutePath((Activity)mContext, outputFileUri));
                Glide.with(mContext)
                        .load(headFile)
                        .transform(new GlideCircleTransform(mContext))
                        .error(R.drawable.ico_default_head)
                        .into(userHead);
            }else if (requestCode==REQUEST_SELECT_GROUP){
                // The new group changes the checker that applyLabour sends, but not the original
                // group id, which always comes from the application-wide member.
                labourGroup= (LabourGroup) data.getExtras().get("labourGroup");
                tvLabour.setText(labourGroup.getGroupName());
            }
        }
    }

    /**
     * Builds and shows the bottom sheet with camera, gallery and cancel entries, stores it in
     * customDialog and returns it.
     */
    public Dialog createDialog(Context context, int style) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout dialogView = (LinearLayout) inflater
                .inflate(R.layout.menu_photo, null);
        customDialog = new Dialog(context, style);

        TextView tv_camera = (TextView) dialogView.findViewById(R.id.tv_photo_camera);
        TextView tv_phone = (TextView) dialogView.findViewById(R.id.tv_photo_phone);
        TextView tv_cancle = (TextView) dialogView.findViewById(R.id.tv_photo_cancle);

        tv_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 4 must match the @PermissionGrant and @PermissionDenied codes. The sheet
                // stays open until the grant path dismisses it.
                PermissionUtil.requestPermission(ApplyLabourActivity.this, Manifest.permission.CAMERA, 4);
            }
        });

        tv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActionPickCrop();
                customDialog.dismiss();
            }
        });

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });

        WindowManager.LayoutParams localLayoutParams = customDialog.getWindow()
                .getAttributes();
        // Anchors the sheet to the bottom-left of the window.
        localLayoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        // dialogView has not been laid out yet, so getWidth returns 0. That makes x 0 and the
        // minimum width below the full screen width.
        localLayoutParams.x = dialogView.getWidth();
        localLayoutParams.y = 0;// 设置Dialog距离底部的距离
        int screenWidth = ((Activity) context).getWindowManager()
                .getDefaultDisplay().getWidth();
        dialogView.setMinimumWidth(screenWidth - dialogView.getWidth());
        // 将属性设置给窗体
        customDialog.onWindowAttributesChanged(localLayoutParams);
        customDialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        customDialog.setCanceledOnTouchOutside(false);
        customDialog.setCancelable(true);

        // This later call overrides the false set above, so a touch outside closes the sheet.
        customDialog.setCanceledOnTouchOutside(true);
        customDialog.setContentView(dialogView);
        // The sheet is shown only for an Activity that is not finishing. It is still built and
        // returned otherwise.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!activity.isFinishing()) {
                customDialog.show();
            }
        }
        return customDialog;
    }
}
