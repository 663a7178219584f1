/*
 * Holds a response from an update check. Each private field is bound to a JSON key through Gson's
 * SerializedName, so Gson fills the fields directly. version is a double.
 */
package com.android.lzd.puzzle.settings;

import com.google.gson.annotations.SerializedName;

public class UpdateInfo
{
    @SerializedName(value = "url")
    private String url;

    /**
     * Filled only from JSON; no method of this class returns it.
     */
    @SerializedName(value = "created_at")
    private String createdAt;

    @SerializedName(value = "version")
    private double version;

    @SerializedName(value = "description")
    private String description;

    @SerializedName(value = "need_update")
    private boolean needUpdate;

    @SerializedName(value = "force_update")
    private boolean forceUpdate;

    public String getUrl()
    {
        return url;
    }

    public void setUrl( String url )
    {
        this.url = url;
    }

    public double getVersion()
    {
        return version;
    }

    public void setVersion( double version )
    {
        this.version = version;
    }

    public String getDescription()
    {
        return description;
    }

    public boolean isNeedUpdate()
    {
        return needUpdate;
    }

    public boolean isForceUpdate(){return forceUpdate;}
}
