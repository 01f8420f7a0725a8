/*
 * Persists an Upgrade's active flag and ten price and tier integers as eleven consecutive RMS
 * records in the record store named houses, one decimal string per record. open must succeed
 * before saveUpgrade or loadUpgrade is called; a failed open leaves store null and isOpen false.
 */
package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class HouseStore
{

	private RecordStore	store;
	/**
	 * Set only after openRecordStore returns, and cleared only by a close that succeeds.
	 */
	private boolean		opened	= false;

	public final void open()
	{
		try
		{
			// открыть 'houses'
			store = RecordStore.openRecordStore("houses", true);
			opened = true;
		} catch (final Exception e)
		{
			// не удалось открыть
		}
	}

	// Писать в стор запись n
	private void writeRecord(final byte[] data, final int n)
	{
		try
		{
			// RMS record ids start at 1, so an existing id is overwritten and id count+1 is
			// appended; any higher id throws Error, so records must be written in ascending order
			// from 1.
			if (store.getNumRecords() >= n)
			{
				store.setRecord(n, data, 0, data.length);
			}
			else if (store.getNumRecords() == (n - 1))
			{
				store.addRecord(data, 0, data.length);
			}
			else
			{
				throw new Error();
			}
		} catch (final RecordStoreNotOpenException e)
		{
			e.printStackTrace();
		} catch (final RecordStoreException e)
		{
			e.printStackTrace();
		}
	}

	// Превратить x в строку и передать результат функции writeRecord
	private void writeIntRecord(final int x, final int i)
	{
		// Stores, for example, 200 as the three bytes of "200", which readIntRecord parses back.
		writeRecord((x + "").getBytes(), i);
	}

	/**
	 * Writes records i through i+10, so positions of different upgrades must be at least 11 apart;
	 * an upgrade at position 1 fills records 1 to 11.
	 */
	final void saveUpgrade(final Upgrade upgrade, final int i)
	{
		writeRecord(upgrade.active ? "1".getBytes() : "0".getBytes(), i);
		writeIntRecord(upgrade.baseCount, i + 1);
		writeIntRecord(upgrade.baseCost, i + 2);
		writeIntRecord(upgrade.baseBonus, i + 3);
		writeIntRecord(upgrade.tier, i + 4);
		// первое улучшение
		writeIntRecord(upgrade.firstCount, i + 5);
		writeIntRecord(upgrade.firstCost, i + 6);
		writeIntRecord(upgrade.firstBonus, i + 7);
		// второе улучшение
		writeIntRecord(upgrade.secondCount, i + 8);
		writeIntRecord(upgrade.secondCost, i + 9);
		writeIntRecord(upgrade.secondBonus, i + 10);
	}

	// Чтение записи i (null - если её нет или стор не открыт)
	private byte[] readRecord(final int i)
	{
		try
		{
			if (store.getNumRecords() < i)
			{
				return null;
			}
			final byte[] data = new byte[store.getRecordSize(i)];
			store.getRecord(i, data, 0);
			return data;
		} catch (final RecordStoreNotOpenException e)
		{
			return null;
		} catch (final RecordStoreException e)
		{
			return null;
		}
	}

	// Преобразование в инт
	private int readIntRecord(final int n)
	{
		return Integer.parseInt(new String(readRecord(n)));
	}

	final void loadUpgrade(final Upgrade upgrade, final int i)
	{
		try
		{
			// Loads only when all eleven records exist, for i = 1 at least 11 of them; otherwise
			// the upgrade keeps its current, constructor-set values.
			if (store.getNumRecords() >= i + 10)
			{
				upgrade.active = new String(readRecord(i)).equals("1");
				upgrade.baseCount = readIntRecord(i + 1);
				upgrade.baseCost = readIntRecord(i + 2);
				upgrade.baseBonus = readIntRecord(i + 3);
				upgrade.tier = readIntRecord(i + 4);
				// первое улучшение
				upgrade.firstCount = readIntRecord(i + 5);
				upgrade.firstCost = readIntRecord(i + 6);
				upgrade.firstBonus = readIntRecord(i + 7);
				// второе улучшение
				upgrade.secondCount = readIntRecord(i + 8);
				upgrade.secondCost = readIntRecord(i + 9);
				upgrade.secondBonus = readIntRecord(i + 10);
			}
		} catch (final RecordStoreNotOpenException e)
		{
			e.printStackTrace();
		}
	}

	final void close()
	{
		try
		{
			store.closeRecordStore();
			opened = false;
		} catch (final RecordStoreException e)
		{
			e.printStackTrace();
		}
	}

	public final boolean isOpen()
	{
		return opened;
	}
}
