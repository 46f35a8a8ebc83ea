// Stand-in for com.bumptech.glide.Glide (Glide's AAR cannot be had here): the entry point of a request that loads
// a raw GIF resource into an ImageView (RequestManager, RequestBuilder).
package com.bumptech.glide;

import androidx.fragment.app.Fragment;

public final class Glide {

    private Glide() {
    }

    /** A request tied to the fragment: it is dropped if the fragment is detached before it completes. */
    public static RequestManager with(Fragment fragment) {
        return new RequestManager(fragment);
    }
}
