/*
 * Stand-in for ExoPlayer 2.5's DefaultExtractorsFactory (plain: nothing is extracted, since
 * nothing is decoded).
 */
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory implements ExtractorsFactory {
}
