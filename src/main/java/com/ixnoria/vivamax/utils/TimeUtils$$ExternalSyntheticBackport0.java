/*
 * Declares an empty public final class in this package with no members.
 */
package com.ixnoria.vivamax.utils;

public final class TimeUtils$$ExternalSyntheticBackport0 {
}
