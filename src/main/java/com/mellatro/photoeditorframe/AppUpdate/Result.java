/*
 * Holds one promoted app as parsed by Gson, with each field mapped to its JSON key by
 * SerializedName. A key missing from the response leaves its field null.
 */
package com.mellatro.photoeditorframe.AppUpdate;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Result {

    @SerializedName("apps_id")
    @Expose
    private String appsId;
    @SerializedName("app_name")
    @Expose
    private String appName;
    /**
     * The annotation value must match the response key exactly as spelled, or the package name
     * used for badges and store links stays null.
     */
    @SerializedName("pakage_name")
    @Expose
    private String pakageName;
    @SerializedName("apps_image")
    @Expose
    private String appsImage;

    public String getAppsId() {
        return appsId;
    }

    public void setAppsId(String appsId) {
        this.appsId = appsId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPakageName() {
        return pakageName;
    }

    public void setPakageName(String pakageName) {
        this.pakageName = pakageName;
    }

    public String getAppsImage() {
        return appsImage;
    }

    public void setAppsImage(String appsImage) {
        this.appsImage = appsImage;
    }

}
