// Stand-in for the MoPub SDK's CreativeOrientation (not served).
package com.mopub.common;

public enum CreativeOrientation { PORTRAIT, LANDSCAPE, DEVICE }
