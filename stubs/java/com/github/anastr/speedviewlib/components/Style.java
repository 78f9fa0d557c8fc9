/* Stand-in for SpeedView's Style: how the ends of a gauge section are drawn. */
package com.github.anastr.speedviewlib.components;

public enum Style {
    BUTT,
    ROUND
}
