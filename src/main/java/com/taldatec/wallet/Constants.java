/*
 * An empty final class; it declares no constants or other members.
 */
package com.taldatec.wallet;

public final class Constants {
}
