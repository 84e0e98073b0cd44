// Stand-in for the Facebook Audience Network SDK (ad service): why an ad did not load.
package com.facebook.ads;

public class AdError {
}
