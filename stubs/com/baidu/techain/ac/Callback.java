// Stand-in for the Baidu push SDK's callback class (no reachable registry serves the SDK): a
// result arrives in onEnd, a failure message in onError; both run on the main thread.
package com.baidu.techain.ac;

public class Callback {

    public Object onEnd(Object... args) {
        return null;
    }

    public Object onError(Object... args) {
        return null;
    }
}
