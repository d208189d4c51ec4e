/*
 * Runs one configure pass through a ConfiguringSession. The factory is initialized, a session is
 * created from it, and configure is called, each step in its own try block. The method returns 1
 * on success and -1 at the first step that throws, after printing that step's stack trace.
 */
package com.norbevia.accman.jcam.crypto.test;

import com.norbevia.accman.jcam.crypto.CAMFactory;
import com.norbevia.accman.jcam.crypto.ConfiguringSession;

public class ConfiguringSessionTest {

  public ConfiguringSessionTest() {
  }

  public int testConfiguringSession() {

    CAMFactory cf = new CAMFactory();
    try {
      cf.initialize("<initializeDocument><serviceID>CAM</serviceID></initializeDocument>".getBytes());
    }
    catch (Exception e) {
      e.printStackTrace();
      System.out.println("\n"); 
      return -1;
    }

    // Starts as null, but it is used only after creation succeeds, because a creation failure
    // returns first.
    ConfiguringSession cs = null;
    try {
      cs = cf.createConfiguringSession();
    }
    catch (Exception e) {
      e.printStackTrace();
      System.out.println("\n");
      return -1;
    }

    System.out.print("ConfiguringSessionTest: Configuring... ");
    try {
      cs.configure();
    }
    catch (Exception e) {
      System.out.println();
      e.printStackTrace();
      System.out.println("\n");
      return -1;
    }
    System.out.println("OK!\n");
    return 1;
  }

}
