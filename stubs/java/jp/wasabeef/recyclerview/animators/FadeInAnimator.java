/*
 * Stand-in for recyclerview-animators (jp.wasabeef.recyclerview.animators), which no registry
 * here serves for the support library's RecyclerView: an item animator that fades added rows in
 * (and removed rows out), as the support library's DefaultItemAnimator does.
 */
package jp.wasabeef.recyclerview.animators;

import android.support.v7.widget.DefaultItemAnimator;

public class FadeInAnimator extends DefaultItemAnimator {
}
