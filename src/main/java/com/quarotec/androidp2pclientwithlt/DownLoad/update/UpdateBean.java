package com.quarotec.androidp2pclientwithlt.DownLoad.update;

import java.io.Serializable;

/** A newer app version: its name, what changed and where to download it. */
public class UpdateBean implements Serializable {
    public String versionName;
    public int versionCode;
    public String description;
    public String downloadUrl;
}
