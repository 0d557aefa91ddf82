package com.quarotec.androidp2pclientwithlt.adapters;

/**
 * One preset position of a PTZ device: its number, name, picture and whether it is the home
 * (guard) position, plus the list's check and edit state.
 */
public class PrePointBean {
    private String iotId;
    private String name;
    private String picPath;
    private int prePointValue;
    private int homePoint;
    private boolean check;
    private boolean editMode;

    public String getIotId() {
        return iotId;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public int getPrePointValue() {
        return prePointValue;
    }

    public void setPrePointValue(int prePointValue) {
        this.prePointValue = prePointValue;
    }

    /** 1 for the home position, 0 otherwise. */
    public int isHomePoint() {
        return homePoint;
    }

    public void setHomePoint(int homePoint) {
        this.homePoint = homePoint;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }
}
