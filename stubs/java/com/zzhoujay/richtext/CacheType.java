// Stand-in for RichText's CacheType (com.zzhoujay.richtext), which no registry serves here. The
// app only passes CacheType.none: nothing of a rendering (layout or images) is kept for reuse.
package com.zzhoujay.richtext;

public enum CacheType {
    none
}
