// Stand-in for Fragmentation's FragmentAnimator (not served here). This stand-in runs fragment
// transactions without animations, so the type only carries the activity's choice.
package me.yokeyword.fragmentation.anim;

public class FragmentAnimator {
}
