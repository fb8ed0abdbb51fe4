/*
 * Stand-in for ExoPlayer 2.5's Metadata. It only appears as a parameter of MetadataRenderer.Output, which
 * the stand-in player never calls (nothing is decoded).
 */
package com.google.android.exoplayer2.metadata;

public final class Metadata {
}
