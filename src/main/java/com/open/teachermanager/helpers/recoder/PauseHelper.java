/*
 * Tracks paused time in wall-clock milliseconds: pause() marks a start, and onResume() returns
 * that pause's length and adds it to pauseTotal, which callers may read or overwrite.
 */
package com.open.teachermanager.helpers.recoder;

public class PauseHelper {
    public PauseHelper() {
    }

    long pauseStart;
    public boolean isPause;
    long pauseTotal;

    public void pause() {
        pauseStart = System.currentTimeMillis();
        isPause = true;
    }

    public long onResume() {
        long pauseTime = System.currentTimeMillis() - pauseStart;
        pauseTotal += pauseTime;
        isPause = false;
        return pauseTime;
    }

    public long getPauseTotal() {
        return pauseTotal;
    }

    public void setPauseTotal(long pauseTotal) {
        this.pauseTotal = pauseTotal;
    }
}
