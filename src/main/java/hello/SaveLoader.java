/*
 * Opens the record store named "a" to check for saved data and reads records as strings.
 */
package hello;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class SaveLoader {
    RecordStore store;
    Match3Game game;

    /**
     * Buffer is sized to the record, and bytes decode with the platform default charset; the store
     * must already be open.
     */
    final String readRecord(int index) throws RecordStoreException {
        byte[] data = new byte[this.store.getRecordSize(index)];
        int len = this.store.getRecord(index, data, 0);
        return new String(data, 0, len);
    }

    /**
     * Creates the store if absent, reports whether it holds records, then closes it; a
     * RecordStoreException yields false.
     */
    final boolean hasSavedGame() {
        boolean hasData = false;

        try {
            this.store = RecordStore.openRecordStore("a", true);
            if (this.store.getNumRecords() > 0) {
                hasData = true;
            } else {
                hasData = false;
            }

            this.store.closeRecordStore();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }

        return hasData;
    }
}
