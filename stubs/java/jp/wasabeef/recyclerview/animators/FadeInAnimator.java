// Stand-in for jp.wasabeef.recyclerview.animators.FadeInAnimator (recyclerview-animators: the release built
// for recyclerview 28's ItemAnimator is not served; 1.1.0 breaks on it, 4.x is AndroidX).
// An item animator for recyclerview 28 that runs the default add, remove, move and change
// animations (items fade in and out).
package jp.wasabeef.recyclerview.animators;

import android.support.v7.widget.DefaultItemAnimator;

public class FadeInAnimator extends DefaultItemAnimator {
}
