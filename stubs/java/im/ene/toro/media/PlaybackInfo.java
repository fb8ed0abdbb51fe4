/*
 * Stand-in for Toro 3's PlaybackInfo: where a player is to resume. The stand-in player keeps no
 * media time (nothing is decoded), so it holds nothing and every player starts at the beginning.
 */
package im.ene.toro.media;

public final class PlaybackInfo {
}
