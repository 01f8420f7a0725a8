/*
 * Starts the MIDlet by loading saved counters from the "stat" store into GameStats.values,
 * starting the play-time clock and switching the canvas to screen 3.
 */
package hello;

import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class HelloMIDlet extends MIDlet {
	private MainCanvas canvas = new MainCanvas(this);
	
	public void startApp() {
		StoreHolder holder = new StoreHolder();
		try	{
			holder.store = RecordStore.openRecordStore("stat", true);
    		// Record i+1 is parsed as decimal text into values[i], in the same order saveStats
    		// writes them. A store with fewer records than counters throws on the first missing
    		// ID, and the later values keep what they held.
    		if (holder.store.getNumRecords() > 0)    		
    			for (int i = 0; i < GameStats.values.length; i++)
				{
    				int recordId = i + 1;
					int recordSize = holder.store.getRecordSize(recordId);
					byte[] data=new byte[recordSize];
					int recordLength = holder.store.getRecord(recordId, data, 0);
					String recordData = new String(data, 0, recordLength);
					GameStats.values[i] = Integer.parseInt(recordData);
				}
    		holder.store.closeRecordStore();
    	}
    	catch (RecordStoreException e)
		{	
	
    		e.printStackTrace();
    		// A store left open could not be deleted and rewritten by saveStats.
    		try
			{
    			if (holder.store != null)
    				holder.store.closeRecordStore();
			}
    		catch (RecordStoreException e2)
			{
			}
		}
		GameStats.accumulateTime();//первый вызов запоминает время начала
		canvas.switchScreen(3);
	}

	public void pauseApp() { }
	public void destroyApp(boolean unconditional) { canvas = null; }
}
