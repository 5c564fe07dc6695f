// Stand-in for Fragmentation's DefaultHorizontalAnimator (not served here): the horizontal slide
// choice. Transactions are not animated by this stand-in.
package me.yokeyword.fragmentation.anim;

public class DefaultHorizontalAnimator extends FragmentAnimator {
}
