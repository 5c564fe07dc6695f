/*
 * Declares an empty public final class that holds no fields or methods.
 */
package com.ixnoria.vivamax.utils;

public final class TimeUtils$$ExternalSyntheticBackport1 {
}
