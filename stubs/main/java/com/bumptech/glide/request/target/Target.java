// Stand-in for com.bumptech.glide.request.target.Target (Glide's AAR cannot be had here): what a request loads into.
package com.bumptech.glide.request.target;

public interface Target<R> {
}
