// Stand-in for the Facebook SDK's callback manager, which needs a Facebook app id and Facebook's
// servers. Sharing here goes through Android's own share, which reports nothing back.
package com.facebook;

public interface CallbackManager {

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
            };
        }
    }
}
