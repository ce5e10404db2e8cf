/*
 * A mutable bean with one getter and setter per field; nothing is checked or derived. The medal
 * kind is an enum whose three constants are the Chinese words for gold, silver and bronze medal.
 */
package cn.com.telvabex.interestgroup.entity;

import java.io.Serializable;

/**
 * One row of an Olympic country's results, read from the results page. For a day row remark
 * holds "gold,silver,bronze".
 */
public class Detail implements Serializable {

    /**
     * The date, grades and the other texts are kept exactly as read; nothing here parses them.
     */
    private String date;
    private String name;
    private String project;
    private String subProject;
    private String grades;
    private String remark;
    private MedalsType medalsType;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public String getSubProject() {
        return subProject;
    }

    public void setSubProject(String subProject) {
        this.subProject = subProject;
    }

    public String getGrades() {
        return grades;
    }

    public void setGrades(String grades) {
        this.grades = grades;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public MedalsType getMedalsType() {
        return medalsType;
    }

    public void setMedalsType(MedalsType medalsType) {
        this.medalsType = medalsType;
    }

    /**
     * Java serializes enum constants by name, so renaming a constant stops stored objects from
     * being read back. Their order gives the ordinals 0 for gold, 1 for silver and 2 for bronze.
     */
    public enum MedalsType implements Serializable {
        金牌, 银牌, 铜牌
    }
}
