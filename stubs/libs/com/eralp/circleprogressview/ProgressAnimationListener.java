// Stand-in for CircleProgressView's ProgressAnimationListener: told each animated value and the end.
package com.eralp.circleprogressview;

public interface ProgressAnimationListener {
    void onValueChanged(float value);

    void onAnimationEnd();
}
