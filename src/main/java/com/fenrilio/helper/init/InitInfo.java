/*
 * Stores the check's state, post time, expiry and URL in a preferences table, using the
 * per-install key names that InitRandom keeps.
 */
package com.fenrilio.helper.init;

import android.content.Context;

import com.fenrilio.helper.util.UtilMD5;

class InitInfo extends InitPreferences {
	
	private InitRandom initRandom;
	
	public InitInfo(Context c, InitRandom initRandom) {
		// The table name comes from InitRandom's stored random number and state key, so it stays
		// fixed once those are first written.
		super(c, UtilMD5.MD5EncodeCount(new StringBuilder().append(initRandom.getRandom())
                .append(initRandom.getStateName()).toString(), "UTF-8", 5));
        this.initRandom=initRandom;
	}

    public void setState(int state) {
        putInt(initRandom.getStateName(),state);
    }

    public int getState() {
        // Defaults to -1, which equals InitState.INIT.
        return getInt(initRandom.getStateName(),-1);
    }

    public void setPostTime(
            String postTime) {
        putString(initRandom.getPostTime(),postTime);
    }

    public String getPostTime() {
        return getString(initRandom.getPostTime(),"0");
    }

    public void setCycle(long time) {
        putLong(initRandom.getCycle(),time);
    }

    public long getCycle() {
        return getLong(initRandom.getCycle(),0L);
    }

    public void setUrl(String value) {
        putString(initRandom.getUrl(),value);
    }

    public String getUrl() {
        return getString(initRandom.getUrl(),"");
    }


}
