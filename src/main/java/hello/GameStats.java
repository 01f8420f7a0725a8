/*
 * Holds fifteen game counters in a shared static array, with their display labels at matching
 * indexes, and saves them to the record store "stat". accumulateTime adds elapsed wall-clock
 * seconds to the counter at index 4. saveStats calls it first, then rewrites the whole store with
 * one decimal-text record per counter, in index order, so HelloMIDlet can read record i+1 back
 * into values[i].
 */
package hello;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class GameStats
{
	//Статистика игры: значения, их подписи и сохранение в хранилище записей "stat"
    public static final int[] values = new int[15];
    public static final String[] labels = { "Убрано клеток",
                                    "Потеряно жизней",
                                    "Потрачено на дома",
                                    "Потрачено на призы",
                                    "Время игры",
                                    "Максимальное комбо",
                                    "Максимальная очистка поля",
                                    "Использовано призов",
                                    "Нажатий на экран",
                                    "Максимум в ряд",
                                    "Начата новая игра",
                                    "Пройдено уровней",
                                    "Максимальный уровень в компании",
                                    "Макс кол-во очков в беск. уровне",
                                    "Сэкономлено времени"};                                                    
    
    /**
     * Zero means no start time has been taken yet, so the first accumulateTime call only records
     * the clock.
     */
    private static long lastTickMillis = 0;

    static void accumulateTime()//добавляет ко времени игры секунды, прошедшие с прошлого вызова
    {    	
    	if (lastTickMillis == 0)
    	{
    	  //впервые вызван метод?
    		lastTickMillis = System.currentTimeMillis();
    		return;
    	}
    	// Only whole seconds are added: after 2500 ms this adds 2, and resetting the tick below
    	// drops the other 500 ms.
    	values[4]+=(int)((System.currentTimeMillis()-lastTickMillis)/1000);//время игры
    	lastTickMillis = System.currentTimeMillis();
    }
    
    
    public static void saveStats()
    {
    	accumulateTime();
    	StoreHolder holder = new StoreHolder();
    	// listRecordStores returns null when the suite owns no stores, so deletion is tried only
    	// when some exist, and a failure such as a missing "stat" is ignored.
    	String[] enumeration = RecordStore.listRecordStores(); 
    	if (enumeration != null)
		{
			try
			{
				RecordStore.deleteRecordStore("stat");
			}
			catch (Exception e)
			{
			}
		}
    	try
		{	
    		holder.store = RecordStore.openRecordStore("stat", true);
    		for (int i = 0; i < GameStats.values.length; i++)
    		{
    			// Each counter is stored as its decimal text, so 125 becomes the three bytes of
    			// "125". Because the store was just recreated, these records get the IDs 1 to 15
    			// in index order.
    			holder.store.addRecord((String.valueOf(values[i])+"").getBytes() , 0, (String.valueOf(values[i])+"").length());
    		}
    		holder.store.closeRecordStore();
    	}
    	catch (RecordStoreException e)
		{	
    		e.printStackTrace();
    		// A store left open could not be deleted by the next save.
    		try
			{
    			if (holder.store != null)
    				holder.store.closeRecordStore();
			}
    		catch (RecordStoreException e2)
			{
			}
		}
    }
}
