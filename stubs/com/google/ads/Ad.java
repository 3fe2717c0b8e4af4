// Stand-in for the AdMob SDK's Ad, which can't be had: what an AdListener is told about.
package com.google.ads;

public interface Ad {
}
