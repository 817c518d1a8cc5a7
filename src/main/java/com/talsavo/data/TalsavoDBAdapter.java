/*
 * Application subclass that builds a NiyamDatabaseHelper when the process starts, copies the
 * database out of assets and reopens it, so getDatabase() returns an open helper. onTerminate()
 * closes it. The ready flag starts true and changes only through setReady().
 */
package com.talsavo.data;

import android.app.Application;

import app.data.NiyamDatabaseHelper;

public class TalsavoDBAdapter extends Application {

    public NiyamDatabaseHelper database;
    public Boolean ready = true;
    
    
	public NiyamDatabaseHelper getDatabase() {
		return database;
	}

	public Boolean getReady() {
		return ready;
	}

	public void setReady(Boolean ready) {
		this.ready = ready;
	}

	@Override
    public void onCreate() {
		super.onCreate();
        database = new NiyamDatabaseHelper(this);
        database.copyDatabaseFromAssets();
        database.reopenDatabase();
	}

	@Override
    public void onTerminate() {
		super.onTerminate();
		database.close();
	}
}
