/*
 * Mutable holder that pairs a name string with an int state, with a getter and setter for each.
 */
package com.syvitro.photoslideshowwitheffects.animations;

public class syvitro_GridObject {

    private String name;
    private int state;

  public syvitro_GridObject(String name, int state) 
    {
        this.name = name;
        this.state = state;
    }

    public String getName() {
        return name;
    }

    public int getState() {
        return state;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setState(int state) {
        this.state = state;
    }

}
