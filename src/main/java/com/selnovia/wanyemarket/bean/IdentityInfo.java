/*
 * Empty Serializable class with no fields; MyApplication.getIdentityInfo falls back to a new
 * instance.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

/**
 * Identity of the signed-in user, kept in the cache.
 */
public class IdentityInfo implements Serializable {
    private static final long serialVersionUID = 1L;

}
