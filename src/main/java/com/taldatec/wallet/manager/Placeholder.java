/*
 * Empty package-private class with no fields or methods.
 */
package com.taldatec.wallet.manager;

class Placeholder{
	
	
}
