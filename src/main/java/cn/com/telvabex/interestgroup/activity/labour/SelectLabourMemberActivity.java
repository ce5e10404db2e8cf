/*
 * Lets the user walk down an organisation tree and pick members, either one at a time or several.
 * orgList is the path of opened organisations, shown as a horizontal breadcrumb, and
 * allUserTreeList gets one item list appended per loaded level. refreshData uses the last path
 * entry to choose a group or a member request. Each response is converted on a background thread
 * and posted to handler, which on the main thread appends the level and rebuilds the member list.
 * Picks live in public static lists: tempSelectUsers holds pending picks and is copied into
 * selectUsers when the user confirms.
 */
package cn.com.telvabex.interestgroup.activity.labour;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.com.telvabex.enersunlibrary.base.ElBaseActivity;
import cn.com.telvabex.enersunlibrary.base.ElBaseSwipeBackActivity;
import cn.com.telvabex.enersunlibrary.bll.ElListHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.PageParams;
import cn.com.telvabex.enersunlibrary.component.refreshlayout.DataSource;
import cn.com.telvabex.enersunlibrary.component.refreshlayout.RefreshLayout;
import cn.com.telvabex.enersunlibrary.util.AbStrUtil;
import cn.com.telvabex.enersunlibrary.util.AbViewUtil;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.adapter.labour.LabourMemberSelectAdapter;
import cn.com.telvabex.interestgroup.adapter.labour.LabourOrgAdapter;
import cn.com.telvabex.interestgroup.adapter.labour.MemberSelectedAdapter;
import cn.com.telvabex.interestgroup.bll.LabourGroupBll;
import cn.com.telvabex.interestgroup.bll.LabourMemberBll;
import cn.com.telvabex.interestgroup.entity.LabourGroup;
import cn.com.telvabex.interestgroup.entity.LabourMember;
import cn.com.telvabex.interestgroup.entity.MemberSelect;
import cn.com.telvabex.interestgroup.util.DES3Util;
import cn.com.telvabex.interestgroup.util.LabourPinyinComparator;
import cn.com.telvabex.interestgroup.view.SideBar;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.animators.FadeInLeftAnimator;
import jp.wasabeef.recyclerview.animators.ScaleInAnimator;

/**
 * 劳时办：选择成员
 */
public class SelectLabourMemberActivity extends ElBaseSwipeBackActivity {

	/**
	 * Message code for a loaded level; its obj is a List<MemberSelect> ready for display.
	 */
	private static final int SHOW_USER_DATA = 0;

	/**
	 * Extra keys read in onCreate for a preselected member list and a list of selected ids.
	 */
	private static final String SELECTED_MEMBER_LIST = "selectedMemberlist",
			SELECT_IDS = "selectIds";
	/**
	 * Extra keys written by readyGo and read back in onCreate and initView.
	 */
	private static final String ORG_ID = "orgId", ORG_NAME = "orgName",
			TITLE = "title", SELECT_TYPE = "type", FILTER_IDS = "filterIds",
			IS_GRID_MODE = "isGridMode";
	/**
	 * Only SELECT_TYPE_SINGLE is tested in this class, so any other value gets the multiple-pick
	 * behaviour.
	 */
	public static final int SELECT_TYPE_SINGLE = 1;
	public static final int SELECT_TYPE_MULTIPLE = 2;
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at that instance, so a
	 * newer instance keeps its reference when an older one is destroyed.
	 */
	public static SelectLabourMemberActivity activity;

	/**
	 * selectIds holds the ids of the current picks; filterIds holds member ids that
	 * getMemberSelect leaves out of every loaded member list.
	 */
	public List<String> selectIds = new ArrayList<>(),
			filterIds = new ArrayList<>();
	public int selectType = 0;
	private boolean isGridMode = false;
	@BindView(R.id.rv_member)
	RecyclerView rvMember;
	@BindView(R.id.rv_org)
	RecyclerView rvOrg;
	@BindView(R.id.rl_member)
	RefreshLayout refreshLayout;
	@BindView(R.id.rv_select)
	RecyclerView rvSelect;
	@BindView(R.id.btn_search)
	Button btnSearch;
	@BindView(R.id.et_search)
	EditText etSearch;
	@BindView(R.id.sidrbar)
	protected SideBar sideBar;
	@BindView(R.id.dialog)
	protected TextView tvDialog;

	/**
	 * Static, so they outlive the activity. onCreate clears both, and tempSelectUsers is handed to
	 * selectAdapter as its data.
	 */
	public static ArrayList<MemberSelect> selectUsers = new ArrayList<>();
	public static ArrayList<MemberSelect> tempSelectUsers = new ArrayList<>();
	/**
	 * 当前进入的组织路径
	 */
	List<LabourGroup> orgList = new ArrayList<>();
	/**
	 * Each loaded level is appended here, and the member list always shows the last entry.
	 * Starting from the root adds one extra entry, the root list, before the first path entry
	 * exists.
	 */
	List<List<MemberSelect>> allUserTreeList = new ArrayList<>();
	/**
	 * 成员适配器
	 */
	private LabourMemberSelectAdapter adapter;
	/**
	 * 组织适配器
	 */
	LabourOrgAdapter orgAdapter;
	/**
	 * 已选择成员适配器
	 */
	public MemberSelectedAdapter selectAdapter;

	/**
	 * A non-empty orgId opens the screen directly at that organisation as a leaf, so its members
	 * load first; otherwise loading starts at the root groups.
	 */
	public static void readyGo(Context mContext, String title, String orgId,
							   String orgName, ArrayList<String> filters, boolean isGridMode, int selectType) {
		Intent intent = new Intent(mContext, SelectLabourMemberActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt(SELECT_TYPE, selectType);
		bundle.putStringArrayList(FILTER_IDS, filters);
		bundle.putString(TITLE, title);
		bundle.putString(ORG_ID, orgId);
		bundle.putString(ORG_NAME, orgName);
		bundle.putBoolean(IS_GRID_MODE, isGridMode);
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mode = ElBaseActivity.TransitionMode.RIGHT;
		super.onCreate(savedInstanceState);
		activity = this;
		// Static lists and ids are reset first so picks from an earlier opening do not carry over,
		// and bundle values may then replace them.
		selectUsers.clear();
		selectIds.clear();
		filterIds.clear();
		if (getIntent().getExtras() != null) {
			Bundle bundle = getIntent().getExtras();
			selectType = bundle.getInt(SELECT_TYPE);
			setTitle(bundle.getString(TITLE));
			isGridMode = bundle.getBoolean(IS_GRID_MODE);

			if (bundle.getSerializable(SELECTED_MEMBER_LIST) != null) {
				// Unchecked cast. The static field is pointed at the bundle's list instead of
				// copying into the existing list.
				selectUsers = (ArrayList<MemberSelect>) bundle
						.getSerializable(SELECTED_MEMBER_LIST);
			}
			if (bundle.getStringArrayList(SELECT_IDS) != null) {
				selectIds = bundle.getStringArrayList(SELECT_IDS);
			}
			if (bundle.getStringArrayList(FILTER_IDS) != null) {
				filterIds = bundle.getStringArrayList(FILTER_IDS);
			}
		}
		// Pending picks start as a copy of the committed ones, so edits are only applied when the
		// user confirms.
		tempSelectUsers.clear();
		tempSelectUsers.addAll(selectUsers);
		initView();
	}

	private void initView() {
		// Single mode hides the selected strip, since the first member click ends the selection.
		if (selectType == SELECT_TYPE_SINGLE) {
			rvSelect.setVisibility(View.GONE);
		}
		sideBar.setTextView(tvDialog);

		// 设置字母索引触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				if (adapter == null) {
					return;
				}
				// Jumps to the first entry whose section matches the touched letter; a result of
				// -1 leaves the list where it is.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					rvMember.getLayoutManager()
							.smoothScrollToPosition(rvMember, null, position);
				}

			}
		});

		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});

		// Pull-to-refresh reloads the current level, and loadMore returning false turns paging
		// off.
		refreshLayout.setDataSource(new DataSource(mContext) {
			@Override
			public void refreshData() {
				SelectLabourMemberActivity.this.refreshData();
			}

			@Override
			public boolean loadMore() {
				return false;
			}
		});

		// The given organisation becomes the only path entry. It is marked as a leaf so
		// refreshData asks for its members, not its sub-groups.
		if (!AbStrUtil.isEmpty(getIntent().getExtras().getString(ORG_ID))) {
			LabourGroup labourGroup = new LabourGroup();
			labourGroup.setId(getIntent().getExtras().getString(ORG_ID));
			labourGroup.setGroupName(getIntent().getExtras().getString(ORG_NAME));
			labourGroup.setIsLeaf(true);
			orgList.add(labourGroup);
		}
		orgAdapter = new LabourOrgAdapter(rvOrg);
		rvOrg.setItemAnimator(new FadeInLeftAnimator());
		rvOrg.setAdapter(orgAdapter);
		orgAdapter.setData(orgList);
		LinearLayoutManager layoutmanager = new LinearLayoutManager(mContext);
		layoutmanager.setOrientation(LinearLayoutManager.HORIZONTAL);
		rvOrg.setLayoutManager(layoutmanager);

		orgAdapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
			@Override
			public void onRVItemClick(ViewGroup parent, View v, int position) {
				// count is the number of path entries after the clicked one. For example, with 4
				// entries, a click at position 1 gives count 2, so the last two entries of both
				// lists are dropped before the clicked level reloads.
				int count = orgAdapter.getItemCount() - (position + 1);
				for (int i = 0; i < count; i++) {
					orgList.remove(orgList.size() - 1);
					allUserTreeList.remove(allUserTreeList.size() - 1);
				}
				orgAdapter.notifyDataSetChanged();
				refreshData();
			}
		});

		selectAdapter = new MemberSelectedAdapter(rvSelect);
		selectAdapter.setData(tempSelectUsers);
		selectAdapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
			@Override
			public void onRVItemClick(ViewGroup parent, View v, int position) {
				MemberSelect user = selectAdapter.getItem(position);
				selectAdapter.removeItem(user);
				selectIds.remove(user.getId());
				// checkBoxMap is keyed by member id. The visible checkbox is unticked and its
				// entry dropped so the member list agrees with the strip.
				if (LabourMemberSelectAdapter.checkBoxMap.get(user.getId()) != null) {
					LabourMemberSelectAdapter.checkBoxMap.get(user.getId()).setChecked(false);
					LabourMemberSelectAdapter.checkBoxMap.remove(user.getId());
				}
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rvSelect
						.getLayoutParams();
				// Strip width is 50dp per item, capped at 350dp from 7 items on: 3 items give
				// 150dp, and 7 or more give 350dp.
				if (selectAdapter.getItemCount() < 7) {
					lp.width = (int) AbViewUtil.dip2px(mContext,
							(selectAdapter.getItemCount() * 50));
				} else {
					lp.width = (int) AbViewUtil.dip2px(mContext, 350);
				}
				rvSelect.setLayoutParams(lp);

			}
		});
		rvSelect.setItemAnimator(new ScaleInAnimator());
		rvSelect.setAdapter(selectAdapter);
		LinearLayoutManager layoutmanager2 = new LinearLayoutManager(mContext);
		layoutmanager2.setOrientation(LinearLayoutManager.HORIZONTAL);
		rvSelect.setLayoutManager(layoutmanager2);
	}

	/**
	 * 将组织排在成员之前
	 */
	private List<MemberSelect> filterParent(List<MemberSelect> data) {
		// Stable partition: groups come first, then members, each keeping its input order, so an
		// earlier sort survives.
		List<MemberSelect> parent = new ArrayList<>();
		List<MemberSelect> user = new ArrayList<>();
		for (MemberSelect memberSelect : data) {
			if (!memberSelect.isMember()) {
				parent.add(memberSelect);
			} else {
				user.add(memberSelect);
			}
		}
		parent.addAll(user);
		return parent;
	}

	private void refreshGroup() {
		LabourGroupBll bll = new LabourGroupBll();
		// An empty path asks for the root's children with an empty id; otherwise the children of
		// the last path entry are requested.
		bll.getChildren(mContext, null,
				orgList.size() == 0 ? "" : orgList.get(orgList.size() - 1).getId(),
				new ElListHttpResponseListener<LabourGroup>() {
					@Override
					public void onSuccess(int statusCode, final List<LabourGroup> list) {
						// Conversion runs off the main thread, and the result goes through handler
						// because views may only be changed on the main thread.
						new Thread(new Runnable() {
							@Override
							public void run() {
								List<MemberSelect> data = LabourPinyinComparator.filledData(getMemberSelect(list));
								data = filterParent(data);
								handler.obtainMessage(SHOW_USER_DATA, data).sendToTarget();
							}
						}).start();
					}

					@Override
					public void onFinish() {
					}

					@Override
					public void onStart() {
						showProgressDialog(null);
						// The pull-to-refresh indicator ends at once and the progress dialog takes
						// over. handler or a failure callback closes it.
						refreshLayout.endRefreshing();
					}

					@Override
					public void onFailure(int statusCode, String error_msg, final Throwable throwable) {
						showSnackbar(throwable.getMessage());
						if (refreshLayout != null) {
							refreshLayout.showErrorView(throwable.getMessage());
							refreshLayout.endRefreshing();
						}
						closeProgressDialog();
					}

					@Override
					public void onErrorData(final String error) {
						showSnackbar(error);
						if (refreshLayout != null) {
							refreshLayout.showErrorView(error);
							refreshLayout.endRefreshing();
						}
						closeProgressDialog();
					}
				});

	}

	private void refreshMember() {

		PageParams pageParams = new PageParams();
		// Page 1 with a very large size fetches the whole member list in one request, which
		// matches loadMore being disabled.
		pageParams.setPage(1);
		pageParams.setSize(10000000);
		LabourMemberBll bll = new LabourMemberBll();
		// Needs a non-empty orgList. refreshData only calls this when the last path entry is a
		// leaf.
		bll.getLabourMemberList(mContext, pageParams, orgList.get(orgList.size() - 1).getId(), new ElListHttpResponseListener<LabourMember>() {
			@Override
			public void onSuccess(int statusCode, final List<LabourMember> list) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						List<MemberSelect> data = LabourPinyinComparator.filledData(getMemberSelect(list));
						// Unlike group loading, member lists are sorted by LabourPinyinComparator
						// before groups are moved to the front.
						LabourPinyinComparator.sort(data);

						data = filterParent(data);
						handler.obtainMessage(SHOW_USER_DATA, data).sendToTarget();
					}
				}).start();
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onStart() {
				showProgressDialog(null);
				refreshLayout.endRefreshing();
			}

			@Override
			public void onFailure(int statusCode, String error_msg, final Throwable throwable) {
				showSnackbar(throwable.getMessage());
				if (refreshLayout != null) {
					refreshLayout.showErrorView(throwable.getMessage());
					refreshLayout.endRefreshing();
				}
				closeProgressDialog();
			}

			@Override
			public void onErrorData(final String error) {
				showSnackbar(error);
				if (refreshLayout != null) {
					refreshLayout.showErrorView(error);
					refreshLayout.endRefreshing();
				}
				closeProgressDialog();
			}
		});
	}

	private void refreshData() {
		// Empty path loads root groups; a leaf at the end of the path loads members; any other
		// last entry loads its sub-groups.
		if (!(orgList.size() == 0)) {
			if (orgList.get(orgList.size() - 1).isLeaf()) {
				refreshMember();
			} else {
				refreshGroup();
			}
		} else {
			refreshGroup();
		}

	}

	/**
	 * Runs on the main thread; the loader threads only post SHOW_USER_DATA with the loaded level,
	 * which is appended to allUserTreeList here, and every view change happens here.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SHOW_USER_DATA:
					// Appended before branching, so in the else branch the root list is
					// allUserTreeList.get(0).
					allUserTreeList.add((List<MemberSelect>) msg.obj);
					if (orgList.size() > 0) {
						closeProgressDialog();
						// A new adapter and click listener are built for each displayed level.
						adapter = new LabourMemberSelectAdapter(rvMember);
						adapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
							@Override
							public void onRVItemClick(ViewGroup parent, View v, int position) {
								MemberSelect memberSelect = adapter.getItem(position);
								// Clicking a group extends the path and loads one level deeper;
								// the breadcrumb updates at once.
								if (!memberSelect.isMember()) {
									LabourGroup labourGroup = new LabourGroup();
									labourGroup.setId(memberSelect.getId());
									labourGroup.setGroupName(memberSelect.getName());
									labourGroup.setIsLeaf(memberSelect.isLeaf());
									orgList.add(labourGroup);
									orgAdapter.notifyDataSetChanged();
									refreshData();
								} else {
									// In single mode the member goes straight into selectUsers and
									// the result is set. Grid mode then opens
									// SelectLabourGroupActivity with that member instead of
									// finishing. Member clicks in other modes do nothing here.
									if (selectType == SELECT_TYPE_SINGLE) {
										selectUsers.add(memberSelect);
										setResult(RESULT_OK);
										if (isGridMode) {
											SelectLabourGroupActivity.readyGo(mContext, getString(R.string.select_transfer_labour), memberSelect, "", true, true);
										} else {
											finish();
										}
									}
								}
							}
						});
						adapter.setData(allUserTreeList.get(allUserTreeList.size() - 1));

						rvMember.setItemAnimator(new FadeInLeftAnimator());
						rvMember.setAdapter(adapter);
						LinearLayoutManager layoutmanager = new LinearLayoutManager(mContext);
						layoutmanager.setOrientation(LinearLayoutManager.VERTICAL);
						rvMember.setLayoutManager(layoutmanager);

					} else {
						// No organisation chosen yet: the first entry of the root list becomes the
						// starting organisation and loading continues one level down. An empty
						// root list ends loading here.
						if (allUserTreeList.get(0).isEmpty()) {
							closeProgressDialog();
							break;
						}
						// The root list's first entry is taken as the starting organisation.
						MemberSelect memberSelect = allUserTreeList.get(0).get(0);
						LabourGroup labourGroup = new LabourGroup();
						labourGroup.setGroupName(memberSelect.getName());
						labourGroup.setId(memberSelect.getId());
						labourGroup.setIsLeaf(memberSelect.isLeaf());
						orgList.add(labourGroup);
						orgAdapter.notifyDataSetChanged();
						refreshData();
					}
					break;
				default:
					break;
			}

		}
	};

	/**
	 * 根据LabourGroup/LabourMember得到MemberSelect
	 */
	private List<MemberSelect> getMemberSelect(List<?> list) {
		// Groups become non-member entries that keep their leaf flag. Anything else is cast to
		// LabourMember, skipped if its id is in filterIds, and otherwise becomes a non-leaf member
		// entry named through DES3Util.decode.
		List<MemberSelect> memberselectList = new ArrayList<>();

		for (Object object : list) {
			MemberSelect memberSelect = new MemberSelect();
			if (object instanceof LabourGroup) {
				LabourGroup labourGroup = (LabourGroup) object;
				memberSelect.setId(labourGroup.getId());
				memberSelect.setLeaf(labourGroup.isLeaf());
				memberSelect.setMember(false);
				memberSelect.setName(labourGroup.getGroupName());
			} else {
				LabourMember labourMember = (LabourMember) object;
				if (filterIds.contains(labourMember.getId())) {
					continue;
				}
				memberSelect.setId(labourMember.getId());
				memberSelect.setUserId(labourMember.getUserId());
				memberSelect.setLeaf(false);
				memberSelect.setMember(true);
				memberSelect.setName(DES3Util.decode(labourMember.getLname()));
				memberSelect.setAvatar(labourMember.getAvatar());
			}
			memberselectList.add(memberSelect);
		}
		return memberselectList;
	}

	/**
	 * The width is computed for the count after adding, by the same 50dp-per-item, 350dp-cap rule;
	 * for example, 6 existing items become 7, giving 350dp.
	 */
	public void addSelectMember(MemberSelect memberSelect) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rvSelect
				.getLayoutParams();
		if ((selectAdapter.getItemCount() + 1) < 7) {
			lp.width = (int) AbViewUtil.dip2px(mContext,
					((selectAdapter.getItemCount() + 1) * 50));
		} else {
			lp.width = (int) AbViewUtil.dip2px(mContext, 350);
		}
		rvSelect.setLayoutParams(lp);
		selectAdapter.addLastItem(memberSelect);
		// selectIds gets the id in the same call, so it stays in step with the strip's items.
		selectIds.add(memberSelect.getId());
		rvSelect.smoothScrollToPosition(selectAdapter.getItemCount());
	}

	public void removeSelectMember(MemberSelect memberSelect) {
		// The strip's own entry is found by id, since the argument may be a different object; if
		// no entry matches, null is passed to removeItem.
		selectAdapter.removeItem(findUserTreeById(memberSelect.getId()));
		selectIds.remove(memberSelect.getId());
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rvSelect
				.getLayoutParams();
		if (selectAdapter.getItemCount() < 7) {
			lp.width = (int) AbViewUtil.dip2px(mContext,
					(selectAdapter.getItemCount() * 50));
		} else {
			lp.width = (int) AbViewUtil.dip2px(mContext, 350);
		}
		rvSelect.setLayoutParams(lp);
		// Width is recomputed after removal, so it follows the new item count.
		rvSelect.smoothScrollToPosition(selectAdapter.getItemCount());
	}

	private MemberSelect findUserTreeById(String id) {
		// Linear scan that returns the first entry with an equal id, or null if none matches.
		MemberSelect memberSelect = null;
		for (MemberSelect user : selectAdapter.getData()) {
			if (id.equals(user.getId())) {
				memberSelect = user;
				break;
			}
		}
		return memberSelect;
	}

	MenuItem menuItem;

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_select_labour_member;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Loads only when nothing has been loaded yet, so returning to this screen does not
		// append another level to allUserTreeList.
		if (allUserTreeList.isEmpty()) {
			refreshData();
		}
	}

	@Override
	protected void onDestroy() {
		if (activity == this) {
			activity = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.select_labour_member_menu, menu);
		// The first menu item is the confirm action. It is hidden in single mode, where a member
		// click already ends the selection.
		menuItem = menu.getItem(0);
		if (selectType == SELECT_TYPE_SINGLE) {
			menuItem.setVisible(false);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean b = true;
		switch (item.getItemId()) {
			case R.id.action_confirm:
				// Confirm commits the pending picks: selectUsers takes the contents of
				// tempSelectUsers, which is then emptied before the screen closes.
				setResult(RESULT_OK);
				selectUsers.clear();
				selectUsers.addAll(tempSelectUsers);
				tempSelectUsers.clear();
				finish();
				break;

			default:
				b = super.onOptionsItemSelected(item);
				break;
		}
		return b;
	}
}
