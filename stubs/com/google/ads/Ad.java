// Stand-in for the ad service's SDK, which no registry serves here: an ad that can be loaded.
package com.google.ads;

/**
 * Empty here; the SDK's Ad declares loadAd, isReady, setAdListener and stopLoading.
 */
public interface Ad {
}
