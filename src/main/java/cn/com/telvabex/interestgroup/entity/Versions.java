/*
 * Holds one app version record in ten fields reached through plain setters and getters that store
 * and return values unchanged. Each time value is kept twice, as a long and as a String, and
 * nothing here links the two. Unlike Suggestion, it does not implement Serializable.
 */
package cn.com.telvabex.interestgroup.entity;

public class Versions {
    /**
     * Unset longs read as 0 and unset Strings as null.
     */
    private long createDate;
    private String createDateStr;
    private String deviceType;
    private String downloadUrl;
    private String id;
    private String installUrl;
    private String releaseNote;
    private long updateDate;
    private String updateDateStr;
    private String version;

    @Override
    public String toString() {
        // Concatenates every field into one line: String fields are wrapped in single quotes and
        // the two longs are printed bare, so a null version shows as version='null'. Example:
        // createDate 0 and version "1.2" give Versions{createDate=0, ..., version='1.2'}.
        return "Versions{" +
                "createDate=" + createDate +
                ", createDateStr='" + createDateStr + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", id='" + id + '\'' +
                ", installUrl='" + installUrl + '\'' +
                ", releaseNote='" + releaseNote + '\'' +
                ", updateDate=" + updateDate +
                ", updateDateStr='" + updateDateStr + '\'' +
                ", version='" + version + '\'' +
                '}';
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setCreateDateStr(String createDateStr) {
        this.createDateStr = createDateStr;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInstallUrl(String installUrl) {
        this.installUrl = installUrl;
    }

    public void setReleaseNote(String releaseNote) {
        this.releaseNote = releaseNote;
    }

    public void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
    }

    public void setUpdateDateStr(String updateDateStr) {
        this.updateDateStr = updateDateStr;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Returns 0 when setCreateDate was never called.
     */
    public long getCreateDate() {

        return createDate;
    }

    public String getCreateDateStr() {
        return createDateStr;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getId() {
        return id;
    }

    public String getInstallUrl() {
        return installUrl;
    }

    public String getReleaseNote() {
        return releaseNote;
    }

    public long getUpdateDate() {
        return updateDate;
    }

    public String getUpdateDateStr() {
        return updateDateStr;
    }

    /**
     * Returns the version string exactly as set; no parsing or comparison is done here.
     */
    public String getVersion() {
        return version;
    }
}
