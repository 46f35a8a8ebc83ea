// Stand-in for com.bumptech.glide.RequestManager (Glide's AAR cannot be had here): starts requests for a fragment.
package com.bumptech.glide;

import androidx.fragment.app.Fragment;

public class RequestManager {

    private final Fragment fragment;

    RequestManager(Fragment fragment) {
        this.fragment = fragment;
    }

    public RequestBuilder asGif() {
        return new RequestBuilder(fragment);
    }
}
