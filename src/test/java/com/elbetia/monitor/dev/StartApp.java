/*
 * Entry point that runs only LaunchApp.launch through JUnitCore and turns the outcome into the
 * process exit status: 0 on success, 1 otherwise.
 */
package com.elbetia.monitor.dev;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** "Start the app": a plain main that runs LaunchApp in the Robolectric sandbox. */
public final class StartApp {
  public static void main(String[] args) {
    // Uses the non-preinstrumented Android jars unless the caller has already set the property.
    if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
      System.setProperty("robolectric.usePreinstrumentedJars", "false");
    }
    // startLocal runs before the JUnit run, so the local backend is up before the app's code makes
    // any request.
    System.out.println("Backend stand-in at " + backend.BackendServer.startLocal().getAddress());
    Result r = new JUnitCore().run(Request.method(LaunchApp.class, "launch"));
    for (Failure f : r.getFailures()) System.err.println(f.getTrace());
    System.exit(r.wasSuccessful() ? 0 : 1);
  }
}
