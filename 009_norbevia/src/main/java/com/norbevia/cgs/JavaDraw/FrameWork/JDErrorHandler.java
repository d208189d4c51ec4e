package com.norbevia.cgs.JavaDraw.FrameWork;

/* 
 * This interface requires that any class that implements it, provide a public method 
 * called "onError" that takes two arguments: "title" and "message". When called this
 * method is expected to handle the error appropriately.
 */
public interface JDErrorHandler {
    /**
     * Implementations choose how to report the error; nothing is returned, so the caller cannot
     * tell how it was handled.
     */
    public void onError(String title, String message);
}
