package com.zaltatia.yjy.ui.activity;

import com.zaltatia.yjy.ui.AppHost;

import org.junit.Before;

/** The account tests' setup: each test is a fresh start of the app on the host (see AppHost.start). */
public abstract class FreshRun {

    @Before
    public void freshRun() throws Exception {
        AppHost.start();
    }
}
