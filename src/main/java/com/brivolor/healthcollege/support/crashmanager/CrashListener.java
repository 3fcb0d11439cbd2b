/*
 * Single-method callback that receives the File written after a crash is saved.
 */
package com.brivolor.healthcollege.support.crashmanager;

import java.io.File;

public interface CrashListener {
	public void afterSaveCrash(File crashFile);
}
