package com.garmetra.saybox;

import android.app.Activity;

import io.rong.imlib.server.IMServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import saybox.server.AppServer;

/**
 * The start command (README): starts the stand-in servers, then the app as Android starts it
 * from the manifest (AppContext.onCreate, then the launcher SplashNewActivity), lets its timers
 * run and prints the screen it lands on. It checks nothing; the default test run leaves it out
 * (pom.xml).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        AppRun run = AppRun.servers(Integer.getInteger("saybox.server.port", AppServer.DEFAULT_PORT), IMServer.configuredPort());
        System.out.println("App server on " + run.server.getUrl() + ", IM server on 127.0.0.1:" + run.server.getImServer().getPort());
        run.launch();
        Activity screen = run.run(8000);
        System.out.println("Screen: " + screen.getClass().getName());
        for (String text : AppRun.texts(screen)) {
            System.out.println("  " + text);
        }
        run.stop();
    }
}
