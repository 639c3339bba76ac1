/*
 * Empty marker interface that every callback here extends; message constructors take it as respi.
 */
package com.bz.nightclub.net.respi;

public interface RespI {
    
}
