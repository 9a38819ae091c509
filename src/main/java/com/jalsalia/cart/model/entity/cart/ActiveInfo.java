package com.jalsalia.cart.model.entity.cart;

/**
 * Carries no fields, so instances hold no data of their own.
 */
public class ActiveInfo {
}
