/*
 * Holds one beginner time string with a plain getter and setter.
 */
package com.jalvelin.vidamic;

public class Beginnermodel {
    String beginner_Time;

    public String getBeginner_Time() {
        return beginner_Time;
    }

    public void setBeginner_Time(String beginner_Time) {
        this.beginner_Time = beginner_Time;
    }
}
