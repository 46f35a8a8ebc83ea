// Stand-in for com.bumptech.glide.RequestBuilder (Glide's AAR cannot be had here): loads a raw GIF resource with
// ImageDecoder, wraps it in a GifDrawable and, on the main looper, reports it to the listener and sets it (started)
// on the ImageView, as Glide does when the listener returns false; a failed decode goes to onLoadFailed.
package com.bumptech.glide;

import android.graphics.ImageDecoder;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class RequestBuilder {

    private final Fragment fragment;
    private Integer model;
    private RequestListener<GifDrawable> listener;

    RequestBuilder(Fragment fragment) {
        this.fragment = fragment;
    }

    public RequestBuilder load(Integer resourceId) {
        model = resourceId;
        return this;
    }

    public RequestBuilder listener(RequestListener<GifDrawable> requestListener) {
        listener = requestListener;
        return this;
    }

    public Target<GifDrawable> into(ImageView view) {
        Target<GifDrawable> target = new Target<GifDrawable>() {
        };
        // Decoding runs on the main looper, where Glide decodes off it and posts only the result;
        // an earlier into() on the same view is not cleared either, as Glide would.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fragment.getActivity() == null) {
                return;
            }
            GifDrawable resource;
            try {
                Drawable decoded = ImageDecoder.decodeDrawable(
                        ImageDecoder.createSource(view.getContext().getResources(), model));
                resource = new GifDrawable(decoded);
            } catch (Exception e) {
                GlideException exception = new GlideException("Failed to load resource " + model, e);
                if (listener == null || !listener.onLoadFailed(exception, model, target, true)) {
                    view.setImageDrawable(null);
                }
                return;
            }
            if (listener == null || !listener.onResourceReady(resource, model, target, DataSource.LOCAL, true)) {
                view.setImageDrawable(resource);
                resource.start();
            }
        });
        return target;
    }
}
