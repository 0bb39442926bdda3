/*
 * A serializable holder of one public, mutable row id.
 */
package com.talbeTro.lite.db;

import java.io.Serializable;

/**
 * Base of the cached rows: the row id, kept when serialized.
 */
public class ObjectWithId implements Serializable {

	private static final long serialVersionUID = 1L;

	public long id;
}
