/*
 * Concrete controller that getInstance returns; it keeps every inherited behavior unchanged.
 */
package com.jalsalia.cart.control;

class CheckoutControllerFormal extends CheckoutController {
}
