/*
 * Holds one suggestion record as a plain mutable bean whose getters and setters store and return
 * each value with no checks or conversion. An unset field keeps Java's default: 0 for the int and
 * long fields, false for the booleans and null for the rest. Time values come in pairs, a long and
 * a matching String, and nothing here derives one from the other. The class is Serializable, and
 * toString prints most fields on one line for logging.
 */
package cn.com.telvabex.interestgroup.entity;

import java.io.Serializable;
import java.util.List;

/**
 * @description: 意见建议的实体类
 */

public class Suggestion implements Serializable {

	/**
	 * agreeCount and disagreeCount are primitive ints, so an unset count reads as 0 rather than
	 * null.
	 */
	private int agreeCount;
	private String content;
	/**
	 * createDate and createDateStr are filled separately; when only the long is set, the string
	 * stays null.
	 */
	private long createDate;
	private String createDateStr;
	private String creatorAvatar;
	private String creatorId;
	private String creatorName;
	/**
	 * Typed as Object, so this field takes whatever value the caller supplies, including null, and
	 * readers must cast it themselves; the same holds for startTime, totalVoteCount and zanCount.
	 */
	private Object currentVoteCount;
	/**
	 * dScope and dType each have two accessor pairs (getdScope/getDScope, setdScope/setDScope and
	 * the same for dType) that read and write this one field, so a value written through either
	 * spelling is seen through both.
	 */
	private String dScope;
	private String dType;
	private int disagreeCount;
	/**
	 * endTime and endTimeStr are set independently; changing the long does not update the string.
	 */
	private long endTime;
	private String endTimeStr;
	private String id;
	private String myVoteResult;
	private String parentId;
	private String representDelegate;
	private String representOrg;
	private String representType;
	private Object startTime;
	private String startTimeStr;
	private String tempAttaDeId;
	private String title;
	private Object totalVoteCount;
	private long updateDate;
	private String updateDateStr;
	private long voteTime;
	/**
	 * voted and myVoteResult are separate fields; setting one leaves the other unchanged.
	 */
	private boolean voted;
	private Object zanCount;
	/**
	 * The setters keep the list reference they are given and the getters return that same
	 * reference, so a caller that changes the list also changes this object; an unset list is
	 * null, not empty.
	 */
	private List<Attrchment> attrchments;
	private List<Feedback> mySuggestions;
    /**
     * Reached as the bean property overdue through isOverdue and setOverdue; toString leaves it
     * out.
     */
    private boolean isOverdue;

	public boolean isOverdue() {
		return isOverdue;
	}

	public void setOverdue(boolean overdue) {
		isOverdue = overdue;
	}

	public String getdScope() {
		return dScope;
	}

	public void setdScope(String dScope) {
		this.dScope = dScope;
	}

	public String getdType() {
		return dType;
	}

	public void setdType(String dType) {
		this.dType = dType;
	}

	public int getAgreeCount() {
		return agreeCount;
	}

	public void setAgreeCount(int agreeCount) {
		this.agreeCount = agreeCount;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getCreateDate() {
		return createDate;
	}

	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}

	public String getCreateDateStr() {
		return createDateStr;
	}

	public void setCreateDateStr(String createDateStr) {
		this.createDateStr = createDateStr;
	}

	public String getCreatorAvatar() {
		return creatorAvatar;
	}

	public void setCreatorAvatar(String creatorAvatar) {
		this.creatorAvatar = creatorAvatar;
	}

	public String getCreatorId() {
		return creatorId;
	}

	public void setCreatorId(String creatorId) {
		this.creatorId = creatorId;
	}

	public String getCreatorName() {
		return creatorName;
	}

	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}

	/**
	 * Returns the stored object unchanged; no number conversion is done here.
	 */
	public Object getCurrentVoteCount() {
		return currentVoteCount;
	}

	public void setCurrentVoteCount(Object currentVoteCount) {
		this.currentVoteCount = currentVoteCount;
	}

	public String getDScope() {
		return dScope;
	}

	public void setDScope(String dScope) {
		this.dScope = dScope;
	}

	public String getDType() {
		return dType;
	}

	public void setDType(String dType) {
		this.dType = dType;
	}

	public int getDisagreeCount() {
		return disagreeCount;
	}

	public void setDisagreeCount(int disagreeCount) {
		this.disagreeCount = disagreeCount;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public String getEndTimeStr() {
		return endTimeStr;
	}

	public void setEndTimeStr(String endTimeStr) {
		this.endTimeStr = endTimeStr;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMyVoteResult() {
		return myVoteResult;
	}

	public void setMyVoteResult(String myVoteResult) {
		this.myVoteResult = myVoteResult;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getRepresentDelegate() {
		return representDelegate;
	}

	public void setRepresentDelegate(String representDelegate) {
		this.representDelegate = representDelegate;
	}

	public String getRepresentOrg() {
		return representOrg;
	}

	public void setRepresentOrg(String representOrg) {
		this.representOrg = representOrg;
	}

	public String getRepresentType() {
		return representType;
	}

	public void setRepresentType(String representType) {
		this.representType = representType;
	}

	public Object getStartTime() {
		return startTime;
	}

	public void setStartTime(Object startTime) {
		this.startTime = startTime;
	}

	public String getStartTimeStr() {
		return startTimeStr;
	}

	public void setStartTimeStr(String startTimeStr) {
		this.startTimeStr = startTimeStr;
	}

	public String getTempAttaDeId() {
		return tempAttaDeId;
	}

	public void setTempAttaDeId(String tempAttaDeId) {
		this.tempAttaDeId = tempAttaDeId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Object getTotalVoteCount() {
		return totalVoteCount;
	}

	public void setTotalVoteCount(Object totalVoteCount) {
		this.totalVoteCount = totalVoteCount;
	}

	public long getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(long updateDate) {
		this.updateDate = updateDate;
	}

	public String getUpdateDateStr() {
		return updateDateStr;
	}

	public void setUpdateDateStr(String updateDateStr) {
		this.updateDateStr = updateDateStr;
	}

	public long getVoteTime() {
		return voteTime;
	}

	public void setVoteTime(long voteTime) {
		this.voteTime = voteTime;
	}

	public boolean isVoted() {
		return voted;
	}

	public void setVoted(boolean voted) {
		this.voted = voted;
	}

	public Object getZanCount() {
		return zanCount;
	}

	public void setZanCount(Object zanCount) {
		this.zanCount = zanCount;
	}

	public List<Attrchment> getAttrchments() {
		return attrchments;
	}

	public void setAttrchments(List<Attrchment> attrchments) {
		this.attrchments = attrchments;
	}

	public List<Feedback> getMySuggestions() {
		return mySuggestions;
	}

	public void setMySuggestions(List<Feedback> mySuggestions) {
		this.mySuggestions = mySuggestions;
	}

	@Override
	public String toString() {
		// Builds the text by string concatenation: String fields are wrapped in single quotes,
		// while numbers, booleans and the Object fields are printed bare. A null field prints as
		// null, and the lists print through List.toString, which calls each element's toString.
		// Example: agreeCount 3 and a null content give Suggestion{agreeCount=3, content='null',
		// ...}.
		return "Suggestion{" +
				"agreeCount=" + agreeCount +
				", content='" + content + '\'' +
				", createDate=" + createDate +
				", createDateStr='" + createDateStr + '\'' +
				", creatorAvatar='" + creatorAvatar + '\'' +
				", creatorId='" + creatorId + '\'' +
				", creatorName='" + creatorName + '\'' +
				", currentVoteCount=" + currentVoteCount +
				", dScope='" + dScope + '\'' +
				", dType='" + dType + '\'' +
				", disagreeCount=" + disagreeCount +
				", endTime=" + endTime +
				", endTimeStr='" + endTimeStr + '\'' +
				", id='" + id + '\'' +
				", myVoteResult='" + myVoteResult + '\'' +
				", parentId='" + parentId + '\'' +
				", representDelegate='" + representDelegate + '\'' +
				", representOrg='" + representOrg + '\'' +
				", representType='" + representType + '\'' +
				", startTime=" + startTime +
				", startTimeStr='" + startTimeStr + '\'' +
				", tempAttaDeId='" + tempAttaDeId + '\'' +
				", title='" + title + '\'' +
				", totalVoteCount=" + totalVoteCount +
				", updateDate=" + updateDate +
				", updateDateStr='" + updateDateStr + '\'' +
				", voteTime=" + voteTime +
				", voted=" + voted +
				", zanCount=" + zanCount +
				", attrchments=" + attrchments +
				", mySuggestions=" + mySuggestions +
				'}';
	}
}
