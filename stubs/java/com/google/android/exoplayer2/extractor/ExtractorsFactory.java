/*
 * Stand-in for ExoPlayer 2.5's ExtractorsFactory, the type ExtractorMediaSource takes. Extracting
 * samples is the device decoder's part, so nothing is extracted.
 */
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
}
