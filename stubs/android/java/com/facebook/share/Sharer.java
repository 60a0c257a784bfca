// Stand-in for the Facebook SDK (com.facebook.share.Sharer, facebook-share): holds the Result type a
// share's FacebookCallback receives.
package com.facebook.share;

public interface Sharer {

    class Result {
    }
}
