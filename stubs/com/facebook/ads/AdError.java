package com.facebook.ads;

/** Stand-in for the ad network's error report. */
public class AdError {
}
