// Stand-in for com.bumptech.glide.load.DataSource (Glide's AAR cannot be had here): where a loaded resource came from.
package com.bumptech.glide.load;

public enum DataSource {
    LOCAL
}
