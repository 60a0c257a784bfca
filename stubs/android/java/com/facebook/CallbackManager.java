// Stand-in for the Facebook SDK (com.facebook.CallbackManager, facebook-core). In the real SDK, login
// and share results come back through Activity.onActivityResult and this manager hands them to the
// registered FacebookCallback. The stand-in LoginManager and ShareDialog answer their callbacks
// directly, so no activity result is ever theirs: onActivityResult reports "not handled".
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
