// Stand-in for the Facebook Audience Network SDK (ad service): an ad.
package com.facebook.ads;

public interface Ad {
}
