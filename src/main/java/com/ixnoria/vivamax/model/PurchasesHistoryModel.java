/*
 * Empty class that declares no fields or methods at all.
 */
package com.ixnoria.vivamax.model;

public class PurchasesHistoryModel {
}
