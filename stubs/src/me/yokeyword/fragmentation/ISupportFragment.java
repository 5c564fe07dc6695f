// Stand-in for Fragmentation's ISupportFragment (not served here): the type of fragments that
// SupportActivity and SupportFragment load, start, show and hide. SupportFragment implements it.
package me.yokeyword.fragmentation;

public interface ISupportFragment {
}
