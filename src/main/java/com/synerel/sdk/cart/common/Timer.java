/*
 * Tracks a countdown in seconds, where getHourglass subtracts the whole seconds elapsed since the
 * value last changed.
 */
package com.synerel.sdk.cart.common;

public class Timer {

    private long hourglass;
    private long recordTime;
    private long differenceTime;
    
    public Timer(){
        recordTime = System.currentTimeMillis();
    }
    
    public long getHourglass() {
        differenceTime = (System.currentTimeMillis() - recordTime) / 1000;
        return (hourglass - differenceTime);
    }
    
    public void setHourglass(long hourglass) {
        // Setting an equal value keeps the old start time; set 60, then reading 5.5 s later gives
        // 55.
        if(this.hourglass != hourglass){
            recordTime = System.currentTimeMillis(); 
        }
        this.hourglass = hourglass;
    }
    
}
