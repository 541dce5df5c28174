/*
 * Empty base type with no members; PinBlockBuilder extends it.
 */
package com.taldatec.wallet.util;

public class BaseKeyHelper {
}
