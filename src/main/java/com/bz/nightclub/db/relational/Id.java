/*
 * Declares no members of its own, so it behaves exactly like Property, which it extends.
 */
package com.bz.nightclub.db.relational;

public class Id extends Property {
}
