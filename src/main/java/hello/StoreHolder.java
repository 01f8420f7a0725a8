/*
 * Holds one record store reference; it has no behaviour of its own.
 */
package hello;

import javax.microedition.rms.RecordStore;

public final class StoreHolder {
    RecordStore store;
}
