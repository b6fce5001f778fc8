/*
 * Maps animation time to progress as 1 minus a cosine that decays by e^(-t/decay), so progress
 * starts at 0 and swings around 1 with shrinking overshoot.
 */
package com.velnolix.toilet;

import android.view.animation.Interpolator;

public class MyBounceInterpolator implements Interpolator {
    double decay = 1;
    double frequency = 10;

    public MyBounceInterpolator(double decay, double frequency) {
        this.decay = decay;
        this.frequency = frequency;
    }

    @Override
    public float getInterpolation(float time) {
        return (float) (-1 * Math.pow(Math.E, -time/ decay) *
                Math.cos(frequency * time) + 1);
    }
}
