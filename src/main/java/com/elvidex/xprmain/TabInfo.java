/*
 * Holds a tab's tag, fragment class and arguments, plus the fragment instance once one is set.
 */
package com.elvidex.xprmain;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class TabInfo {

	public String tag;
	public Class clss;
	public Bundle args;
	public Fragment fragment;


	TabInfo(String _tag, Class _class, Bundle _args) {
		this.tag = _tag;
		this.clss = _class;
		this.args = _args;
	}
}
