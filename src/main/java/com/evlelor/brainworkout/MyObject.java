/*
 * Serializable holder that carries six int settings between the two screens as one Intent extra;
 * each getter boxes its int field into an Integer.
 */
package com.evlelor.brainworkout;

import java.io.Serializable;

public class MyObject implements Serializable {

    /**
     * A fixed value keeps the serialization class check stable across recompiles.
     */
    private static final long serialVersionUID = 1L;

    /**
     * These fields hold whatever the setters are given; nothing here limits them to 0 or 1.
     */
    int finalMin, finalSec, finalAdd, finalSub, finalMul, finalDiv;

    public Integer getFinalMin () {
        return finalMin;
    }

    public void setFinalMin (int finalMin) {
        this.finalMin = finalMin;
    }

    public Integer getFinalSec () {
        return finalSec;
    }

    public void setFinalSec (int finalSec) {
        this.finalSec = finalSec;
    }

    public Integer getFinalAdd () {
        return finalAdd;
    }

    public void setFinalAdd (int finalAdd) {
        this.finalAdd = finalAdd;
    }

    public Integer getFinalSub () {
        return finalSub;
    }

    public void setFinalSub (int finalSub) {
        this.finalSub = finalSub;
    }

    public Integer getFinalMul () {
        return finalMul;
    }

    public void setFinalMul (int finalMul) {
        this.finalMul = finalMul;
    }

    public Integer getFinalDiv () {
        return finalDiv;
    }

    public void setFinalDiv (int finalDiv) {
        this.finalDiv = finalDiv;
    }

}
