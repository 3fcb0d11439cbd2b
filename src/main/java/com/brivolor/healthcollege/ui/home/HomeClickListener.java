/*
 * Single no-argument callback, implemented by whatever reacts to a home-screen button click.
 */
package com.brivolor.healthcollege.ui.home;

/** 首页按钮点击回调 */
public interface HomeClickListener {
	void onclick();
}
