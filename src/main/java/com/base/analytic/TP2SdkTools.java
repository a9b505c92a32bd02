/*
 * Keeps one lazily created shared instance through a nested holder class, reached by getInstance
 * or get. Callers use that instance for init, resume, pause and login.
 */
package com.base.analytic;

public class TP2SdkTools {

    private static final class Inner {
        private static final TP2SdkTools TOOLS = new TP2SdkTools();
    }

    private TP2SdkTools() {
        //单例的类，请勿构建
    }

    public static TP2SdkTools getInstance() {
        return Inner.TOOLS;
    }

    public static TP2SdkTools get() {
        return getInstance();
    }



    public void init() {

    }

    public void resume() {

    }



    public void pause() {

    }


    public void login(String userId, String gender) {

    }


}
