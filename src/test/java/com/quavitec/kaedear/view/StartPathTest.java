package com.quavitec.kaedear.view;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import host.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The launcher shows the guide on the first run, and the login after it while there is no token. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    @Test
    public void firstRunShowsTheGuideThenTheLogin() throws Exception {
        assertEquals(Arrays.asList("SplashActivity", "GuideActivity", "SplashActivity", "LoginActivity"),
                StartApp.run(2, 30));
    }
}
