/*
 * Stand-in for ExoPlayer 2.5's MetadataRenderer: only its Output listener, which the callers add to the
 * player. Nothing is decoded, so no metadata is ever output.
 */
package com.google.android.exoplayer2.metadata;

public final class MetadataRenderer {

    private MetadataRenderer() {
    }

    public interface Output {
        void onMetadata(Metadata metadata);
    }
}
