package com.quarotec.androidp2pclientwithlt.adapters;

/**
 * One PTZ preset of a device: its number on the device, its name, the picture taken when it was
 * saved and whether it is the home (guard) position. check and editMode are list state.
 */
public class PrePointBean {
    private String iotId;
    private int prePointValue;
    private String name;
    private String picPath;
    /** 1 when this preset is the home position, else 0. */
    private int homePoint;
    private boolean check;
    private boolean editMode;

    public String getIotId() {
        return iotId;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public int getPrePointValue() {
        return prePointValue;
    }

    public void setPrePointValue(int prePointValue) {
        this.prePointValue = prePointValue;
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
