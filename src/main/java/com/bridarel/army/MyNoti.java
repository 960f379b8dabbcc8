/*
 * Parse subclass registered under the class name MyNoti. Each getter reads one named column of the
 * stored notification, or its creation time.
 */
package com.bridarel.army;

import com.parse.ParseClassName;
import com.parse.ParseObject;

import java.util.Date;

@ParseClassName("MyNoti")
public class MyNoti extends ParseObject {

    public MyNoti() {
        // A default constructor is required.
    }

    /**
     * Reads the "userid" column, not the Parse object id.
     */
    public String getId() {
        return getString("userid");
    }
    public int getMyPosition() {
        return getInt("myposition");
    }

    public String getTitle() {
        return getString("title");
    }

    public String getPicUrl() {
        return getString("picurl");
    }

    public String getVidUrl() {
        return getString("vidurl");
    }

    public Date getCreateDate() {
        return getCreatedAt();
    }

    /**
     * Uses the deprecated Date.toLocaleString, which formats in the device's default locale.
     * getCreatedAt is null until the object has been saved.
     */
    public String getMYDate() {

        return getCreatedAt().toLocaleString();
    }

    public String getMessage() {
        return getString("messi");
    }

    public int getRefresh() {
        return getInt("adrefresh");
    }
}
