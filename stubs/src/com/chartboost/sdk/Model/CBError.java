// Stand-in for the Chartboost ad service (no registry serves it): it answers "no ad" unless a
// test hands it one.
package com.chartboost.sdk.Model;

public class CBError {

    public enum CBImpressionError {
        NO_AD_FOUND
    }
}
