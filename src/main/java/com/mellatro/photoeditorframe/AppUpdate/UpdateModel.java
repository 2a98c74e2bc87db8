/*
 * Carries the update notice data read by UpdateActivity and UpdateDialog. The constructor sets a
 * message, status, target URL and version code. A new app's logo and title stay null until their
 * setters run.
 */
package com.mellatro.photoeditorframe.AppUpdate;

public class UpdateModel {

    String message;
    /**
     * The only constructor assigns status, so this -1 is replaced whenever that constructor runs.
     */
    int status = -1;
    String url;
    int version_code;
    String new_app_logo;
    String new_app_title;

    public UpdateModel(String message, int status, String url, int version_code) {
        this.message = message;
        this.status = status;
        this.url = url;
        this.version_code = version_code;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public int getVersion_code() {
        return version_code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }

    public String getNew_app_logo() {
        return new_app_logo;
    }

    public void setNew_app_logo(String new_app_logo) {
        this.new_app_logo = new_app_logo;
    }

    public String getNew_app_title() {
        return new_app_title;
    }

    public void setNew_app_title(String new_app_title) {
        this.new_app_title = new_app_title;
    }
}
