// Stand-in for the Vungle SDK's class lk: only its nested b, which ll builds.
package com.vungle.publisher;

public class lk {

    public static class b {
    }
}
